/*
 * Serves table configuration and facility summary data over REST, with nearly every handler
 * delegating to injected services and wrapping the result. The two table-config handlers fill the
 * configuration service with localized EnterpriseApplication messages through setConstantData and
 * only then ask it for configuration. The summary, facility-info and statistics handlers pass the
 * locale on untouched and answer 200. The preference handler combines three sources: the active
 * facility list, the per-facility summary map and the user's stored JSON preferences. It rewrites
 * the entry of each facility that offers the requested statistic and saves the whole JSON back, or
 * answers 404 or 412 without saving.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginCustomUserDetailsService;
import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.ap.services.loginmodule.dto.ApLoginResponseDTO;
import com.galrivio.ap.services.mqttclient.dto.CustomStatDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.controller.dto.ruleengine.FacilityInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.StatInfoDTO;
import com.galrivio.ea.core.controller.dto.table.AllTableDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.TableConfigDTO;
import com.galrivio.ea.core.controller.service.IFacilitySummaryDataConverterService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.service.IConfigurationTableService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IFacilitySummaryService;
import com.galrivio.ea.core.service.IResponseMessageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.management.InvalidAttributeValueException;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * It contains all rest APIs related with facility summary data
 *
 */
@ApiResponses(value = { 
		@ApiResponse(code = 400, message = "Request is not in correct format"),
		@ApiResponse(code = 401, message = "Unauthorized"), 
		@ApiResponse(code = 200, message = "Success"),
		@ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
		@ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
		@ApiResponse(code = 417, message = "Unexpected error"),
		@ApiResponse(code = 500, message = "Internal server error") })
@RestController
@Api(tags = "Facility Summary Api")
public class FacilitySummaryController {
	// Supplies table configurations; both table-config handlers pass it localized messages through
	// setConstantData right before reading configuration from it.
	@Autowired
	private IConfigurationTableService configurationTableService;
	@Autowired
	private IApLoginUserPreferencesService userPreferenceService;
	@Autowired
	private IResponseMessageService responseMessageService;
	@Autowired
	private ApLoginCustomUserDetailsService customUserDetailsService;
	@Autowired
	private IFacilityService facilityService;
	// Looks up localized message maps by locale, category and subcategory; only the two
	// table-config handlers use it.
	@Autowired
	private IApI18nL10NSickI18NRetrieveService apI18nL10NSickI18NRetriveService;
	// Builds the DataDTO returned by the facility summary endpoint.
	@Autowired
	private IFacilitySummaryDataConverterService facilitySummaryDataConveterService;
	// Provides facility info, statistics lists and the per-facility summary map that the
	// preference handler searches for statistic names.
	@Autowired
	private IFacilitySummaryService facilitySummaryService;

	/**
	 * Provide the data related to table configuration
	 * 
	 * @param authorization JWT token
	 * @param locale        language (i18l10n)
	 * @param tableId       unique id of table
	 * @return configuration for the given table id
	 * @throws ApI18nL10NInvalidDataException if invalid input is provided
	 * @throws InvalidInputException
	 */
	@ApiOperation(value = "Get configuration data for table for given table id.")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value = "/ea/v2/table/config/{tableId}")
	public TableConfigDTO getConfigDTO(@RequestHeader(value = "Authorization") String authorization,
			@RequestParam(name = "locale") String locale, @NotEmpty @NotNull @PathVariable("tableId") String tableId)
			throws ApI18nL10NInvalidDataException, InvalidInputException {

		// Messages are fetched for the EnterpriseApplication category with an empty subcategory
		// name.
		String categoryName = "EnterpriseApplication";
		String subCategoryName = "";
		// Spring rejects a request that has no locale parameter, but a blank value such as "  "
		// still gets here. It is replaced by en_US, which is then used for both the message lookup
		// and the config.
		if (locale == null || locale.trim().isEmpty()) {
			locale = "en_US";
		}

		// The messages of the EnterpriseApplication category are passed to setConstantData before
		// the table config is built. When the lookup returns null, that step is skipped and the
		// config is requested without it.
		Map<String, String> configDTOData = apI18nL10NSickI18NRetriveService.retrieveMessages(locale, categoryName,
				subCategoryName);
		if (configDTOData != null) {
			configurationTableService.setConstantData(configDTOData);
		}
		// The tableId from the path is passed unchanged, so the service alone decides what an
		// unknown id yields.
		return configurationTableService.getTableConfig(tableId, locale);

	}

	/**
	 * Provide the configuration of all tables
	 * 
	 * @param authorization JWT token
	 * @param locale
	 * @return all table configurations
	 * @throws ApI18nL10NInvalidDataException
	 */
	@ApiOperation(value = "Get configuration data for table for given table id.")
	@GetMapping(value = "/ea/v2/table/config")
	public AllTableDTO getTableConfig(@RequestHeader(value = "Authorization") String authorization,
			@RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
		String categoryName = "EnterpriseApplication";
		String subCategoryName = "";
		// Same defaulting as in getConfigDTO: a blank locale becomes en_US before the message
		// lookup.
		if (locale == null || locale.trim().isEmpty()) {
			locale = "en_US";
		}

		Map<String, String> configDTOData = apI18nL10NSickI18NRetriveService.retrieveMessages(locale, categoryName,
				subCategoryName);
		if (configDTOData != null) {
			configurationTableService.setConstantData(configDTOData);
		}

		// getAllTableConfig takes no locale, so the locale only affects the messages handed to
		// setConstantData.
		return configurationTableService.getAllTableConfig();
	}

	/**
	 * Provide the data of facility summary
	 * 
	 * @param authorization JWT token
	 * @param locale
	 * @return facility summary data
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 * @throws EmptyMessegeException
	 * @throws ClientNotFoundException
	 * @throws EmptyTopicException
	 * @throws InterruptedException
	 */
	@ApiOperation(value = "Get product summary data")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value = "/api/v1/facilitySummary")
	public ResponseEntity<DataDTO> getFacilitySummaryTableData(
			@RequestHeader(value = "Authorization") String authorization, String locale)
			throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException,
			EmptyTopicException, InterruptedException {
		// locale has no annotation, so Spring binds it as an optional query parameter. When it is
		// absent, null is passed on, without the en_US default the table-config handlers apply.
		DataDTO datObjects = facilitySummaryDataConveterService.getFacilitySummaryDataStatus(locale);
		return new ResponseEntity<DataDTO>(datObjects, HttpStatus.OK);
	}

	/**
	 * Provide the information of all facilities
	 * 
	 * @param authorization JWT token
	 * @param locale
	 * @return facility information
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 */
	@ApiOperation(value = "Get product information for create Notification")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value = "/api/v1/facilityInfo")
	public ResponseEntity<List<FacilityInfoDTO>> getFacilityInfo(
			@RequestHeader(value = "Authorization") String authorization, String locale)
			throws ApI18nL10NInvalidDataException, IOException {
		// As in the summary endpoint, locale is an optional query parameter and may be null here;
		// the service result is returned with status 200 as it is.
		List<FacilityInfoDTO> facilityInfo = facilitySummaryService.getAllFacilityInfo(locale);
		return new ResponseEntity<List<FacilityInfoDTO>>(facilityInfo, HttpStatus.OK);
	}

	/**
	 * Provide statistics of selected facility
	 * 
	 * @param id            facility id
	 * @param authorization JWT token
	 * @param locale
	 * @return returns statistics information of selected facility
	 * @throws ApI18nL10NInvalidDataException
	 */
	@ApiOperation(value = "Get product statistics information for create Notification")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value = "/api/v1/statInfo/facility/{id}")
	public ResponseEntity<List<StatInfoDTO>> getFacilityStatInfo(@NotEmpty @PathVariable(value = "id") String id,
			@RequestHeader(value = "Authorization") String authorization, String locale)
			throws ApI18nL10NInvalidDataException {
		// The facility id from the path and the possibly null locale go straight to the service.
		List<StatInfoDTO> statInfo = facilitySummaryService.getStatInfo(id, locale);
		return new ResponseEntity<List<StatInfoDTO>>(statInfo, HttpStatus.OK);
	}
	
	/**
	 * Provide common statistics of the selected facilities
	 * 
	 * @param authorization JWT token
	 * @param id            facility ids
	 * @param locale
	 * @return returns common statistics information of the selected facilities
	 * @throws ApI18nL10NInvalidDataException
	 */
	@ApiOperation(value = "Get product statistics information for create Notification")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@PutMapping(value = "/api/v1/commonstatInfo/facility")
	public ResponseEntity<List<StatInfoDTO>> getFacilityCommonStatInfo(
			@RequestHeader(value = "Authorization") String authorization, @RequestBody String id[], String locale)
			throws ApI18nL10NInvalidDataException {
		// The ids arrive in the request body as a JSON array of strings, which is why this
		// read-only lookup is mapped to PUT; Spring converts the array to String[].
		List<StatInfoDTO> statInfo = facilitySummaryService.getCommonStatInfo(id, locale);
		return new ResponseEntity<List<StatInfoDTO>>(statInfo, HttpStatus.OK);
	}

	/**
	 * Set the given statistic as the logged in user's preference for every
	 * active facility that provides it.
	 * 
	 * @param authorization JWT token
	 * @param statsName     statistic name
	 * @param locale
	 * @return result of the preference modification
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 */
	@PutMapping(value = "/api/v1/user/preference/statistics/facilities/{statsName}", produces = "application/json")
	public ResponseEntity<ApLoginResponseDTO> addPreferrenceForStatistics(
			@RequestHeader(value = "Authorization", required = true) String authorization,
			@PathVariable("statsName") String statsName, @RequestParam(name = "locale", required = true) String locale)
			throws InvalidAttributeValueException, ApI18nL10NInvalidDataException, IOException {

		// This id is used both to read the stored preferences and, on success, to write them back.
		long loggedInUserId = customUserDetailsService.getLoggedInUserId();

		ApLoginUserPreferences apLoginUserPreferences = userPreferenceService.getPreferences(loggedInUserId);
		Map<String, FacilitySummaryDataObject> facilitySummaryDataMap = new ConcurrentHashMap<>();
		// The stored preferences are parsed as a JSON object whose keys are facility ids and whose
		// values are statistic names. A string that is not a JSON object makes the org.json
		// constructor throw JSONException before anything is changed.
		JSONObject jsonObject = new JSONObject(apLoginUserPreferences.getPreferences());
		Set<FacilityEntity> facilities = facilityService.getActiveFacilityList(locale);
		boolean isPresent = false;
		// Holds the ids of the active facilities; only these can receive the new preference.
		List<String> activefacilities = new ArrayList<>();
		if (!facilities.isEmpty()) {			
			facilities.forEach(e -> {
				activefacilities.add(e.getFacilityId());
			});
		} else if (facilities.isEmpty()) {
			// With no active facility the request ends with 404, the generic failure message and
			// NO_ACTIVE_PRODUCT as data, and the stored preferences stay untouched.
			ApLoginResponseDTO responseDto = new ApLoginResponseDTO(null, responseMessageService
					.getResponseMessage("USER_PREFERENCES_MODIFY_FAILED", locale), HttpStatus.NOT_FOUND);
			String localizedMsg = responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT", locale);
			responseDto.setData(localizedMsg);
			return new ResponseEntity<ApLoginResponseDTO>(responseDto, HttpStatus.NOT_FOUND);
		}
		// The summary map is keyed by facility id; if it is null or empty, the else branch answers
		// 404 with NO_STATISTIC_FOUND.
		facilitySummaryDataMap = facilitySummaryService.getFacilitySummaryDataStatus(locale);
		if (facilitySummaryDataMap != null && !facilitySummaryDataMap.isEmpty()) {
			for (String id : activefacilities) {
				FacilitySummaryDataObject facilitySummaryObj = new FacilitySummaryDataObject();
				facilitySummaryObj = facilitySummaryDataMap.get(id);
				// Active facilities missing from the summary map are skipped.
				if (facilitySummaryObj != null) {
					List<String> Statistics = new ArrayList<>();
					// Candidate names come from the lists in getStatistics and, for
					// ProductSummaryData, from the custom statistic names in getDataAndStat. A
					// ProductSummaryData with empty getStatistics uses only the custom names;
					// otherwise both sources are joined. Example: statistics {"group": ["Temp",
					// "Speed"]} plus a custom "Load" give ["Temp", "Speed", "Load"].
					if (facilitySummaryObj instanceof ProductSummaryData
							&& ObjectUtils.isEmpty(facilitySummaryObj.getStatistics())) {
						ProductSummaryData summaryData = (ProductSummaryData) facilitySummaryObj;
						if (!ObjectUtils.isEmpty(summaryData.getDataAndStat())) {
							Statistics = summaryData.getDataAndStat().getData().stream()
									.flatMap(dataDto -> dataDto.getStatistics().stream().map(CustomStatDTO::getName))
									.collect(Collectors.toList());
						}
					} else {
						// Each map value is a collection of names, flattened into one list;
						// duplicates across groups remain but do not affect the contains checks
						// below.
						Statistics = facilitySummaryObj.getStatistics().values().stream().flatMap(Collection::stream)
								.collect(Collectors.toList());
						if (facilitySummaryObj instanceof ProductSummaryData) {
							ProductSummaryData summaryData = (ProductSummaryData) facilitySummaryObj;
							if (!ObjectUtils.isEmpty(summaryData.getDataAndStat())) {
								Statistics.addAll(summaryData.getDataAndStat().getData().stream()
										.flatMap(dataDto -> dataDto.getStatistics().stream().map(CustomStatDTO::getName))
										.collect(Collectors.toList()));
							}
						}
					}
					try {
						// org.json's get throws JSONException with a message ending in "not
						// found." when the facility has no key yet, which the catch block relies
						// on.
						String jsonPreference = (String) jsonObject.get(id);
						// An existing but empty stored value is left as it is, even when the
						// facility offers the statistic.
						if (jsonPreference != null && !jsonPreference.isEmpty()) {
							// The entry is replaced only when this facility offers the requested
							// statistic; isPresent records that at least one facility was updated.
							if (Statistics.contains(statsName)) {
								jsonObject.remove(id);
								jsonObject.put(id, statsName);
								isPresent = true;
							}
						}
					} catch (JSONException e) {
						// no preference stored yet for this facility
						if (e.getMessage().contains("not found")) {
							// A missing key gets a new entry under the same condition as above; a
							// JSONException with any other message leaves this facility unchanged
							// and the loop goes on.
							if (Statistics.contains(statsName)) {
								jsonObject.remove(id);
								jsonObject.put(id, statsName);
								isPresent = true;
							}
						}
					}
				}
			}
			// If no active facility took the statistic, 412 is returned with INVALID_STATISTIC and
			// nothing is saved.
			if (!isPresent) {
				ApLoginResponseDTO responseDto = new ApLoginResponseDTO(null, responseMessageService
						.getResponseMessage("USER_PREFERENCES_MODIFY_FAILED", locale), HttpStatus.PRECONDITION_FAILED);
				String localizedMsg = responseMessageService.getResponseMessage("INVALID_STATISTIC", locale);
				responseDto.setData(localizedMsg);
				return new ResponseEntity<ApLoginResponseDTO>(responseDto, HttpStatus.PRECONDITION_FAILED);
			}
			// The whole JSON object is serialized and saved, so facilities not touched in the loop
			// keep their values. Example: stored {"f1":"Temp","f2":"Speed"}, statsName "Load",
			// only f1 offers Load: {"f1":"Load","f2":"Speed"} is saved and 200 returned.
			String userPreferences = jsonObject.toString();
			userPreferenceService.editUserPreference(userPreferences, loggedInUserId);
			// On success the response carries only the localized success message; data stays null.
			ApLoginResponseDTO responseDto = new ApLoginResponseDTO(null, responseMessageService
					.getResponseMessage("USER_PREFERENCES_MODIFY_SUCCESS", locale), HttpStatus.OK);
			return new ResponseEntity<ApLoginResponseDTO>(responseDto, HttpStatus.OK);

		} else {
			ApLoginResponseDTO responseDto = new ApLoginResponseDTO(null, responseMessageService
					.getResponseMessage("USER_PREFERENCES_MODIFY_FAILED", locale), HttpStatus.NOT_FOUND);
			String localizedMsg = responseMessageService.getResponseMessage("NO_STATISTIC_FOUND", locale);
			responseDto.setData(localizedMsg);
			return new ResponseEntity<ApLoginResponseDTO>(responseDto, HttpStatus.NOT_FOUND);
		}
	}
}
