/*
 * Keeps converted rules in a static two-level map from rule type id (the health, performance or
 * summary event) to rule id to RuleDTO. At startup, and whenever refreshEventRules is called, the
 * three type entries are removed and then reloaded from the repository through the converter. Add,
 * update and delete change one rule in place, but only when its type already has an entry, and
 * each re-checks its condition under the single static lock. Readers get either a freshly built
 * grouped copy or the live map itself.
 */
package com.galrivio.ap.components.rule_engine.cache;

import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.RuleConverter;
import com.galrivio.ap.components.rule_engine.dto.BaseRuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class RuleCache implements IRuleCache {
	
	private static final Logger LOG = LoggerFactory.getLogger(RuleCache.class);	

	@Autowired
	private IRuleRepository ruleRepository;

	@Autowired
	private RuleConverter ruleConverter;

	/**
	 * Each inner map is a ConcurrentHashMap built by getRulesForEvent, so getEventsWithRules can
	 * iterate it while rule-level puts and removes run.
	 */
	private static ConcurrentHashMap<Integer, Map<Integer, RuleDTO>> eventRuleCacheMap = new ConcurrentHashMap<>();

	private static final Object lock = new Object();


	@Override
	public void refreshEventRules() {
		// All three removals finish before any reload, so for a moment readers can find no entry
		// for a type, and addNewRule, updatedRule and deleteRule do nothing for a type missing at
		// that time.
		clearEventRules(RuleConstants.HEALTH_EVENT_ID);
		clearEventRules(RuleConstants.PERFORMANCE_EVENT_ID);
		clearEventRules(RuleConstants.SUMMARY_EVENT_ID);
		loadEventWithRules(RuleConstants.HEALTH_EVENT_ID);
		loadEventWithRules(RuleConstants.PERFORMANCE_EVENT_ID);
		loadEventWithRules(RuleConstants.SUMMARY_EVENT_ID);
	}

	@Override
	public Map<Integer, List<RuleDTO>> getEventsWithRules() {
		Map<Integer, List<RuleDTO>> eventRuleMap = new HashMap<>();
		if(eventRuleCacheMap.isEmpty() && LOG.isWarnEnabled())
		{
			LOG.warn("The Rule cache is empty");
		}
		
		  for(Map.Entry<Integer,Map<Integer,RuleDTO>> entry:eventRuleCacheMap.entrySet())
		  {
			  // Each list is a new list of the inner map's values in that map's iteration order,
			  // not sorted by id; the DTOs in it are the cached objects themselves.
			  eventRuleMap.put(entry.getKey(), entry.getValue().entrySet().stream().map(m -> m.getValue())
		                .collect(Collectors.toList()));
		  
		  }

		return eventRuleMap;
	}

	
	
	@Override
	public void addNewRule(RuleEntity ruleEntity)
	{
		
		// A rule whose type id has no entry is ignored; the check is repeated inside the lock
		// because another thread may have removed the type in between.
		if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
					addNewRuleToCache(ruleEntity);
				}
			}
		}
	}
	
	@Override
	public void updatedRule(RuleEntity ruleEntity)
	{
		
		if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
					updateRuleInCache(ruleEntity);
				}
			}
		}

	}
	
	@Override
	public void deleteRule(RuleEntity ruleEntity)
	{
		if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.containsKey(ruleEntity.getRuleTypeId())) {
					deleteRuleFromCache(ruleEntity);
				}
			}
		}
	}
	
	private void deleteRuleFromCache(RuleEntity ruleEntity)
	{
		// Java monitors are reentrant, so taking the same lock again here while deleteRule already
		// holds it does not block.
		if (eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
					eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).remove(ruleEntity.getId());
				}
			}
		}
	}

	private void updateRuleInCache(RuleEntity ruleEntity) {

		if (eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
					// Example: with rules 7 and 9 cached under one type, updatedRule for 9 swaps
					// in a freshly converted DTO, updatedRule for 11 changes nothing, and
					// addNewRule for 9 keeps the old DTO because addNewRuleToCache only puts
					// absent ids.
					eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).remove(ruleEntity.getId());
					eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).put(ruleEntity.getId(), ruleConverter.convertRuleEntityToRuleDTO(ruleEntity));
				}
			}
			
		}
	}

	private void addNewRuleToCache(RuleEntity ruleEntity) {

		if (!eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
			synchronized(lock)
			{
				if (!eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).containsKey(ruleEntity.getId())) {
					eventRuleCacheMap.get(ruleEntity.getRuleTypeId()).put(ruleEntity.getId(), ruleConverter.convertRuleEntityToRuleDTO(ruleEntity));
				}
			}
			
		}

	}

	private void loadEventWithRules(Integer ruleTypeId) {

		// A type that is already present is not reloaded, which is why refreshEventRules removes
		// the entries before it loads them.
		if (!eventRuleCacheMap.containsKey(ruleTypeId)) {
			synchronized(lock)
			{
				if (!eventRuleCacheMap.containsKey(ruleTypeId)) {
					eventRuleCacheMap.put(ruleTypeId, getRulesForEvent(ruleTypeId));
				}
			}
		}

	}

	private Map<Integer, RuleDTO> getRulesForEvent(Integer ruleTypeId) {

		Map<Integer, RuleDTO> ruleMap = new ConcurrentHashMap<>();
		// A null or empty result leaves the empty map. A repeated rule id makes Collectors.toConcurrentMap
		// throw IllegalStateException.
		List<RuleEntity> ruleEntityList = ruleRepository.getAllRulesByEvent(ruleTypeId);
		if (!ObjectUtils.isEmpty(ruleEntityList)) {
			 ruleMap = ruleEntityList.stream().map(ruleEntity -> ruleConverter.convertRuleEntityToRuleDTO(ruleEntity))
					.collect(Collectors.toConcurrentMap(RuleDTO::getId, ruleDTO -> ruleDTO));
		}
		return ruleMap;
	}

	private void clearEventRules(Integer ruleTypeId) {

		if (eventRuleCacheMap.containsKey(ruleTypeId)) {
			synchronized(lock)
			{
				if (eventRuleCacheMap.containsKey(ruleTypeId)) {
					eventRuleCacheMap.remove(ruleTypeId);
				}
			}
		}

	}

	@Override
	public List<BaseRuleDTO> getBaseRuleDTOList(){
		// Built from getEventsWithRules, so the list reflects the cache at call time; the type id
		// copied is the one on each DTO, not the outer map key.
		List<RuleDTO> allRulesData = getEventsWithRules().values().stream().flatMap(Collection::stream).collect(Collectors.toList());
		List<BaseRuleDTO> baseDtoList = new ArrayList<>();
		baseDtoList = allRulesData.stream().map(rule->{
			BaseRuleDTO baseRuleDTO = new BaseRuleDTO();
			baseRuleDTO.setId(rule.getId());
			baseRuleDTO.setRuleTypeId(rule.getRuleTypeId());
			return baseRuleDTO;
		}).collect(Collectors.toList());
		return baseDtoList;
	}

	@Override
	public ConcurrentHashMap<Integer, Map<Integer, RuleDTO>> getRuleCacheData() {
		// Returns the live static map, so changes made by the caller act on the cache directly.
		return eventRuleCacheMap;
	}
        
	@PostConstruct
	public void loadRuleCache()
	{
		// Spring runs this once after the repository and converter are injected, so the cache is
		// filled at startup.
		refreshEventRules();
	}
}
