package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.IntermediateDataEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This repository consists of sql queries which returns the result set based on
 * the input sent by the user.
 * 
 * 
 */
@Repository
public interface IIntermediateDataRepository extends JpaRepository<IntermediateDataEntity, Integer> {
	
	 /**
	 * Query to get all alerts for notification page.
	 * 
	 * @param actionStatus
	 * @param pageable
	 * @return page of intermediate data for notifications.
	 */
	@Query(value ="SELECT iD.id as id,iD.notification_count as notification_count, iD.rule_id as rule_id, group_concat(iD.system_label) as system_label, iD.notification_type_key as notification_type_key, iD.notification_title as notification_title,"
			+ " iD.event_type_id as event_type_id,"
			+ " iD.recipient_value as recipient_value, iD.health_rule_severity_type_key as health_rule_severity_type_key,"
			+ " iD.email_details as email_details , iD.sms_details as sms_details , iD.email_address as email_address,"
			+ " iD.phone_number as phone_number, iD.frequency as frequency, iD.action_status as action_status,"
			+ " iD.process_start_time as process_start_time,"
			+ " iD.sent_time as sent_time, iD.capture_time as capture_time, "
			+ "iD.partition_key as partition_key, iD.feature_used as feature_used "
			+ "FROM intermediate_data iD WHERE iD.action_status IN (:action_status)"
			+ " GROUP BY iD.rule_id, iD.process_start_time"
			+ " ORDER BY iD.sent_time DESC", 
			countQuery = "SELECT count(1) FROM intermediate_data iD WHERE iD.action_status IN (:action_status)"
					+ " GROUP BY iD.rule_id,iD.process_start_time ", nativeQuery = true)
	Page<IntermediateDataEntity> getAllEventNotification(@Param("action_status") List<String> actionStatus,
			Pageable pageable);

	/**
	 * Query to get all alerts for specific user on partition key or action status basis
	 *
	 * @param emailAddress
	 * @param actionStatus
	 * @param partitionKey
	 * @return List<IntermediateDataEntity>
	 */
	@Query(nativeQuery = true, value = "SELECT * from intermediate_data iD WHERE iD.email_address=:emailAddress"
			+ " AND iD.action_status=:actionStatus AND iD.partition_key IN (:partitionKey) AND iD.sent_time IS NULL"
			+ " ORDER BY iD.capture_time DESC")
	List<IntermediateDataEntity> getAllRecordsByUserName(@Param("emailAddress") String emailAddress,
			@Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);

	/**
	 * Query to get all users according to actionStatus and partitionKey.
	 * 
	 * @param actionStatus
	 * @param partitionKey
	 * @return list of intermediate data.
	 */
	@Query(nativeQuery = true, value = "SELECT * from intermediate_data iD WHERE "
			+ "iD.action_status=:actionStatus AND iD.partition_key IN (:partitionKey) AND iD.sent_time IS NULL GROUP BY iD.email_address")
	List<IntermediateDataEntity> getListOfAllUsers(@Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);

}
