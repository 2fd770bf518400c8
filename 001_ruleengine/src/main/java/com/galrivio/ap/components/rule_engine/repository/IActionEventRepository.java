package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.ActionEvent;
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
public interface IActionEventRepository extends JpaRepository<ActionEvent, Integer> {

	/**
	 * Retrieving records based on RuleId, action status and partition keys.
	 * 
	 * @param ruleId
	 * @param actionStatus
	 * @param partitionKey
	 * @return list of action events
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM action_event actionEvent "
			+ "WHERE actionEvent.rule_id=:ruleId AND actionEvent.action_status =:actionStatus "
			+ "AND actionEvent.partition_key IN (:partitionKey) ")
	List<ActionEvent> findByRuleIdAndActionStatus(@Param("ruleId") Integer ruleId, @Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);

	/**
	 * Get Count of Health Action Events by System id .
	 *
	 * @param eventTypeId
	 * @param systemId
	 * @param frequencyId
	 * @param actionStatus
	 * @return get the count of health action events for System by System id .
	 */
	@Query(nativeQuery = true, value = "SELECT COUNT(actionEvent.id) "
			+ "FROM action_event actionEvent "
			+ "WHERE actionEvent.event_type_id=:eventTypeId AND actionEvent.system_id =:systemId "
			+ "AND actionEvent.frequency_id=:frequencyId AND actionEvent.action_status =:actionStatus "
			+ "AND actionEvent.partition_key IN (:partitionKey)")
	Integer getCountHealthActionEventsBySystemIdAndFrequency(@Param("eventTypeId") Integer eventTypeId, @Param("systemId") Integer systemId, @Param("frequencyId") Integer frequencyId, @Param("actionStatus") String actionStatus,
			@Param("partitionKey") List<Integer> partitionKey);

	/**
	 * Get Count of Health Action Events by Rule id , System Id , Frequency Id and
	 * ActualSeverityTypeKey .
	 *
	 * @param eventTypeId
	 * @param frequencyId
	 * @param actionStatus
	 * @return get the count of health action events for system by RuleId, SystemId,
	 *         Frequency Id and ActualSeverityTypeKey .
	 */
	@Query(nativeQuery = true, value = "SELECT COUNT(actionEvent.id) FROM action_event actionEvent WHERE actionEvent.event_type_id=:eventTypeId "
			+ "AND actionEvent.rule_id =:ruleId AND actionEvent.system_id =:systemId AND actionEvent.frequency_id=:frequencyId "
			+ "AND actionEvent.actual_severity_type_key=:actualSeverityTypeKey AND actionEvent.action_status =:actionStatus "
			+ "AND actionEvent.partition_key IN (:partitionKey)")
	Integer getCountHealthActionEventsByRuleIdSystemIdFrequencyAndActualSeverityKey(@Param("eventTypeId") Integer eventTypeId, @Param("ruleId") Integer ruleId, @Param("systemId") Integer systemId, @Param("frequencyId") Integer frequencyId,
			@Param("actualSeverityTypeKey") String actualSeverityTypeKey, @Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);

	 /**
	 * Get Count of Performance Action Events by RuleId, System Id , Frequency Id
	 * and Type .
	 * 
	 * @param eventTypeId
	 * @param ruleId
	 * @param systemId
	 * @param frequencyId
	 * @param typeId
	 * @param actionStatus
	 * @param partitionKey
	 * @return Count of Performance Action Events.
	 */
	@Query(nativeQuery = true, value = "SELECT COUNT(actionEvent.id) FROM action_event actionEvent WHERE actionEvent.event_type_id=:eventTypeId "
			+ "AND actionEvent.rule_id =:ruleId AND actionEvent.system_id =:systemId AND actionEvent.frequency_id=:frequencyId "
			+ "AND actionEvent.type_id=:typeId AND actionEvent.action_status =:actionStatus AND actionEvent.partition_key IN (:partitionKey)")
	Integer getCountPerformanceActionEventsByRuleIdSystemIdFrequencyAndType(@Param("eventTypeId") Integer eventTypeId, @Param("ruleId") Integer ruleId, @Param("systemId") Integer systemId, @Param("frequencyId") Integer frequencyId,
			@Param("typeId") Integer typeId, @Param("actionStatus") String actionStatus, @Param("partitionKey") List<Integer> partitionKey);


	/**
	 * Get Summary Action Event by System id .
	 * 
	 * @param eventTypeId
	 * @param systemId
	 * @param timingTypeId
	 * @param actionStatus
	 * @param partitionKey
	 * @return Summary report Action Events for system by system id .
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM action_event actionEvent WHERE actionEvent.event_type_id=:eventTypeId "
			+ "AND actionEvent.system_id =:systemId AND actionEvent.timing_type_id=:timingTypeId "
            + "AND actionEvent.action_status =:actionStatus AND actionEvent.partition_key IN (:partitionKey)")
	List<ActionEvent> getSummaryActionEventsBySystemIdAndFrequency(@Param("eventTypeId") Integer eventTypeId, @Param("systemId") Integer systemId, @Param("timingTypeId") Integer timingTypeId, @Param("actionStatus") String actionStatus,
			@Param("partitionKey") List<Integer> partitionKey);
	
	/**
	 * Get Base Action Event grouped by rule id .
	 * 
	 * @param ruleId
	 * @param status
	 * @param partitionKey
	 * @return action event of the given rule.
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM action_event actionEvent WHERE actionEvent.rule_id = :ruleId AND actionEvent.action_status =:status "
			+ "AND actionEvent.partition_key IN (:partitionKey) GROUP BY actionEvent.rule_id")
	BaseActionEvent getRulesGroupById(@Param("ruleId") Integer ruleId, @Param("status") String status, @Param("partitionKey") List<Integer> partitionKey);

}
