package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.AllSeverityActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseActionEvent;

import java.util.List;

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
public interface IAllSeverityHealthActionEventRepository
		extends JpaRepository<AllSeverityActionEvent, Integer> {
	
	/**
	 * Retrieving records based on RuleId ordered by capture time descending.
	 * 
	 * @param ruleId
	 * @param actionStatus
	 * @param partitionKey
	 * @return list of action events
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM all_severity_action_event actionEvent WHERE actionEvent.rule_id=:ruleId "
			+ "AND actionEvent.action_status =:actionStatus AND actionEvent.partition_key IN (:partitionKey) ORDER BY actionEvent.capture_time DESC")
	List<AllSeverityActionEvent>  findByRuleIdAndActionStatusOrderByCaptureTimeDesc(@Param("ruleId") Integer ruleId, @Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);

	/**
	 * Counts rows that match event type, rule, system, frequency and status inside the given
	 * partition keys. COUNT always yields a row, so the result is 0 rather than null when nothing
	 * matches. Unlike the list query above, no ordering applies.
	 */
	@Query(nativeQuery = true, value = "SELECT COUNT(id) "
			+ "FROM all_severity_action_event actionEvent WHERE actionEvent.event_type_id=:eventTypeId "
			+ "AND actionEvent.rule_id =:ruleId AND actionEvent.system_id =:systemId "
			+ "AND actionEvent.frequency_id=:frequencyId AND actionEvent.action_status =:actionStatus AND actionEvent.partition_key IN (:partitionKey)")
	Integer getCountHealthActionEventsByRuleIdSystemIdAndFrequency(@Param("eventTypeId") Integer eventTypeId,
			@Param("ruleId") Integer ruleId, @Param("systemId") Integer systemId,
			@Param("frequencyId") Integer frequencyId, @Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);


	/**
	 * Get Base Action Event grouped by rule id .
	 *
	 * @param ruleId
	 * @param status
	 * @param partitionKey
	 * @return action event of the given rule.
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM all_severity_action_event actionEvent WHERE actionEvent.rule_id = :ruleId AND actionEvent.action_status =:status "
			+ "AND actionEvent.partition_key IN (:partitionKey) GROUP BY actionEvent.rule_id")
	BaseActionEvent getRulesGroupById(@Param("ruleId") Integer ruleId, @Param("status") String status, @Param("partitionKey") List<Integer> partitionKey);

}
