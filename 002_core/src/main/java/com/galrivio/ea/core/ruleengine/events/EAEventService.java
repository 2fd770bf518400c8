/*
 * Narrows the cached rules for an event type to the triggering facility and statistic, then hands
 * them with the events to RuleValidator to build and save the action event. The cache is refreshed
 * on every call before the rules are read.
 */
package com.galrivio.ea.core.ruleengine.events;

import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesCustomObject;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.ea.core.validator.RuleValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;

public class EAEventService implements IEAEventService {

	@Autowired
	private RuleValidator ruleValidator;

	@Autowired
	private IRuleCache ruleCache;

	@Override
	public void composeEnterpriseActionEventAndSave(Integer ruleId, Integer systemId, Integer eventId,
			List<NotificationEventDetailsDTO> events) throws RuleProcessorException {

		List<RuleDTO> ruleDTOList = getAllRulesByEventId(ruleId, systemId, eventId, events);
		composeActionEvent(systemId, eventId, events, ruleDTOList, ruleId);

	}

	private void composeActionEvent(Integer systemId, Integer eventId, List<NotificationEventDetailsDTO> events,
			List<RuleDTO> ruleDTOList, Integer ruleId) throws RuleProcessorException {
		ruleValidator.eaComposeActionEventAndSave(ruleDTOList, events, eventId, systemId, ruleId);
	}

	/**
	 * ruleTypeId receives the eventId argument and selects the cached rule list. Only the rule
	 * whose id equals ruleId and whose facilityKey holds more than one id is rewritten:
	 * facilityKey is cut down to the entry at systemId's position, and statisticsKey ids are
	 * replaced by the first event's stat id. For example, ids [4, 7, 9] with systemId 7 give
	 * position 1, so the ids become [7] and the values become the second value alone.
	 */
	private List<RuleDTO> getAllRulesByEventId(Integer ruleId, Integer systemId, Integer ruleTypeId,
			List<NotificationEventDetailsDTO> eventList) {
		// get rule list from cache
		ruleCache.refreshEventRules();
		List<RuleDTO> ruleList = ruleCache.getEventsWithRules().get(ruleTypeId);
		ruleList.forEach(rule -> {

			if (rule.getAttributeData().get("facilityKey").getIds().size() > 1) { // Only update facilityId
																					// if it is
																					// multiselect
				if (Objects.equals(rule.getId(), ruleId)) {
					rule.setSystemIds(systemId.toString());
					AttributeValuesCustomObject newAtttibuteValues = new AttributeValuesCustomObject();
					AttributeValuesCustomObject atttibuteValues = rule.getAttributeData().get("facilityKey");
					int positionOfId = -1;
					if (atttibuteValues.getIds().contains(systemId)) {
						positionOfId = atttibuteValues.getIds().indexOf(systemId);
					}

					List list = new ArrayList<>();
					list.add(atttibuteValues.getIds().get(positionOfId));
					newAtttibuteValues.setIds(list);
					list = new ArrayList<>();
					list.add(atttibuteValues.getValues().get(positionOfId));
					newAtttibuteValues.setValues(list);
					newAtttibuteValues.setDisplayValue(atttibuteValues.getValues().get(positionOfId).toString());
					rule.getAttributeData().put("facilityKey", newAtttibuteValues);

					// set stat id
					list = new ArrayList<>();
					// The stat id travels on the event as a string and is parsed back to an
					// Integer here. CreateEvents passes a one-element list.
					list.add(Integer.parseInt(eventList.get(0).getSystemOrDeviceOrDeviceGroupId()));
					rule.getAttributeData().get("statisticsKey").setIds(list);
				}
			}
		});
		return ruleList;
	}

}
