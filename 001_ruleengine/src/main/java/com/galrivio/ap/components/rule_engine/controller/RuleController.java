/*
 * REST endpoints under /api/v1 manage notification rules: listing rule types and saved rules;
 * creating, updating, deleting and validating a rule; and reloading the rule cache. Each changing
 * endpoint calls the rule service first and builds its localized success message from a fixed key
 * only afterwards. A service exception therefore ends the request before any success text is
 * produced. The read endpoints return the service result directly, with no-cache headers.
 */
package com.galrivio.ap.components.rule_engine.controller;

import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.dto.ResponseDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleTypeDTO;
import com.galrivio.ap.components.rule_engine.exception.RuleAlreadyExistsException;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineParameterValidationException;
import com.galrivio.ap.components.rule_engine.exception.RuleNotFoundException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.service.IRuleService;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping(path = { "/api/v1" })
public class RuleController {

	@Autowired
	private IRuleLocalizedMessageConverter messageConverter;

	@Autowired
	private IRuleService ruleService;

	@Autowired
	private IRuleCache ruleCache;

	// ResponseEntity.of with an empty Optional yields 404 Not Found. Any caller that passes the
	// authorization expression therefore always gets an empty 404, and the only visible effect of
	// this endpoint is the access check itself.
	@PreAuthorize("(hasLicenseFeature('API/Enabled') AND hasScope('thirdPartyAccess')) OR (!hasScope('thirdPartyAccess') AND hasAnyAccessOrGuest('READ_NOTIFICATION'))")
	@GetMapping(path = "/dummy", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<?> dummyAPI() {
		return ResponseEntity.of(Optional.empty());
	}

	// A third-party-scoped token needs the API license feature; other callers need the
	// READ_NOTIFICATION right or guest access.
	@PreAuthorize("(hasLicenseFeature('API/Enabled') AND hasScope('thirdPartyAccess')) OR (!hasScope('thirdPartyAccess') AND hasAnyAccessOrGuest('READ_NOTIFICATION'))")
	@GetMapping(path = "/allruletypes", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<List<RuleTypeDTO>> getAllRules(
			@ApiParam("Locale") @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) {
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(ruleService.getAllRuleTypesQueries(locale));
	}

	/**
	 * @param ruleRequestDTO - dto object containing information related to rules
	 *                       that need to be saved.
	 * @param locale         - Locale of the user.
	 * @return ResponseEntity<ResponseDTO> containing information related to rule
	 */
	@PreAuthorize("(hasAnyAccess('CREATE_NOTIFICATION'))")
	@PostMapping(path = "/saverule")
	public ResponseEntity<ResponseDTO> saveRule(@RequestBody RuleRequestDTO ruleRequestDTO, @RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale)
			throws RuleEngineParameterValidationException, RuleProcessorException, RuleAlreadyExistsException {
		// The rule is saved before the message lookup, so a validation, duplicate or processing
		// exception leaves the reply to exception handling, and no 201 is built.
		ruleService.addRule(ruleRequestDTO);
		String localisedString = messageConverter.getRuleLocalizedMessage(locale, "addNotificationSuccessKey");
		// The status code is carried in the body as well as set on the response: 201 for a
		// creation.
		final ResponseDTO res = new ResponseDTO(localisedString, HttpStatus.CREATED.value());
		return new ResponseEntity<>(res, HttpStatus.CREATED);

	}
	

	/**
	 * get all the rules details
	 * 
	 * @param locale
	 * @return ResponseEntity<Map<Integer, List<RuleDTO>>>
	 */
	@PreAuthorize("hasAnyAccessOrGuest('READ_NOTIFICATION')")
	@GetMapping(path = "/getrules")
	public ResponseEntity<Map<Integer, List<RuleDTO>>> getEvents(
			@RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale) {
		// This listing needs only READ_NOTIFICATION or guest access; it has none of the
		// third-party license branch used by the rule-type listing.
		final Map<Integer, List<RuleDTO>> rules = ruleService.getRules(locale);
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(rules);
	}

	/**
	 * delete the rule
	 * 
	 * @param ruleId
	 * @param locale
	 * @return ResponseEntity<ResponseDTO>
	 */
	@PreAuthorize("(hasAnyAccess('DELETE_NOTIFICATION'))")
	@DeleteMapping("/deleterule/{id}")
	public ResponseEntity<ResponseDTO> deleteRule(@PathVariable("id") Integer ruleId,
			@RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale)
			throws RuleEngineParameterValidationException, RuleNotFoundException {
		// For an Integer, ObjectUtils.isEmpty is true only when the value is null, so zero or
		// negative ids pass on to the service.
		if (ObjectUtils.isEmpty(ruleId)) {
			throw new RuleEngineParameterValidationException("invalidRuleIdKey", ruleId);
		}
		// The rule is deleted before the message lookup, so a RuleNotFoundException from the
		// service ends the request without the success text.
		ruleService.deleteRule(ruleId);
		String localisedString = messageConverter.getRuleLocalizedMessage(locale, "deleteNotificationSuccessKey");
		final ResponseDTO res = new ResponseDTO(localisedString, HttpStatus.OK.value());
		return new ResponseEntity<>(res, HttpStatus.OK);
	}

	/**
	 * edit the rule
	 * 
	 * @param ruleId
	 * @param locale
	 * @param ruleRequestDTO
	 * @return ResponseEntity<ResponseDTO>
	 * @throws RuleAlreadyExistsException
	 */
	@PreAuthorize("(hasAnyAccess('MODIFY_NOTIFICATION'))")
	@PutMapping("/updaterule/{id}")
	public ResponseEntity<ResponseDTO> updateRule(@PathVariable("id") Integer ruleId, @RequestParam(value = "locale", required = true, defaultValue = "en_US") String locale,
			@RequestBody RuleRequestDTO ruleRequestDTO)
			throws RuleEngineParameterValidationException, RuleNotFoundException, RuleProcessorException, RuleAlreadyExistsException {
		// The update runs before the message lookup. Because a default value is given, the locale
		// still falls back to en_US when the caller omits it.
		ruleService.updateRule(ruleId, ruleRequestDTO);
		String localisedString = messageConverter.getRuleLocalizedMessage(locale, "updateNotificationSuccessKey");
		final ResponseDTO res = new ResponseDTO(localisedString, HttpStatus.OK.value());
		return new ResponseEntity<>(res, HttpStatus.OK);
	}

	/**
	 * validate the rule
	 * 
	 * @param locale
	 * @param ruleRequestDTO
	 * @return ResponseEntity<ResponseDTO>
	 * @throws RuleAlreadyExistsException
	 */
	@PostMapping("/validaterule")
	public ResponseEntity<ResponseDTO> checkSum(@RequestParam(value = "locale", required = true, defaultValue = "en_US") String locale, @RequestBody RuleRequestDTO ruleRequestDTO)
			throws RuleEngineParameterValidationException, RuleAlreadyExistsException {
		// Validation reports problems only by throwing an exception. Reaching the next line means
		// the rule passed, and the reply then carries the text for EventDoesNotExistKey with
		// status 200.
		ruleService.validate(ruleRequestDTO);
		String localisedString = messageConverter.getRuleLocalizedMessage(locale, "EventDoesNotExistKey");
		final ResponseDTO res = new ResponseDTO(localisedString, HttpStatus.OK.value());
		return new ResponseEntity<>(res, HttpStatus.OK);
	}
	
	/**
	 * refresh the rules
	 */
	@GetMapping("/refresh/rules")
	public void refreshRuleCache() {
		// Served on a GET: the rule cache reloads its event rules, and the void return gives an
		// empty 200 response.
		ruleCache.refreshEventRules();
	}
}
