/*
 * Accepts a JSON batch of notification events posted under an event-type path segment. It passes
 * the batch to the event service to be composed and saved, together with the facility and system
 * ids from the query string.
 */
package com.galrivio.ap.components.rule_engine.controller;

import com.galrivio.ap.components.rule_engine.constant.EventType;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.service.IEventService;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping(path = { "/event/{type}" })
public class EventController {

	@Autowired
	private IEventService eventService;

	@PostMapping(consumes = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	@ResponseStatus(HttpStatus.OK)
	public String saveEvents(@RequestParam Integer facilityId, @RequestParam Integer systemId,
			@PathVariable("type") String type, @RequestBody List<NotificationEventDetailsDTO> events) throws RuleProcessorException {
		// An empty or null body skips all work, including the type lookup, yet still answers 200
		// with the same fixed string.
		if (!ObjectUtils.isEmpty(events)) {
			// The path segment is upper-cased before the enum lookup, so "health" and "Health"
			// resolve to the same constant; a name with no matching constant makes valueOf throw
			// IllegalArgumentException.
			EventType eventType = EventType.valueOf(type.toUpperCase());
			eventService.composeActionEventAndSave(facilityId, systemId, eventType.getEventId(), events);
		}
		return "return from Health Event Controller";
	}
}
