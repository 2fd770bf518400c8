package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.Attribute;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * This repository consists of sql queries which returns the result set based on
 * the attribute input sent by the user.
 * 
 * 
 */
@Repository
public interface IAttributeRepository extends JpaRepository<Attribute, Integer> {
	
}
