/*
 * Builds a localized copy of grouped rules for display. Each group's rules are deep-cloned. For
 * six known attribute keys, the first stored value is translated through the message converter and
 * set as the display value, and the value list is cut down to that first value. Groups are
 * re-keyed by a running counter.
 */
package com.galrivio.ap.components.rule_engine.converter;

import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LocalizedRuleConvertor {

	@Autowired
	private IRuleLocalizedMessageConverter messageConverter;

	/**
	 * The input keys are discarded. For example, {5:[a,b], 9:[c]} becomes {1:[a',b'], 2:[c']} in
	 * the input map's iteration order, where a', b' and c' are the localized clones. An empty
	 * input gives an empty map.
	 */
	public Map<Integer, List<RuleDTO>> localizedRuleResponse(Map<Integer, List<RuleDTO>> rules, String locale) {
		Map<Integer, List<RuleDTO>> localizedRules = new HashMap<>();
		List<RuleDTO> ruleEntryValue = null;
		List<RuleDTO> listDTO = new ArrayList<>();
		Integer count = 1;
		for (Map.Entry<Integer, List<RuleDTO>> ruleEntry : rules.entrySet()) {
			ruleEntryValue = ruleEntry.getValue();
			listDTO = new ArrayList<>();
			// work on deep copies so the cached rules keep their original values
			for (RuleDTO ii : ruleEntryValue) {
				listDTO.add(SerializationUtils.clone(ii));
			}
			// Every rule needs non-null attribute data, and each handled key must hold at least
			// one value, or get(0) throws.
			for (RuleDTO ruleDTO : listDTO) {
				// Only the first value is used. If severityKey held [x, y], the display value
				// becomes the localized text for x and the values list becomes [x].
				if (ruleDTO.getAttributeData().containsKey("severityKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale, ruleDTO
							.getAttributeData().get("severityKey").getValues().get(0));
					// The values list is then replaced by an immutable singleton, so adding to
					// this clone's values afterwards throws UnsupportedOperationException.
					ruleDTO.getAttributeData().get("severityKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("severityKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("severityKey").getValues().get(0)));
				}
				if (ruleDTO.getAttributeData().containsKey("frequencyKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale, ruleDTO.getAttributeData()
							.get("frequencyKey").getValues().get(0));
					ruleDTO.getAttributeData().get("frequencyKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("frequencyKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("frequencyKey").getValues().get(0)));

				}
				if (ruleDTO.getAttributeData().containsKey("notificationTypeKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale, ruleDTO
							.getAttributeData().get("notificationTypeKey").getValues().get(0));
					ruleDTO.getAttributeData().get("notificationTypeKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("notificationTypeKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("notificationTypeKey").getValues().get(0)));

				}
				if (ruleDTO.getAttributeData().containsKey("levelKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale,
							ruleDTO.getAttributeData().get("levelKey").getValues().get(0));
					ruleDTO.getAttributeData().get("levelKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("levelKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("levelKey").getValues().get(0)));

				}
				if (ruleDTO.getAttributeData().containsKey("timingKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale, ruleDTO.getAttributeData()
							.get("timingKey").getValues().get(0));
					ruleDTO.getAttributeData().get("timingKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("timingKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("timingKey").getValues().get(0)));
				}
				// The six key checks are independent and all of them run for every rule, so a rule
				// with several of these attributes has each one localized the same way.
				if (ruleDTO.getAttributeData().containsKey("typeKey")) {
					String localizedValues = messageConverter.getRuleLocalizedMessage(locale, ruleDTO.getAttributeData()
							.get("typeKey").getValues().get(0));
					ruleDTO.getAttributeData().get("typeKey").setDisplayValue(localizedValues);
					ruleDTO.getAttributeData().get("typeKey")
							.setValues(Collections.singletonList(ruleDTO.getAttributeData().get("typeKey").getValues().get(0)));
				}
			}
			// Each counter value is used once, so no group overwrites another, whatever the input
			// keys were.
			localizedRules.put(count++, listDTO);
		}
		return localizedRules;
	}

}
