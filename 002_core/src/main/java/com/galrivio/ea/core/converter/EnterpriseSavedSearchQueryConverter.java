/*
 * Converts saved enterprise searches between entity and DTO form. The four search-criteria fields
 * are JSON strings in EnterpriseSearchQueryEntity; they are parsed into objects on read and
 * serialized back on write, using one shared Jackson ObjectMapper. On read, timestamps become
 * DateDTOs whose labels come from convertDate. convertDate takes its date and time formats from
 * the logged-in user's "mypreferencesetting" preference. If that yields nothing, it reads the
 * properties file named by the setting.file.name environment property. The two-argument convert
 * builds an update entity that keeps identity fields from the stored entity and takes everything
 * else from the DTO.
 */
package com.galrivio.ea.core.converter;

import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginCustomUserDetailsService;
import com.galrivio.ap.globalformat.core.APDateTimeFormatter;
import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSavedSearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.db.rdbms.entity.EnterpriseSavedSearchQueryEntity;
import com.galrivio.ea.core.db.rdbms.entity.EnterpriseSearchQueryEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * The Class EnterpriseSavedSearchQueryConverter.
 */
@Component
public class EnterpriseSavedSearchQueryConverter {
	
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(EnterpriseSavedSearchQueryConverter.class);

	
	/** The object mapper. */
	private final ObjectMapper objectMapper = new ObjectMapper();
	
	/**
	 * Read only in getGlobalPreferences, to locate the global settings file.
	 */
	@Autowired
	Environment env;
	
	/**
	 * Loads the stored preference JSON for the user id returned by customUserDetailsService.
	 */
	@Autowired
	private IApLoginUserPreferencesService apLoginUserPreferencesService;
	
	@Autowired
	private ApLoginCustomUserDetailsService customUserDetailsService;
	
	/**
	 * The Constant HOUR_24_FORMAT.
	 */
	private static final String HOUR_24_FORMAT = "24-hour";
	
	/**
	 * The Constant HOUR_12_FORMAT.
	 */
	private static final String HOUR_12_FORMAT = "12-hour";
	
	/**
	 * The Constant TIME_FORMAT.
	 */
	private static final String TIME_FORMAT = "timeFormat";
	
	/**
	 * The Constant DATE_FORMAT.
	 */
	private static final String DATE_FORMAT = "dateFormat";

	/**
	 * Convert.
	 *
	 * @param savedSearchQueryEntity the saved search query entity
	 * @return the enterprise saved search query DTO
	 * @throws JsonParseException the json parse exception
	 * @throws JsonMappingException the json mapping exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws NoSupportedUnitException 
	 */
	public EnterpriseSavedSearchQueryDTO convert(EnterpriseSavedSearchQueryEntity savedSearchQueryEntity) throws JsonParseException, JsonMappingException, IOException, NoSupportedUnitException {

		// Each JSON field is parsed only when non-empty; an empty field leaves the matching DTO
		// field null.
		EnterpriseSavedSearchQueryDTO searchQueryDTO = new EnterpriseSavedSearchQueryDTO();
		EnterpriseSearchDTO searchDTO = new EnterpriseSearchDTO();
		if (!ObjectUtils.isEmpty(savedSearchQueryEntity.getQuery().getSearchQuery())) {
			searchDTO.setSearchObj(objectMapper.readValue(savedSearchQueryEntity.getQuery().getSearchQuery(),
					SearchQueryDTO.class));
		}
		if (!ObjectUtils.isEmpty(savedSearchQueryEntity.getQuery().getFacility())) {
			// Reading with List.class gives an untyped list holding whatever Jackson maps the JSON
			// elements to, such as maps, strings or numbers.
			searchDTO.setFacility(
					objectMapper.readValue(savedSearchQueryEntity.getQuery().getFacility(), List.class));
		}
		if (!ObjectUtils.isEmpty(savedSearchQueryEntity.getQuery().getFacilityQuery())) {
			searchDTO.setFacilityQuery(objectMapper
					.readValue(savedSearchQueryEntity.getQuery().getFacilityQuery(), List.class));
		}
		if (!ObjectUtils.isEmpty(savedSearchQueryEntity.getQuery().getSelectedProductGroups())) {
			searchDTO.setSelectedProductGroups(objectMapper
					.readValue(savedSearchQueryEntity.getQuery().getSelectedProductGroups(), List.class));
		}
		// String.valueOf turns the entity id into the string id the DTO carries.
		searchQueryDTO.setId(String.valueOf(savedSearchQueryEntity.getId()));
		searchQueryDTO.setName(savedSearchQueryEntity.getName());
		searchQueryDTO.setUserName(savedSearchQueryEntity.getUserName());
		searchQueryDTO.setIsPrivate(savedSearchQueryEntity.getPrivate());
		// Date.from needs non-null instants, so dateAdded and dateUpdated must be set on the
		// entity. Each label depends on the current user's preferences at call time.
		searchQueryDTO.setDateAdded(
				new DateDTO(savedSearchQueryEntity.getDateAdded(), convertDate(Date.from(savedSearchQueryEntity.getDateAdded()))));
		searchQueryDTO.setDateUpdated(
				new DateDTO(savedSearchQueryEntity.getDateUpdated(), convertDate(Date.from(savedSearchQueryEntity.getDateUpdated()))));
		searchQueryDTO.setEnterpriseSearchDTO(searchDTO);
		return searchQueryDTO;
	}

	/**
	 * Convert.
	 *
	 * @param savedSearchQueryDTO the saved search query DTO
	 * @return the enterprise saved search query entity
	 * @throws JsonParseException the json parse exception
	 * @throws JsonMappingException the json mapping exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public EnterpriseSavedSearchQueryEntity convert(EnterpriseSavedSearchQueryDTO savedSearchQueryDTO)
			throws JsonParseException, JsonMappingException, IOException {
		// No id is set, so the result describes a new record rather than an existing one.
		EnterpriseSavedSearchQueryEntity savedSearchQueryEntity = new EnterpriseSavedSearchQueryEntity();
		EnterpriseSearchQueryEntity searchQueryEntity = new EnterpriseSearchQueryEntity();
		// If the whole search DTO is empty, all four query strings stay unset.
		if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO())) {
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getSearchObj())) {
				searchQueryEntity.setSearchQuery(
						objectMapper.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getSearchObj()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacility())) {
				searchQueryEntity.setFacility(
						objectMapper.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacility()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacilityQuery())) {
				searchQueryEntity.setFacilityQuery(objectMapper
						.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacilityQuery()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getSelectedProductGroups())) {
				searchQueryEntity.setSelectedProductGroups(objectMapper
						.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getSelectedProductGroups()));
			}
		}
		savedSearchQueryEntity.setName(savedSearchQueryDTO.getName());
		savedSearchQueryEntity.setUserName(savedSearchQueryDTO.getUserName());
		savedSearchQueryEntity.setPrivate(savedSearchQueryDTO.getIsPrivate());
		if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getDateAdded())) {
			// DateDTO.getDate is read as epoch milliseconds.
			savedSearchQueryEntity.setDateAdded(Instant.ofEpochMilli(savedSearchQueryDTO.getDateAdded().getDate()));
		} else {
			// A missing date defaults to the current instant; dateUpdated does the same below.
			savedSearchQueryEntity.setDateAdded(Instant.now());
		}

		if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getDateUpdated())) {
			savedSearchQueryEntity.setDateUpdated(Instant.ofEpochMilli(savedSearchQueryDTO.getDateUpdated().getDate()));
		} else {
			savedSearchQueryEntity.setDateUpdated(Instant.now());
		}
		savedSearchQueryEntity.setQuery(searchQueryEntity);
		return savedSearchQueryEntity;
	}

	/**
	 * Convert.
	 *
	 * @param savedSearchQueryDTO the saved search query DTO
	 * @param savedQueryEntity the saved query entity
	 * @return the enterprise saved search query entity
	 * @throws JsonParseException the json parse exception
	 * @throws JsonMappingException the json mapping exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public EnterpriseSavedSearchQueryEntity convert(EnterpriseSavedSearchQueryDTO savedSearchQueryDTO,
			EnterpriseSavedSearchQueryEntity savedQueryEntity) throws JsonParseException, JsonMappingException, IOException {
		// An empty DTO gives null, and savedQueryEntity is not touched.
		if (ObjectUtils.isEmpty(savedSearchQueryDTO)) {
			return null;
		}
		// A fresh entity is built instead of editing savedQueryEntity. Only the id, dateAdded and
		// the query id carry over, so any JSON field missing from the DTO comes out null.
		EnterpriseSavedSearchQueryEntity updatedQueryEntity = new EnterpriseSavedSearchQueryEntity();
		updatedQueryEntity.setId(savedQueryEntity.getId());
		updatedQueryEntity.setDateAdded(savedQueryEntity.getDateAdded());
		EnterpriseSearchQueryEntity updatedQuery = new EnterpriseSearchQueryEntity();
		updatedQuery.setId(savedQueryEntity.getQuery().getId());
		updatedQueryEntity.setQuery(updatedQuery);
		if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO())) {
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getSearchObj())) {
				updatedQueryEntity.getQuery().setSearchQuery(
						objectMapper.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getSearchObj()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacility())) {
				updatedQueryEntity.getQuery().setFacility(
						objectMapper.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacility()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacilityQuery())) {
				updatedQueryEntity.getQuery().setFacilityQuery(objectMapper
						.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getFacilityQuery()));
			}
			if (!ObjectUtils.isEmpty(savedSearchQueryDTO.getEnterpriseSearchDTO().getSelectedProductGroups())) {
				updatedQueryEntity.getQuery().setSelectedProductGroups(objectMapper
						.writeValueAsString(savedSearchQueryDTO.getEnterpriseSearchDTO().getSelectedProductGroups()));
			}
		}
		updatedQueryEntity.setName(savedSearchQueryDTO.getName());
		updatedQueryEntity.setUserName(savedSearchQueryDTO.getUserName());
		updatedQueryEntity.setPrivate(savedSearchQueryDTO.getIsPrivate());
		// The DTO's dateUpdated is ignored; the update time is always the current instant.
		updatedQueryEntity.setDateUpdated(Instant.now());
		return updatedQueryEntity;
	}
	
	/**
	 * Convert date.
	 *
	 * @param date the date
	 * @return the string
	 * @throws NoSupportedUnitException
	 */
	public String convertDate(Date date) throws NoSupportedUnitException {
		// User preferences are tried first. An empty map, which getUserPreferences also returns
		// after any error, falls back to the global file.
		Map<String, String> preference= getUserPreferences();
		if(ObjectUtils.isEmpty(preference)) {
			preference = getGlobalPreferences();
		}
		// DATE_FORMAT must hold a SimpleDateFormat pattern. The time part is formatted separately
		// below, and the result joins them as date, comma, space, time.
		DateFormat dateFormat = new SimpleDateFormat(preference.get(DATE_FORMAT));
		String resultDate =  dateFormat.format(date);
		String resultTime = "";
		// The comparison ignores case, so "12-Hour" also selects the 12-hour format. Any value
		// other than the two constants throws.
		if (preference.get(TIME_FORMAT).equalsIgnoreCase(HOUR_12_FORMAT)) {
			resultTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_12HOUR_INCLUDE_SECONDS);
		} else if (preference.get(TIME_FORMAT).equalsIgnoreCase(HOUR_24_FORMAT)) {
			resultTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_24HOUR_INCLUDE_SECONDS);
		} else {
			throw new NoSupportedUnitException("INVALID_DATE_FORMAT");
		}
		return resultDate + ", " + resultTime;
	}
	
	public Map<String, String> getUserPreferences()  {
		 Map<String, String> mypreference=new HashMap<>();
		try {
			// Any exception from here on, including a missing "mypreferencesetting" key, is caught
			// below and leaves the map empty.
			long loggedInUserId = customUserDetailsService.getLoggedInUserId();
			ApLoginUserPreferences apLoginUserPreferences = apLoginUserPreferencesService.getPreferences(loggedInUserId);
			if (!ObjectUtils.isEmpty(apLoginUserPreferences)
					&& !ObjectUtils.isEmpty(apLoginUserPreferences.getPreferences())) {
				// The preference blob is parsed as JSON. The nested object is written back to text
				// and then read into a Map by Jackson.
				String preferenceString = new JSONObject(apLoginUserPreferences.getPreferences())
						.getJSONObject("mypreferencesetting").toString();
				if (!StringUtils.isEmpty(preferenceString)) {
					mypreference = objectMapper.readValue(preferenceString, Map.class);
				}
			}
		}catch(Exception e) {
			// Only the message is logged; the caller gets an empty map and switches to global
			// preferences.
			LOG.error("ERROR_MESSAGE_FOR_LOG: " + e.getLocalizedMessage());
		}
		return mypreference;
		
	}
	public Map<String, String> getGlobalPreferences() throws NoSupportedUnitException {
		// Try-with-resources closes the stream. Any failure, including an unset property or a
		// missing or unreadable file, becomes NoSupportedUnitException("PREFERENCES_NOT_EXIST").
		try (FileInputStream in = new FileInputStream(env.getProperty("setting.file.name"))) {
			Properties props = new Properties();
			props.load(in);
			Map<String, String> datePreferences = new HashMap<>();
			// Absent property keys are stored as null values under the date and time keys that
			// convertDate reads.
			datePreferences.put(DATE_FORMAT, props.getProperty("SELECTED_DATE_FORMAT"));
			datePreferences.put(TIME_FORMAT, props.getProperty("SELECTED_TIME_FORMAT"));
			return datePreferences;
		} catch (Exception e) {
			throw new NoSupportedUnitException("PREFERENCES_NOT_EXIST");
		}
	}
}
