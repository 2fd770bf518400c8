package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.TimingEntity;

import org.springframework.data.jpa.repository.JpaRepository;

/**
* This repository consists of sql queries which returns the result set based on
* the timing input sent by the user.
* 
* 
*/
public interface ITimingRepository extends JpaRepository<TimingEntity, Integer> {

}
