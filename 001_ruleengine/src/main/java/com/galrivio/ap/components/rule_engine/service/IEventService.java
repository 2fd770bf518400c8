/*
 * Declares the event service contract: asynchronous rule matching for incoming events, and paged,
 * localized notification log retrieval.
 */
package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.rule_engine.dto.NotificationCountDTO;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

import java.util.List;

public interface IEventService {

	/**
	 * ruleTypeId selects the cached rules for that event type, and systemId narrows them to rules
	 * listing that system.
	 */
	public void composeActionEventAndSave(Integer facilityId, Integer systemId, Integer ruleTypeId,
			List<NotificationEventDetailsDTO> events) throws RuleProcessorException;
	
	public NotificationCountDTO getAllNotificationLogs(String locale, Integer pageNumber, Integer pageSize)
			throws RuleEngineTablePartitionException;

}
