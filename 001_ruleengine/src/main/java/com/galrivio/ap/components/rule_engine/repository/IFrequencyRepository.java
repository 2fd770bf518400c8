package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.FrequencyEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
* This repository consists of sql queries which returns the result set based on
* the frequency input sent by the user.
* 
* 
*/
public interface IFrequencyRepository extends JpaRepository<FrequencyEntity, Integer> {
	
	 /**
	 * Query to get all Frequency without Default.
	 * 
	 * @param frequencyId
	 * @return list of all frequencies.
	 */
	@Query("SELECT frequencyEntity FROM FrequencyEntity frequencyEntity"
				 + " WHERE frequencyEntity.id != :frequencyId")
	List<FrequencyEntity> getAllFrequenciesWithoutDefault(@Param("frequencyId") Integer frequencyId);

	 /**
	 * Query to get all frequency without any condition.
	 * 
	 * @return list of frequencies
	 */
	@Query("SELECT frequencyEntity FROM FrequencyEntity frequencyEntity")
	List<FrequencyEntity> getAllFrequencies();
}
