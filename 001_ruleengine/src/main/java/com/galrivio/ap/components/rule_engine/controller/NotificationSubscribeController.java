/*
 * Read-only REST endpoints under /api/v1 expose notification data: one returns the subscribed
 * notification rules grouped under integer keys, the other a page of notification log entries.
 * Each method checks its own access right through PreAuthorize and delegates to the notification
 * service or the event service. Every response is marked no-cache, so clients fetch it again
 * rather than reuse a stored copy.
 */
package com.galrivio.ap.components.rule_engine.controller;

import com.galrivio.ap.components.rule_engine.dto.NotificationCountDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.service.IEventService;
import com.galrivio.ap.components.rule_engine.service.INotificationService;
import com.galrivio.ap.global.exception.BaseException;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.CacheControl;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping(path = { "/api/v1" })
public class NotificationSubscribeController {
	// The right names are constants because PreAuthorize values must be compile-time constants,
	// and these strings are joined into those expressions.
	private static final String READ_NOTIFICATIONLOGS = "READ_NOTIFICATIONLOGS";
	private static final String READ_SUBSCRIBENOTIFICATION = "READ_SUBSCRIBENOTIFICATION";

	@Autowired
	private IEventService eventService;

	@Autowired
	private INotificationService service;

	/**
	 * Get the subscribed notification data based on locales
	 * 
	 * @param locale - Locale of the user
	 * @return Map<Integer, List<RuleDTO>> of type of notification and its details
	 */
	@PreAuthorize("hasAnyAccess('" + READ_SUBSCRIBENOTIFICATION + "')")
	@GetMapping(path = "/subscribenotification", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<Map<Integer, List<RuleDTO>>> getNotification(
			@RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale)
			throws BaseException {
		// When the caller omits the locale it falls back to en_US, and it is passed to the service
		// unchanged.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(service.getAllNotification(locale));
	}

	/**
	 * Fetch a page of the notification logs
	 * 
	 * @param locale     - Locale where user provides a param
	 * @param pageNumber - Number of the page to fetch
	 * @param pageSize   - Number of entries per page
	 * @return NotificationCountDTO of details of notifications
	 */
	@PreAuthorize("hasAnyAccess('" + READ_NOTIFICATIONLOGS + "')")
	@GetMapping(path = "/notificationlogs", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<NotificationCountDTO> getNotificationLogs(
			@ApiParam("Locale") @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale,
			@RequestParam(value = "pageNumber", required = true, defaultValue = "0") Integer pageNumber,
			@RequestParam(value = "pageSize", required = true, defaultValue = "100") Integer pageSize)
			throws BaseException {
		// The page number defaults to 0 and the page size to 100 when absent. Both are passed to
		// the service exactly as received, since nothing here checks their range.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache())
				.body(eventService.getAllNotificationLogs(locale, pageNumber, pageSize));
	}
}
