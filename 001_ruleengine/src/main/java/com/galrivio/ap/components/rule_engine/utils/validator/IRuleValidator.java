package com.galrivio.ap.components.rule_engine.utils.validator;

import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

import java.time.Instant;
import java.util.List;

/**
 * Covers checking rule requests, building and saving action events for matched rules, hourly
 * partition keys and partition lookups for partitioned tables, and a license check per
 * notification type. Partition methods signal failures through RuleEngineTablePartitionException,
 * and request and event methods through RuleProcessorException.
 */
public interface IRuleValidator {

    /*
     *  It validates the Request DTO value
     */
    void validateRuleRequestDTO(RuleRequestDTO ruleRequest) throws RuleProcessorException;

    /*
     * Composes the action events for the given results and saves them
     */
    void composeActionEventAndSave(List<RuleDTO> ruleDTOList, List<NotificationEventDetailsDTO> eventList, Integer eventId, final Integer systemId) throws RuleProcessorException;

    /*
     * This is used to generate the Partition Key
     */
    Integer generateHourlyPartitionKey(Instant instant);

    /*
     * This is used to get the required Partitions
     */
    List<Integer> getRequiredPartitionsForTable(String tabelName) throws RuleEngineTablePartitionException;

    /*
     * This is used to get the complete list of Partitions
     */
    List<Integer> getAllPartitionNamesForTable(String tabelName) throws RuleEngineTablePartitionException;
    
    /*
     * This is used to validate whether the license is provided to this notification type
     */
    boolean notificationTypeLicenseValidation(String notificationType);
}
