package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * This repository consists of sql queries which returns the result set based on
 * the rule input sent by the user.
 *
 *
 */
@Repository
public interface IRuleTypeRepository extends JpaRepository<RuleType,Integer> {
	
	/**
	 * 
	 * Query to get all rule types whose rule key is not null.
	 * @return list of rule types
	 */
	@Query("select ruleType from RuleType ruleType where ruleType.ruleKey is not NULL")
	List<RuleType> getAllRuleTypesQueries();

}
