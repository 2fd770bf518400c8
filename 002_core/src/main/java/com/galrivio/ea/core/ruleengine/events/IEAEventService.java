/*
 * Declares the single call CreateEvents uses to turn a rule's events for one facility into a saved
 * enterprise-action event.
 */
package com.galrivio.ea.core.ruleengine.events;

import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

import java.util.List;

public interface IEAEventService {

	void composeEnterpriseActionEventAndSave(Integer ruleId, Integer systemId, Integer eventId, List<NotificationEventDetailsDTO> events) throws RuleProcessorException;

}
