package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This repository consists of sql queries which returns the result set based on
 * the rule input sent by the user.
 * 
 * 
 */
@Repository
public interface IRuleRepository extends JpaRepository<RuleEntity, Integer> {
	
	 /**
     * Query to get all rules using by rule type id.
     *
     * @param ruleTypeId
     * @return list of rules
     */
	@Query("select ruleEntity from RuleEntity ruleEntity WHERE ruleEntity.ruleTypeId = :ruleTypeId")
	List<RuleEntity> getAllRulesByEvent(@Param("ruleTypeId") Integer ruleTypeId);

    /**
     * It will return rules according to checkSum
     *
     * @param checkSum
     * @return rule
     */
	RuleEntity findByCheckSum(String checkSum);
	
	 /**
     * Query to get all rules using by group id.
     *
     * @param groupId
     * @return list of rules
     */
	@Query("select ruleEntity from RuleEntity ruleEntity WHERE ruleEntity.groups like %:groupId%")
	List<RuleEntity> getAllRulesByGroupID(@Param("groupId") String groupId);
	

}
