package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.SeverityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
* This repository consists of sql queries which returns the result set based on
* the severity input sent by the user.
* 
* 
*/
@Repository
public interface ISeverityRepository extends JpaRepository<SeverityEntity, Integer> {

}
