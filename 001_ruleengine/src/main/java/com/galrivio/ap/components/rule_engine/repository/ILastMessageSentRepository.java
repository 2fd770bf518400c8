package com.galrivio.ap.components.rule_engine.repository;

import com.galrivio.ap.components.rule_engine.entity.hibernate.LastMessageSentEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This repository consists of sql queries which returns the result set based on
 * the input sent by the user.
 *
 *
 */
@Repository
public interface ILastMessageSentRepository extends JpaRepository<LastMessageSentEntity, Integer> {

	/**
	 * Query to return all sent messages ordered by sent time desc .
	 *
	 * @return sent messages, latest first
	 */
	@Query("SELECT messageSent FROM LastMessageSentEntity messageSent ORDER BY messageSent.sentTime DESC")
	List<LastMessageSentEntity> getLastSentTime();
	
	/**
	 * Returns only the most recent log entry for this frequency. The result is null when that
	 * frequency has never been logged.
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM last_message_sent_log messageSent "
			+ "WHERE messageSent.frequency=:frequency ORDER BY messageSent.sent_time DESC LIMIT 1")
	LastMessageSentEntity getLastSentTimeForFrequency(@Param("frequency") Integer frequency);
}
