/*
 * Exposes rule engine data under /api/v1: group info, event type info, paged notification logs,
 * all rules, and subscribed notifications. The rules and subscription endpoints call
 * ruleCache.refreshEventRules before reading. Each then passes its map through
 * IRuleEngineService.addOrReplacefacilityNameColumn, with flag false for rules and true for
 * subscriptions. The log, rules and subscription responses all carry a no-cache header. Each
 * handler only delegates to a service and wraps the result; the controller holds no state apart
 * from the injected services.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.service.INotificationService;
import com.galrivio.ap.components.rule_engine.service.IRuleService;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.ruleengine.EventTypeInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.GroupInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.NotificationCountDTOExt;
import com.galrivio.ea.core.controller.service.IRuleEngineService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.management.InvalidAttributeValueException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@ApiResponses(value = { 
	    @ApiResponse(code = 400, message = "Request is not in correct format"),
	    @ApiResponse(code = 401, message = "Unauthorized"),
	    @ApiResponse(code = 200, message = "Success"),
	    @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
	    @ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
	    @ApiResponse(code = 417, message = "Unexpected error"),
	    @ApiResponse(code = 500, message = "Internal server error")
	}
)
@RestController
@Api(tags = "Rule Engine Api")
@RequestMapping("/api/v1")
public class RuleEngineController {
	
	@Autowired
	private  IRuleEngineService ruleEngineService;
	
	@Autowired
    private IRuleService ruleService;
	
	// Library notification service that supplies the subscribed-notification map read by
	// getNotification.
	@Autowired
	private INotificationService service;
	
	// Shared rule cache; reloading it before the rules and subscription reads is meant to keep
	// those responses current.
	@Autowired
    IRuleCache ruleCache;

	private static final String  READ_NOTIFICATIONLOGS   = "READ_NOTIFICATIONLOGS";

	
	
	// Returns the group list from ruleEngineService unchanged, always with status 200.
	@ApiOperation(value = "List group info by group id", 
			response = GroupInfoDTO.class, responseContainer = "Map", 
			notes = "Allows listing of an already created group and its properties based on supplied group id."
					+ " Only Sick Admin or a user having \"Create User\" or \"Modify User\" privilege will be able to perform this operation")
	@GetMapping(value = "/group/groupInfo", produces = MediaType.APPLICATION_JSON_VALUE)
	@PreAuthorize("hasAnyAccess('CREATE_NOTIFICATION', '', 'MODIFY_NOTIFICATION')")
	public ResponseEntity<List<GroupInfoDTO>> listGroupInfo(
			@RequestHeader(value = HttpHeaders.AUTHORIZATION) String authorization) throws InvalidAttributeValueException{
		List<GroupInfoDTO> groupInfoList = ruleEngineService.getlistGroupInfo();
		return new ResponseEntity<>(groupInfoList,HttpStatus.OK);
	}
	
	// The locale defaults to en_US when omitted. The list is returned with an empty header set and
	// status 200.
	@GetMapping(value = "/facility/eventTypeInfo", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	@PreAuthorize("hasAnyAccess('CREATE_NOTIFICATION', '', 'MODIFY_NOTIFICATION')")
	public ResponseEntity<List<EventTypeInfoDTO>> getEventTypeInfo(
			@RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException {
		List<EventTypeInfoDTO> eventTypeInfoList = ruleEngineService.getEventTypeInfoList(locale); 
		return new ResponseEntity<>(eventTypeInfoList, new HttpHeaders(), HttpStatus.OK);
	}
	
	// Returns one page of notification logs. When pageNumber or pageSize is absent, Spring
	// supplies the defaults 0 and 100, so an unparameterized call reads the first 100 entries.
	@PreAuthorize("hasAnyAccess('READ_NOTIFICATIONLOGS')")
    @GetMapping(path ="/eanotificationlogs",produces = "application/json")
    public ResponseEntity<NotificationCountDTOExt> getNotificationLogs( @RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
					@ApiParam(value="Locale")@RequestParam(value="locale",required = false,defaultValue="en_US")String locale, 
					@RequestParam(value = "pageNumber", required = true, defaultValue = "0")Integer pageNumber,
					@RequestParam(value ="pageSize", required = true, defaultValue = "100")Integer pageSize) throws BaseException, InvalidAttributeValueException, IOException{
		
		// The no-cache directive tells clients and proxies to revalidate before reusing this
		// response, so a stored copy is not shown as current.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()) .
				body(ruleEngineService.getAllNotificationLogs(locale,pageNumber,pageSize));
	}
	
	// Returns all rules, keyed by an integer, with the locale defaulting to en_US.
	@PreAuthorize("hasAnyAccessOrGuest('CREATE_NOTIFICATION')")
    @GetMapping(path ="/ea/getrules")
    public ResponseEntity<Map<Integer, List<RuleDTO>>> getEvents(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale) {
		// The refresh comes before getRules so the map is read from the reloaded cache.
		ruleCache.refreshEventRules();
		Map<Integer, List<RuleDTO>> rules = ruleService.getRules(locale);
		// The map is reassigned because the service returns the adjusted map. Flag false is what
		// separates this path from the subscription one.
		rules = ruleEngineService.addOrReplacefacilityNameColumn(rules, false); 
    	return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(rules);
    }
	
	@PreAuthorize("hasAnyAccess('READ_SUBSCRIBENOTIFICATION')")
	@GetMapping(path = "/ea/subscribenotification", produces = "application/json")
	public ResponseEntity<Map<Integer, List<RuleDTO>>> getNotification(
			@RequestHeader(value = HttpHeaders.AUTHORIZATION) String authorization,
			@RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale)
			throws BaseException {
		// The cache is refreshed before the notifications are read, just as in getEvents.
		ruleCache.refreshEventRules();
		Map<Integer, List<RuleDTO>> subscribeNotification = service.getAllNotification(locale);
		// Same facility-name step as getEvents, but with flag true for the subscription map.
		subscribeNotification = ruleEngineService.addOrReplacefacilityNameColumn(subscribeNotification, true);
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(subscribeNotification);
	}
	
}
