package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleTypeDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleAlreadyExistsException;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineParameterValidationException;
import com.galrivio.ap.components.rule_engine.exception.RuleNotFoundException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;

import java.util.List;
import java.util.Map;

/**
 * Interface for rule Service and it will have all the 
 * business services for creating and maintaining rules.
 */
public interface IRuleService {

	/**
	 * Gets all the rule types. 
	 * @return List of RuleType
	 */
	public List<RuleTypeDTO> getAllRuleTypesQueries(String locale);

	/**
	 * 
	 * @param ruleRequest
	 *            the rule to be saved.
	 */
	public void addRule(RuleRequestDTO ruleRequest)
			throws RuleEngineParameterValidationException, RuleProcessorException,
			RuleAlreadyExistsException;

	/**
	 * 
	 * @return the saved rules in the given locale, grouped by an
	 *         integer key
	 */
	public Map<Integer, List<RuleDTO>> getRules(String locale);

	/**
	 * Deletes a rule.
	 * @param ruleId
	 *            id of the rule to be deleted.
	 * @return the deleted rule
	 */
	public RuleEntity deleteRule(Integer ruleId) throws RuleNotFoundException;

	/**
	 * Update the rule.
	 * @param ruleId existing rule id.
	 * @param ruleRequest rule request object
	 * 
	 * @throws RuleEngineParameterValidationException,RuleNotFoundException, RuleProcessorException, RuleAlreadyExistsException 
	 */
	public void updateRule(Integer ruleId, RuleRequestDTO ruleRequest)
			throws RuleEngineParameterValidationException,
			RuleNotFoundException, RuleProcessorException,
			RuleAlreadyExistsException;

	/**
	 * Validates the object to be saved or updated in the database layer.
	 * @param ruleRequest object
	 * @throws RuleEngineParameterValidationException, RuleAlreadyExistsException
	 */
	public void validate(RuleRequestDTO ruleRequest)
			throws RuleEngineParameterValidationException,
			RuleAlreadyExistsException;

	/**
	 * Interface methods are implicitly public, so this is as visible as the others despite having
	 * no modifier. Unlike addRule and updateRule, it takes a RuleEntity rather than a
	 * RuleRequestDTO and declares no exceptions, so its signature promises none of the checks that
	 * validate declares. Callers who need those checks call validate themselves.
	 */
	void saveRule(RuleEntity rule);
}
