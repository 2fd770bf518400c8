/*
 * Defines a cache of rules grouped by rule type id that can be reloaded whole, kept in step one
 * rule entity at a time, and read either grouped by type or as a flat list of ids.
 */
package com.galrivio.ap.components.rule_engine.cache;

import com.galrivio.ap.components.rule_engine.dto.BaseRuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface IRuleCache {
	void refreshEventRules();

	Map<Integer, List<RuleDTO>> getEventsWithRules();

	void addNewRule(RuleEntity ruleEntity);

	void updatedRule(RuleEntity rule);

	void deleteRule(RuleEntity rule);

	List<BaseRuleDTO> getBaseRuleDTOList();

	ConcurrentHashMap<Integer, Map<Integer, RuleDTO>> getRuleCacheData();

}
