package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.exception.InvalidUserException;

import java.util.List;
import java.util.Map;

/**
 * This is the interface notification service.
 */
public interface INotificationService {
	/**
	 * Returns rules grouped by an integer key, the same shape as IRuleService.getRules, for the
	 * signed-in user, localized in the given locale, and declared to throw InvalidUserException.
	 */
	public Map<Integer, List<RuleDTO>> getAllNotification(String locale)
			throws InvalidUserException;

}
