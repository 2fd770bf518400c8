/*
 * Removes a login group from every rule that references it and deletes a rule once no groups
 * remain. postConstruct registers this bean with the group service so that the service can call
 * ruleProcessor with a group id and name.
 */
package com.galrivio.ea.core.ruleengine.events;

import com.galrivio.ap.components.loginmodule.service.IApLoginGroupService;
import com.galrivio.ap.components.rule_engine.entity.hibernate.AttributeValues;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleNotFoundException;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;
import com.galrivio.ap.components.rule_engine.service.IRuleService;
import com.galrivio.ap.global.model.IRuleEnginePostProcessor;

import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class RuleEnginePostProcessor implements IRuleEnginePostProcessor {

public static final Logger LOG = LoggerFactory.getLogger(RuleEnginePostProcessor.class);

	@Autowired
	IRuleService ruleService;
	
	@Autowired
	private IRuleRepository ruleRepository;
	
	@Autowired
	IApLoginGroupService groupService;

	
	public static final String recipientKey = "recipientKey";

	@PostConstruct
	public void postConstruct() {
		groupService.setRuleEnginePostProcessor(this);
	}
	
	/**
	 * Rules are fetched by the group id converted to a string, and each one is handled on its own.
	 */
	public void ruleProcessor(long groupId,String groupName) {
		List<RuleEntity> rules = ruleRepository.getAllRulesByGroupID(String.valueOf(groupId));
		for(RuleEntity rule : rules) {
			deleteGroupId(rule,groupId,groupName);	
		}
	}
	
	
	/**
	 * Only the first recipientKey attribute whose values id equals groupId is removed; if none
	 * matches, the rule and its groups string stay untouched. The id is then removed once from the
	 * comma-separated groups. For example, "4,9" with groupId 4 becomes "9" and the rule is saved,
	 * while "4" leaves an empty array and the rule is deleted, with a missing rule only logged.
	 */
	private void deleteGroupId(RuleEntity rule, long groupId, String name) {
		
		int indexToDelete = -1;
		List<AttributeValues> attributeValues = rule.getAttributeValues();
		for (int i = 0; i < attributeValues.size(); i++) {
			AttributeValues attributeValue = attributeValues.get(i);
			if (attributeValue.getAttributeId().getAttributeKey().equalsIgnoreCase(recipientKey)) {
				if (attributeValue.getAttributeValuesId().intValue() == groupId) {
					indexToDelete= i;
					break;
				}
				
			}
		}
		if (indexToDelete!=-1){
			attributeValues.remove(indexToDelete);
			//formate groups
			String group = rule.getGroups();
			String[] groups = group.split(",");
			groups = ArrayUtils.removeElement(groups, String.valueOf(groupId));
			group = String.join(",", groups);
			
			if (ObjectUtils.isEmpty(groups)) {
				try {
					ruleService.deleteRule(rule.getId());
				} catch (RuleNotFoundException e) {
					LOG.error("Error while delete role",e);
				}
				return;
			} else {
				rule.setGroups(group);
				ruleService.saveRule(rule);
			}
		}	
	}
}
