/*
 * Runs searches across several facilities. It builds the search-type menu for the client and sends
 * a query to facilities through the MQTT-backed search data service. Each facility reply is sorted
 * into either a result or an error. Result rows are stored under a request id, either in the H2
 * cache repository or in the main repository. Paged table rows are later read back from whichever
 * store isCacheEnabled picks, so the cache flag has to agree between saving and reading one
 * request. The over-max path (V2) skips paging: it caps the summed total at 3000 and returns the
 * saved rows directly. Stored over-max rows can then be exported as an Excel or PDF file in a
 * local report directory.
 */
package com.galrivio.ea.core.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.globalformat.core.APUnitConverter;
import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.ap.globalformat.model.VolumeUnit;
import com.galrivio.ap.services.exception.SearchExecuteEmptyResultException;
import com.galrivio.ap.services.geolocation.dto.IdentityDTO;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.ap.services.mqttclient.dto.HeartBeatMessageData;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.reportgenerator.builder.EasyExcelReportBuilder;
import com.galrivio.ap.services.reportgenerator.builder.PackageScanTime;
import com.galrivio.ap.services.reportgenerator.builder.PdfReportBuilder;
import com.galrivio.ap.services.reportgenerator.dto.FetchImageDto;
import com.galrivio.ap.services.reportgenerator.factory.ReportBuilderFactory;
import com.galrivio.ap.services.settings.controller.DataConversionService;
import com.galrivio.ap.services.settings.dto.ColumnDataDTO;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.ap.services.settings.dto.TableCellDataDTO;
import com.galrivio.as.models.common.v1.ActivityTableDTO;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.ObjectDetailsDTO;
import com.galrivio.as.models.common.v1.UnitDataDTO;
import com.galrivio.as.models.common.v1.search.SearchResultDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.constants.ConfigurationConstants;
import com.galrivio.ea.core.controller.constants.ReportTypeEnum;
import com.galrivio.ea.core.controller.constants.TableCellDataTypeEnum;
import com.galrivio.ea.core.controller.dto.common.SearchDataByOverMaxDTO;
import com.galrivio.ea.core.controller.dto.common.SearchDataDBDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilitySearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.OvermaxReportRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchConditionDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchOptionsDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchParamDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchTypeDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.OverMaxSearchReponseDTO;
import com.galrivio.ea.core.db.h2.configuration.H2Config;
import com.galrivio.ea.core.db.h2.repository.ISearchDataH2Repository;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.db.rdbms.repository.ISearchDataRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.FacilityMqttTimezoneService;
import com.galrivio.ea.core.mqtt.service.FacilitySearchDataService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.FacilityStatus;
import com.galrivio.ea.core.utility.ValidationComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.management.InvalidAttributeValueException;
import javax.persistence.NoResultException;

import net.bytebuddy.utility.RandomString;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.junit.platform.commons.PreconditionViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * Spring service, a singleton under the default scope. The cacheEnabled field is shared instance
 * state. The cache-or-database choices in this class read it, and enableCache and disableCache
 * change it for all later callers.
 */
@Service
public class FacilitySearchService implements IFacilitySearchService {

	public static final Logger LOG = LoggerFactory.getLogger(FacilitySearchService.class);

	@Autowired
	private IFacilityRepository facilityRepository;

	@Autowired
	private IResponseMessageService responseMessageService;

	@Autowired
	private IFacilityService facilityService;

	@Autowired
	private IApLoginCustomUserDetailsService customUserDetailsService;

	@Autowired
	private ISearchDataRepository searchDataRepository;

	@Autowired
	private FacilitySearchDataService facilitySearchDataService;

	@Autowired
	private IUserPreferenceService userPreferenceService;

	@Autowired
	private ValidationComponent validationComponent;

	@Autowired
	private ISearchDataH2Repository searchDataH2Repository;

	@Autowired
	private DataConversionService dataConversionService;

	@Autowired
	private H2Config h2Config;
	@Autowired
	private ReportBuilderFactory reportBuilder;
	/**
	 * Raw text of the cache switch. isCacheEnabled treats any non-null value other than "false"
	 * (ignoring case) as on, but only after the H2 configuration reports that the cache was
	 * created.
	 */
	@Value("${cache.search.data}")
	private String cacheEnabled;

	/**
	 * Comma-separated priority list of device keys, read by filterAndSetImageUrls. The first
	 * listed device that has both a full URL and a thumbnail URL supplies the over-max images.
	 */
	@Value("#{'${hardcoded.devices.for.image:null}'.split(',')}")
	private List<String> hardcodedDevicesForImage;

	/**
	 * Subdirectory of the working directory where reports are written. An empty value makes
	 * buildReportDirPath fall back to "reports".
	 */
	@Value("${report.dir.path:}")
	private String reportDirectoryPath;

	/**
	 * ENABLE_CACHE and DISABLE_CACHE are the values written by enableCache and disableCache. ALL
	 * is sent as systemName and systemGroupId when a facility query names no systems or groups.
	 */
	private final static String ENABLE_CACHE = "true";
	private final static String DISABLE_CACHE = "false";
	private final static String ALL = "all";

	/**
	 * Passed as the precision argument to each distance conversion in the setDimension methods:
	 * length, width, height, longest side, girth and gap.
	 */
	private final Integer PRECISION = 2;

	/**
	 * Passed unchanged to the table-building call of both report builders. It is 5 when the
	 * property is absent.
	 */
	@Value("${process.wait.duration:5}")
	private Integer processWaitDuration;

	/**
	 * Returns eight search types in this order: byBarcode, byOverMax, byNoReads,
	 * byUnassignedObject, byDimensions, byGap, byAngle, byBoxFactor. All of them share one
	 * subcondition list from createSubConditions. Every label, placeholder and error text is
	 * resolved through the response message service for the locale, so a failed lookup surfaces
	 * here as ApI18nL10NInvalidDataException.
	 */
	@Override
	public SearchOptionsDTO getSearchOptions(final String locale) throws ApI18nL10NInvalidDataException, JSONException {
		final SearchOptionsDTO searchOptions = new SearchOptionsDTO();
		final List<SearchTypeDTO> searchTypes = new ArrayList<SearchTypeDTO>();
		// Built once and attached to every type below. It is the same list instance, so changing
		// it after this point would show in all eight types.
		final List<SearchConditionDTO> subConditions = createSubConditions(locale);

		// The validation list pairs a regular expression with a second constraint string. The last
		// argument is the localized text the client shows when validation fails.
		SearchConditionDTO barcodeCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "barcodeSearchPattern" }), "",
				Arrays.asList(new String[] {
						responseMessageService.getResponseMessage("BARCODE_PLCEHOLDER", locale) }),
				TableCellDataTypeEnum.STRING, TableCellDataTypeEnum.TEXT, true, true,
				Arrays.asList(new String[] { "^[\\x20-\\x7E]+$", "20-34" }),
				responseMessageService.getResponseMessage("SEARCH_PATTERN_VALIDATION_ERROR", locale));
		final List<SearchConditionDTO> barcodeConditions = new ArrayList<SearchConditionDTO>();
		barcodeConditions.add(barcodeCondition);
		SearchParamDTO searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		searchParams.setCondition(barcodeConditions);

		// The unit text is empty here. Only byOverMax, byDimensions and byGap carry the unit from
		// getUnitSystemList, and byAngle carries the localized DEGREES label instead.
		SearchTypeDTO barcodeSearchType = new SearchTypeDTO("byBarcode",
				responseMessageService.getResponseMessage("SEARCH_BY_BARCODE", locale), true, "", searchParams, true);
		searchTypes.add(barcodeSearchType);

		/** Search by overmax - start **/
		final List<SearchConditionDTO> overMaxConditions = new ArrayList<>();
		// Over-max conditions, in order: barcode pattern, error code, common-conditions dropdown,
		// longest side, girth. This conditionsDTO variable is reused for each entry, which works
		// because each entry is added to the list before the variable is reassigned.
		SearchConditionDTO conditions = new SearchConditionDTO(
				Arrays.asList(new String[] { "barcodeSearchPattern" }),
				"Barcode",
				Arrays.asList(new String[] {
						responseMessageService.getResponseMessage("BARCODE_PLCEHOLDER", locale) }),
				TableCellDataTypeEnum.STRING,
				TableCellDataTypeEnum.TEXT,
				true,
				true,
				Arrays.asList(new String[] { "^[\\x20-\\x7E]+$", "20-34" }),
				responseMessageService.getResponseMessage("SEARCH_PATTERN_VALIDATION_ERROR", locale));
		overMaxConditions.add(conditions);
		// The error-code pattern accepts digits separated by commas, with optional spaces after
		// each comma. "12, 7,3" matches; "12," and "a1" do not.
		conditions = new SearchConditionDTO(
				Arrays.asList(new String[] { "udfValue" }),
				"Error Code",
				Arrays.asList(new String[] {
						responseMessageService.getResponseMessage("UDF_VALUE_PLACEHOLDER", locale) }),
				TableCellDataTypeEnum.STRING,
				TableCellDataTypeEnum.TEXT,
				true,
				true,
				Arrays.asList(new String[] { "^\\d+(,\\s*\\d+)*$", "20-34" }),
				responseMessageService.getResponseMessage("ERROR_CODE_VALIDATION_ERROR", locale));
		overMaxConditions.add(conditions);
		// This dropdown has a single empty validation entry and an empty error message, unlike the
		// text conditions around it.
		conditions = new SearchConditionDTO(
				Arrays.asList(new String[] { "conditions" }),
				"Common Conditions",
				Arrays.asList(new String[] {
						responseMessageService.getResponseMessage("COMMON_CONDITIONS_PLACEHOLDER", locale) }),
				TableCellDataTypeEnum.STRING,
				TableCellDataTypeEnum.DROPDOWN,
				true,
				true,
				Arrays.asList(new String[] { "" }),
				"");
		overMaxConditions.add(conditions);

		// Longest side and girth use FLOAT for both the data type and the input type. The
		// dimension, gap and box-factor conditions further down use NUMBER as the input type.
		conditions = new SearchConditionDTO(
				Arrays.asList(new String[] { "longestSide" }),
				"Longest Side",
				Arrays.asList(
						new String[] { responseMessageService.getResponseMessage("LONGEST_SIDE_PLACEHOLDER", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.FLOAT,
				true,
				true,
				Arrays.asList(new String[] { "", "0,2147483647" }),
				responseMessageService.getResponseMessage("Max value should be greater than Min value", locale));
		overMaxConditions.add(conditions);
		conditions = new SearchConditionDTO(
				Arrays.asList(new String[] { "girth" }),
				"Girth",
				Arrays.asList(
						new String[] { responseMessageService.getResponseMessage("GIRTH_PLACEHOLDER", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.FLOAT,
				true,
				true,
				Arrays.asList(new String[] { "", "0,2147483647" }),
				responseMessageService.getResponseMessage("Max value should be greater than Min value", locale));
		overMaxConditions.add(conditions);
		// searchParams is reassigned for each type, so each SearchTypeDTO gets its own
		// SearchParamDTO with its own condition list while sharing subConditions.
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		searchParams.setCondition(overMaxConditions);
		// getUnitSystemList reads the properties file and the user preference on every call. This
		// method calls it three times, once each for byOverMax, byDimensions and byGap.
		SearchTypeDTO byOvermax = new SearchTypeDTO("byOverMax",
				responseMessageService.getResponseMessage("byOverMax", locale),
				true,
				getUnitSystemList(locale),
				searchParams,
				true);
		searchTypes.add(byOvermax);

		/** Search by overmax - end **/
		final List<SearchConditionDTO> noReadConditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		searchParams.setCondition(noReadConditions);
		SearchTypeDTO noReadSearchType = new SearchTypeDTO("byNoReads",
				responseMessageService.getResponseMessage("SEARCH_BY_NO_READ", locale), false, "", searchParams, false);
		searchTypes.add(noReadSearchType);

		final List<SearchConditionDTO> unsignedConditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		searchParams.setCondition(unsignedConditions);
		SearchTypeDTO unsignedSearchType = new SearchTypeDTO("byUnassignedObject",
				responseMessageService.getResponseMessage("SEARCH_BY_UNASSIGNED_OBJECT", locale), false, "",
				searchParams, false);
		searchTypes.add(unsignedSearchType);

		final List<SearchConditionDTO> dimensionConditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		// Each dimension condition names a min field and a max field. The MIN and MAX placeholders
		// follow in the same order, so the client pairs them by position.
		SearchConditionDTO lengthCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "minLength", "maxLength" }),
				responseMessageService.getResponseMessage("SELECT_LENGTH", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("MIN", locale),
						responseMessageService.getResponseMessage("MAX", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.NUMBER, true, true, Arrays.asList(new String[] { "", "0, 2147483647" }),
				responseMessageService.getResponseMessage("DIMENSION_VALIDATION_ERROR", locale));
		dimensionConditions.add(lengthCondition);
		SearchConditionDTO heightCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "minHeight", "maxHeight" }),
				responseMessageService.getResponseMessage("SELECT_HEIGHT", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("MIN", locale),
						responseMessageService.getResponseMessage("MAX", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.NUMBER, true, true, Arrays.asList(new String[] { "", "0, 2147483647" }),
				responseMessageService.getResponseMessage("DIMENSION_VALIDATION_ERROR", locale));
		dimensionConditions.add(heightCondition);
		SearchConditionDTO widthCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "minWidth", "maxWidth" }),
				responseMessageService.getResponseMessage("SELECT_WIDTH", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("MIN", locale),
						responseMessageService.getResponseMessage("MAX", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.NUMBER, true, true, Arrays.asList(new String[] { "", "0, 2147483647" }),
				responseMessageService.getResponseMessage("DIMENSION_VALIDATION_ERROR", locale));
		dimensionConditions.add(widthCondition);
		searchParams.setCondition(dimensionConditions);
		SearchTypeDTO dimensionSearchType = new SearchTypeDTO("byDimensions",
				responseMessageService.getResponseMessage("SEARCH_BY_DIMENSION", locale), false, getUnitSystemList(locale),
				searchParams, true);
		searchTypes.add(dimensionSearchType);

		final List<SearchConditionDTO> gapConditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		// Gap uses the field names minValueUnit and maxValueUnit, which keeps them distinct from
		// minValue and maxValue used by the box-factor condition.
		SearchConditionDTO gapCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "minValueUnit", "maxValueUnit" }),
				responseMessageService.getResponseMessage("SELECT_VALUE", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("MIN", locale),
						responseMessageService.getResponseMessage("MAX", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.NUMBER, true, true, Arrays.asList(new String[] { "", "0, 2147483647" }),
				responseMessageService.getResponseMessage("DIMENSION_VALIDATION_ERROR", locale));
		gapConditions.add(gapCondition);
		searchParams.setCondition(gapConditions);
		SearchTypeDTO gapSearchType = new SearchTypeDTO("byGap",
				responseMessageService.getResponseMessage("SEARCH_BY_GAP", locale), false, getUnitSystemList(locale),
				searchParams, true);
		searchTypes.add(gapSearchType);

		final List<SearchConditionDTO> angleConditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		// Angle takes a less-than and greater-than pair with its own range entry. Its unit text
		// comes from the DEGREES message rather than from the unit system.
		SearchConditionDTO angleCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "angleLessThan", "angleGreaterThan" }),
				responseMessageService.getResponseMessage("ANGLE_PLCEHOLDER", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("LESS_THAN", locale),
						responseMessageService.getResponseMessage("GREATER_THAN", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.ANGLE, true, true, Arrays.asList(new String[] { "", "-180,180" }),
				responseMessageService.getResponseMessage("INVALID_ANGLE_RANGE", locale));
		angleConditions.add(angleCondition);
		searchParams.setCondition(angleConditions);
		SearchTypeDTO angleSearchType = new SearchTypeDTO("byAngle",
				responseMessageService.getResponseMessage("SEARCH_BY_ANGLE", locale), false,
				responseMessageService.getResponseMessage("DEGREES", locale), searchParams, true);
		searchTypes.add(angleSearchType);

		final List<SearchConditionDTO> boxFactoronditions = new ArrayList<SearchConditionDTO>();
		searchParams = new SearchParamDTO();
		searchParams.setSubCondition(subConditions);
		// The box factor has its own range entry and an empty unit text, so no unit suffix goes
		// with it.
		SearchConditionDTO boxFactorCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "minValue", "maxValue" }),
				responseMessageService.getResponseMessage("SELECT_VALUE", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("MIN", locale),
						responseMessageService.getResponseMessage("MAX", locale) }),
				TableCellDataTypeEnum.FLOAT,
				TableCellDataTypeEnum.NUMBER, true, true, Arrays.asList(new String[] { "", "0,1" }),
				responseMessageService.getResponseMessage("DIMENSION_VALIDATION_ERROR", locale));
		boxFactoronditions.add(boxFactorCondition);
		searchParams.setCondition(boxFactoronditions);
		SearchTypeDTO boxFactorSearchType = new SearchTypeDTO("byBoxFactor",
				responseMessageService.getResponseMessage("SEARCH_BY_BOX_FACTOR", locale), false, "", searchParams, true);
		searchTypes.add(boxFactorSearchType);

		searchOptions.setSearchTypes(searchTypes);

		return searchOptions;
	}

	/**
	 * Builds a button-style preset such as "today". It has STRING data, an empty placeholder list,
	 * both flags set to BOOLEAN_ICON_TRUE, a single empty validation entry and no error text.
	 */
	public SearchConditionDTO getSearchSubCondition(String code, String label) {
		return new SearchConditionDTO(Arrays.asList(code), label, new ArrayList(), TableCellDataTypeEnum.STRING,
				TableCellDataTypeEnum.BUTTON, ConfigurationConstants.BOOLEAN_ICON_TRUE,
				ConfigurationConstants.BOOLEAN_ICON_TRUE, Arrays.asList(""), "");
	}

	/**
	 * Returns six subconditions in order: start date-time, end date-time, today, this week, this
	 * month, facility. The two date entries take a date placeholder and a time placeholder each.
	 */
	public List<SearchConditionDTO> createSubConditions(String locale) throws ApI18nL10NInvalidDataException {
		final List<SearchConditionDTO> subconditionList = new ArrayList<>();
		SearchConditionDTO startSubCondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "startDate" }),
				responseMessageService.getResponseMessage("START_DATE_TIME", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("SELECT_DATE", locale),
						responseMessageService.getResponseMessage("SELECT_TIME", locale) }),
				TableCellDataTypeEnum.DATETIME,
				TableCellDataTypeEnum.DATE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
				ConfigurationConstants.BOOLEAN_ICON_TRUE,
				Arrays.asList(new String[] { "" }),
				responseMessageService.getResponseMessage("START_DATE_VALIDATION_ERROR", locale));
		subconditionList.add(startSubCondition);
		SearchConditionDTO endDateSubcondition = new SearchConditionDTO(
				Arrays.asList(new String[] { "endDate" }),
				responseMessageService.getResponseMessage("END_DATE_TIME", locale),
				Arrays.asList(new String[] { responseMessageService.getResponseMessage("SELECT_DATE", locale),
						responseMessageService.getResponseMessage("SELECT_TIME", locale) }),
				TableCellDataTypeEnum.DATETIME,
				TableCellDataTypeEnum.DATE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
				ConfigurationConstants.BOOLEAN_ICON_TRUE,
				Arrays.asList(new String[] { "" }),
				responseMessageService.getResponseMessage("END_DATE_VALIDATION_ERROR", locale));
		subconditionList.add(endDateSubcondition);
		SearchConditionDTO subConditionToday = getSearchSubCondition("today",
				responseMessageService.getResponseMessage("TODAY", locale));
		subconditionList.add(subConditionToday);
		SearchConditionDTO subConditionWeek = getSearchSubCondition("week",
				responseMessageService.getResponseMessage("THIS_WEEK", locale));
		subconditionList.add(subConditionWeek);
		SearchConditionDTO subConditionMonth = getSearchSubCondition("month",
				responseMessageService.getResponseMessage("THIS_MONTH", locale));
		subconditionList.add(subConditionMonth);
		// The facility entry starts as a button like the presets and is then switched to a STRING
		// dropdown. The two setters must stay after getSearchSubCondition, or the button type
		// would remain.
		SearchConditionDTO subConditionFacility = getSearchSubCondition("facility",
				responseMessageService.getResponseMessage("FACILITY", locale));
		subConditionFacility.setType(TableCellDataTypeEnum.DROPDOWN);
		subConditionFacility.setDataType(TableCellDataTypeEnum.STRING);
		subconditionList.add(subConditionFacility);
		return subconditionList;
	}

	public String generateURL(String facilityId, Long objectScanTime, String id, String systemId) {

		final String currentResultSystem = "current-results" + "/" + "system";
		final String objectConstant = "object";
		String systemIdLoc = systemId;
		HeartBeatMessageData heartBeatMessageData = null;
		// Heartbeat data is looked up only when the static heartbeat map has entries and a
		// facility id is given. Otherwise setHeatBeatURL receives null and uses the stored URL or
		// the localhost default.
		if (TopicSubscriptionCallBack.getFacilityHeartbeatMap() != null
				&& !TopicSubscriptionCallBack.getFacilityHeartbeatMap().isEmpty()
				&& facilityId != null && !facilityId.isEmpty()) {
			heartBeatMessageData = TopicSubscriptionCallBack.getFacilityHeartbeatMap().get(facilityId);
		}
		String heartBeatURI = setHeatBeatURL(facilityId, heartBeatMessageData);

		// Both ids are trimmed because they are pasted into the path. A null id passes through
		// unchanged.
		if (systemId != null && !systemId.isEmpty()) {
			systemIdLoc = systemId.trim();
		}
		if (id != null && !id.isEmpty()) {
			id = id.trim();
		}
		String facilitySearchURL = "";
		if (heartBeatURI != null && !heartBeatURI.isEmpty()) {
			facilitySearchURL = heartBeatURI.trim() + "/" + currentResultSystem + "/" + systemIdLoc + "/"
					+ objectConstant + "/" + id + "?objectScanTime=" + objectScanTime;
		}
		return facilitySearchURL;
	}

	private String setHeatBeatURL(String facilityId, HeartBeatMessageData heartBeatMessageData) {
		String heartBeatURI = null;
		heartBeatURI = facilityService.getURL(facilityId);
		if ((heartBeatURI == null || heartBeatURI.isEmpty()) && heartBeatMessageData != null) {

			if (heartBeatMessageData.getHttpUrl() != null && !heartBeatMessageData.getHttpUrl().trim().isEmpty()) {
				heartBeatURI = heartBeatMessageData.getHttpUrl();

			} else if (heartBeatMessageData.getHttpsUrl() != null
					&& !heartBeatMessageData.getHttpsUrl().trim().isEmpty()) {

				heartBeatURI = heartBeatMessageData.getHttpsUrl();

			} else {
				heartBeatURI = "http://localhost:8080";

			}

		}
		if (heartBeatURI == null || heartBeatURI.trim().isEmpty()) {
			heartBeatURI = "http://localhost:8080";
		}
		return heartBeatURI;
	}

	/**
	 * Same stored-URL lookup but without heartbeat data. It falls back to the localhost default
	 * when the stored value is null or blank. getSearchData uses it for the facility-name link.
	 */
	public String generateFacilityURL(String facilityId) {
		String facilityURI = null;
		facilityURI = facilityService.getURL(facilityId);
		if (facilityURI == null || facilityURI.trim().isEmpty()) {
			facilityURI = "http://localhost:8080";
		}
		return facilityURI;
	}

	/**
	 * Only a JSON object passes, because org.json's JSONObject constructor rejects arrays and bare
	 * values. A body such as "[1]" therefore counts as invalid, and the parse error is logged at
	 * warn level.
	 */
	public boolean isJSONValid(String val) {
		try {
			new JSONObject(val);
		} catch (JSONException ex) {
			LOG.warn("JSON Object is not valid. ", ex);
			return false;
		}
		return true;
	}

	/**
	 * Reads one page of stored rows for a request and turns each into a table row with 14 columns.
	 * The store is chosen by isCacheEnabled, the same switch saveData uses for non-over-max rows.
	 * Row order comes from setPage. An empty or missing page gives an empty list rather than an
	 * exception.
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public List<RowDataDTO> getSearchData(Integer pageNumber, Integer pageSize, String sortAttribute,
			String sortDirection, String requestId, String locale)
			throws ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException, IOException,
			SearchExecuteEmptyResultException {

		LOG.info("getSearchData begin");
		// Example: sortAttribute "date" with "desc" gives packageScanTime descending, then
		// facilityName ascending.
		PageRequest page = setPage(sortAttribute, sortDirection, pageNumber, pageSize);

		Page<SearchDataEntity> searchDataPage = null;
		if (isCacheEnabled()) {
			searchDataPage = searchDataH2Repository.findByRequestId(requestId, page);
		} else {
			searchDataPage = searchDataRepository.findByRequestId(requestId, page);
		}
		if (searchDataPage == null || searchDataPage.getTotalElements() == 0L) {

			return new ArrayList<>();
		}

		final List<SearchDataEntity> searchDataList = searchDataPage.getContent();
		final List<RowDataDTO> rows = new ArrayList<RowDataDTO>(searchDataList.size());
		// Resolved once per call and appended after a space to the length, width, height and gap
		// cells, e.g. [12.5, " ", "mm"]. saveData converted those stored numbers into the unit
		// selected at save time.
		String selectedUnitSystem = getUnitSystemList(locale);
		String blankSpace = " ";
		// Raw preference JSON, handed to the date formatter together with each row's zone offset
		// to build the scan-time display text.
		String mypreferencesetting = userPreferenceService.getTableUserPreference("mypreferencesetting");

		for (int i = 0; i < searchDataList.size(); i++) {

			final RowDataDTO rowData = new RowDataDTO();
			final List<ColumnDataDTO> columns = new ArrayList<ColumnDataDTO>();
			// Called once per row, so each row triggers its own facility URL lookup.
			String facilityUrl = generateFacilityURL(searchDataList.get(i).getDeplomentId());
			// The third argument is the display type. LINK cells carry a URL in the seventh
			// argument (the facility URL here, the package URL for id and index); other cells pass
			// null.
			TableCellDataDTO cellData1 = new TableCellDataDTO(
					"CellData1",
					String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.LINK),
					Arrays.asList(new Object[] { searchDataList.get(i).getFacilityName() }),
					"Grey",
					500,
					facilityUrl,
					null,
					null,
					false, "facilityName", null);
			final ColumnDataDTO column1 = new ColumnDataDTO("productName", cellData1, false,
					null);
			columns.add(column1);

			TableCellDataDTO cellData2 = new TableCellDataDTO(
					"CellData2",
					String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.STRING),
					Arrays.asList(new Object[] { searchDataList.get(i).getFacilityLabel() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "facilityName", null);
			final ColumnDataDTO column2 = new ColumnDataDTO("productLabel", cellData2, false,
					null);

			columns.add(column2);

			TableCellDataDTO cellData3 = new TableCellDataDTO("CellData3", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.STRING),
					Arrays.asList(new Object[] { searchDataList.get(i).getSystemName() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "systemName", null);
			final ColumnDataDTO column3 = new ColumnDataDTO("systemName", cellData3, false,
					null);
			columns.add(column3);
			TableCellDataDTO cellData4 = new TableCellDataDTO("CellData4", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.STRING),
					Arrays.asList(new Object[] { searchDataList.get(i).getSystemGroup() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "systemGroup", null);
			final ColumnDataDTO column4 = new ColumnDataDTO("systemGroup", cellData4, false,
					null);
			columns.add(column4);
			TableCellDataDTO cellData5 = new TableCellDataDTO("CellData5", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.LINK), Arrays
							.asList(new Object[] { searchDataList.get(i).getPackageId() }),
					"Grey",
					500,
					searchDataList.get(i).getPackageUrl(),
					null,
					null,
					false, "objectId", null);
			final ColumnDataDTO column5 = new ColumnDataDTO("packageId", cellData5, false,
					null);
			columns.add(column5);

			// Package index sits between package id and scan time. Column order is the order of
			// adds, not the numbering of the cellData names.
			TableCellDataDTO cellData13 = new TableCellDataDTO("CellData13",
					String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.LINK), Arrays
							.asList(new Object[] { searchDataList.get(i).getPackageIndex() }),
					"Grey",
					500,
					searchDataList.get(i).getPackageUrl(),
					null,
					null,
					false, "objectIndex", null);
			final ColumnDataDTO column13 = new ColumnDataDTO("packageIndex", cellData13, false,
					null);
			columns.add(column13);

			// The zone offset comes from the static map filled by FacilityMqttTimezoneService. A
			// facility missing from the map yields null, which is passed on to the conversion
			// service as is.
			ZoneOffset zoneOffset = FacilityMqttTimezoneService.getFacilityTimezoneMap()
					.get(searchDataList.get(i).getDeplomentId());
			String date = dataConversionService.formatedDateBasedOnPreferenceAndZoneTime(
					searchDataList.get(i).getPackageScanTime(),
					mypreferencesetting, zoneOffset);

			// The raw stored scan time stays as the cell value, and the formatted date text goes
			// in the last argument.
			TableCellDataDTO cellData6 = new TableCellDataDTO("CellData6", String.valueOf(TableCellDataTypeEnum.DATE),
					String.valueOf(TableCellDataTypeEnum.DATE),
					Arrays.asList(new Object[] { searchDataList.get(i).getPackageScanTime() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "date", date);
			final ColumnDataDTO column6 = new ColumnDataDTO("packageScanTime", cellData6, false,
					null);
			columns.add(column6);
			TableCellDataDTO cellData7 = new TableCellDataDTO("CellData7",
					String.valueOf(TableCellDataTypeEnum.INTEGER),
					String.valueOf(TableCellDataTypeEnum.INTEGER),
					Arrays.asList(new Object[] { searchDataList.get(i).getVcc() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "vcc", null);
			final ColumnDataDTO column7 = new ColumnDataDTO("verifiedCodeCount", cellData7, false,
					null);
			columns.add(column7);
			// Host messages go out as a PARAGRAPH cell. It is the only cell in the row with the
			// boolean argument true and an empty key.
			TableCellDataDTO cellData8 = new TableCellDataDTO("CellData8", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.PARAGRAPH),
					Arrays.asList(new Object[] { searchDataList.get(i).getHostMessages() }),
					"Grey",
					500,
					null,
					null,
					null,
					true, "", null);
			final ColumnDataDTO column8 = new ColumnDataDTO("hostMessage", cellData8, false,
					null);
			columns.add(column8);
			TableCellDataDTO cellData9 = new TableCellDataDTO("CellData9", String.valueOf(TableCellDataTypeEnum.FLOAT),
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					Arrays.asList(new Object[] { searchDataList.get(i).getLength(),
							blankSpace,
							selectedUnitSystem }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "length", null);
			final ColumnDataDTO column9 = new ColumnDataDTO("length", cellData9, false,
					null);
			columns.add(column9);
			TableCellDataDTO cellData10 = new TableCellDataDTO("CellData10",
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					Arrays.asList(new Object[] { searchDataList.get(i).getWidth(), blankSpace, selectedUnitSystem }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "width", null);
			final ColumnDataDTO column10 = new ColumnDataDTO("width", cellData10, false,
					null);
			columns.add(column10);

			TableCellDataDTO cellData11 = new TableCellDataDTO("CellData11",
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					Arrays.asList(new Object[] { searchDataList.get(i).getHeight(), blankSpace, selectedUnitSystem }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "height", null);
			final ColumnDataDTO column11 = new ColumnDataDTO("height", cellData11, false,
					null);
			columns.add(column11);
			TableCellDataDTO cellData12 = new TableCellDataDTO("CellData12",
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					Arrays.asList(new Object[] { searchDataList.get(i).getGap(), blankSpace,
							selectedUnitSystem }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "gap", null);
			final ColumnDataDTO column12 = new ColumnDataDTO("gap", cellData12, false,
					null);
			columns.add(column12);

			// Barcode values arrive as the single ", "-joined string that saveData stored, or "-"
			// when the object had none.
			TableCellDataDTO cellData14 = new TableCellDataDTO("CellData14",
					String.valueOf(TableCellDataTypeEnum.FLOAT),
					String.valueOf(TableCellDataTypeEnum.PARAGRAPH),
					Arrays.asList(new Object[] { searchDataList.get(i).getBarcodeValues() }),
					"Grey",
					500,
					null,
					null,
					null,
					false, "barcodeValues", null);
			final ColumnDataDTO column14 = new ColumnDataDTO("barcodeValues", cellData14, false,
					null);
			columns.add(column14);

			// All four row flags are BOOLEAN_ICON_FALSE. The row id is the facility's deployment
			// id, so rows from one facility share the same row id.
			rowData.setColumnData(columns);
			rowData.setCanDelete(ConfigurationConstants.BOOLEAN_ICON_FALSE);
			rowData.setCanEdit(ConfigurationConstants.BOOLEAN_ICON_FALSE);
			rowData.setCanCollapseDown(ConfigurationConstants.BOOLEAN_ICON_FALSE);
			rowData.setIsChartOpen(ConfigurationConstants.BOOLEAN_ICON_FALSE);
			rowData.setRowId(searchDataList.get(i).getDeplomentId());
			rowData.setRowName(searchDataList.get(i).getFacilityName());
			rows.add(rowData);

		}
		return rows;
	}

	/**
	 * Builds one of two sort shapes. A facility name or label attribute, or none at all (which
	 * becomes facilityName), sorts by that column and then by packageScanTime ascending. Any other
	 * attribute goes through setSortAttribute and is tied by facilityName ascending. Only "desc"
	 * in any case gives descending; anything else, null included, is ascending. PageRequest.of
	 * takes a zero-based page number.
	 */
	private PageRequest setPage(String sortAttribute, String sortDirection, Integer pageNumber, Integer pageSize) {
		PageRequest page = null;
		if (sortAttribute == null || sortAttribute.equals("facilityName")
				|| sortAttribute.equals("facilityLabel")) {

			if (sortAttribute == null) {
				sortAttribute = "facilityName";
			}
			if (sortDirection != null && sortDirection.equalsIgnoreCase("desc")) {
				page = PageRequest.of(pageNumber, pageSize,
						Sort.by(Sort.Direction.DESC,
								new String[] { sortAttribute }).and(Sort.by(Sort.Direction.ASC,
										new String[] { "packageScanTime" })));
			} else {

				page = PageRequest.of(pageNumber, pageSize,
						Sort.by(Sort.Direction.ASC,
								new String[] { sortAttribute }).and(Sort.by(Sort.Direction.ASC,
										new String[] { "packageScanTime" })));
			}

		} else {
			sortAttribute = setSortAttribute(sortAttribute);
			Sort defaultSort = Sort.by(Sort.Direction.ASC, new String[] { "facilityName" });
			if (sortDirection != null && sortDirection.equalsIgnoreCase("desc")) {
				page = PageRequest.of(pageNumber, pageSize,
						Sort.by(Sort.Direction.DESC,
								new String[] { sortAttribute })
								.and(defaultSort));
			} else {

				page = PageRequest.of(pageNumber, pageSize,
						Sort.by(Sort.Direction.ASC,
								new String[] { sortAttribute }).and(defaultSort));
			}
		}
		return page;
	}

	/**
	 * Maps client column keys to entity property names: objectId to packageId, objectIndex to
	 * packageIndex, date to packageScanTime. Any other name passes through unchanged, so it has to
	 * match a SearchDataEntity property for the sort to work.
	 */
	private String setSortAttribute(String sortAttribute) {
		if (sortAttribute.equals("objectId")) {
			sortAttribute = "packageId";
		}
		if (sortAttribute.equals("objectIndex")) {
			sortAttribute = "packageIndex";
		}
		if (sortAttribute.equals("date")) {
			sortAttribute = "packageScanTime";
		}
		return sortAttribute;
	}

	/**
	 * Saves result rows and returns the request-wide total. Example with no stored rows: facility
	 * A reports 40, B reports 0 and C sends invalid JSON, so the total is 40. Only A's rows are
	 * saved, and each stores totalCount "40". When rows for the request already exist, the first
	 * stored row's total is reused instead of recounting. A zero total returns 0 without saving
	 * anything.
	 */
	@Override
	public Long saveSearchData(Set<IdentityObject> responseData, String requestId, String queryType,
			String locale) throws ApI18nL10NInvalidDataException, IOException {

		validateResponseData(responseData, locale);
		Long totalResults = 0L;
		final List<SearchDataEntity> searchDataEntityList = getFacilitySearchByRequestId(requestId);

		if (searchDataEntityList != null && !searchDataEntityList.isEmpty()) {
			SearchDataEntity searchDataEntity = searchDataEntityList.get(0);
			// Every row saveData writes carries the total as a decimal string, which
			// Long.parseLong reads back here.
			totalResults = Long.parseLong(searchDataEntity.getTotalCount());
		}

		if (totalResults == 0L) {

			totalResults = setTotalResult(responseData, totalResults);

		}
		if (totalResults == 0L) {
			return totalResults;
		}

		// Skips unknown facilities, unusable bodies and zero totals, the same filters
		// setTotalResult uses, so the saved rows come from the same replies that made up a freshly
		// computed total.
		for (final IdentityObject identityObject : responseData) {
			FacilityEntity facility = facilityRepository.findByFacilityId(identityObject.getId());
			if (facility == null) {
				continue;
			}
			final String responseBody = identityObject.getValue();
			if (isEmptyNullOrNotValidJson(responseBody)) {
				continue;
			}

			LOG.info("Respose is not null or empty");
			// A new mapper per reply, with the java.time module registered and
			// ACCEPT_SINGLE_VALUE_AS_ARRAY on, so a lone result object still binds to a list-typed
			// field.
			final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			SearchResultDTO searchResultDto = mapper.readValue(responseBody, SearchResultDTO.class);
			if (searchResultDto.getTotal() == 0L) {
				continue;
			}

			LOG.info("Result is not null or empty. Result size: {}", searchResultDto.getTotal());

			saveData(searchResultDto, identityObject, facility, requestId, totalResults, queryType, locale);
		}

		return totalResults;
	}

	/**
	 * Counts the total the same way as saveSearchData, but throws PreconditionViolationException
	 * for totals above 3000 before anything is saved. It then writes the total into searchReponse
	 * and fills it with the saved rows as SearchDataDBDTO. Example: 2500 plus 600 is 3100 and
	 * throws, while 2500 plus 500 is exactly 3000 and is saved. A zero total returns early with
	 * the response left untouched.
	 */
	@Override
	public void saveSearchDataV2(Set<IdentityObject> responseData, String requestId, String queryType,
			OverMaxSearchReponseDTO searchReponse, String locale) throws ApI18nL10NInvalidDataException, IOException {

		validateResponseData(responseData, locale);

		List<SearchDataDBDTO> searchData = new ArrayList<>();
		Long totalResults = 0L;
		final List<SearchDataEntity> searchDataEntityList = getFacilitySearchByRequestId(requestId);

		if (searchDataEntityList != null && !searchDataEntityList.isEmpty()) {
			SearchDataEntity searchDataEntity = searchDataEntityList.get(0);
			totalResults = Long.parseLong(searchDataEntity.getTotalCount());
		}

		if (totalResults == 0L) {

			totalResults = setTotalResult(responseData, totalResults);

		}
		if (totalResults == 0L) {
			return;
		}
		// reject result sets larger than 3000 records
		if (totalResults > 3000) {
			throw new PreconditionViolationException("The total results retrieved exceed 3,000 records. " +
					"Please perform the search for a smaller interval or specify a facility to narrow down the results.");
		}
		// set the total count
		searchReponse.setTotalCount(totalResults);
		for (final IdentityObject identityObject : responseData) {
			FacilityEntity facility = facilityRepository.findByFacilityId(identityObject.getId());
			if (facility == null) {
				continue;
			}
			final String responseBody = identityObject.getValue();
			if (isEmptyNullOrNotValidJson(responseBody)) {
				continue;
			}

			LOG.info("Respose is not null or empty");
			// convert to SearchResultDTO
			final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			SearchResultDTO searchResultDto = mapper.readValue(responseBody, SearchResultDTO.class);
			if (searchResultDto.getTotal() == 0L) {
				continue;
			}

			LOG.info("Result is not null or empty. Result size: {}", searchResultDto.getTotal());

			// save the data and set the search data to response
			List<SearchDataEntity> savedSearchData = saveData(searchResultDto, identityObject, facility, requestId,
					totalResults, queryType, locale);
			// saveData returns the rows as saved. Over-max rows come from the main repository,
			// other query types from H2 when the cache is on, and all are converted the same way.
			savedSearchData.forEach(data -> {
				SearchDataDBDTO dto = convertToSearchDataDTO(data);
				// add the search data DTO to the list
				searchData.add(dto);
			});
		}
		// set the search data to the response
		searchReponse.setSearchResults(searchData);

	}

	/**
	 * Convert SearchDataEntity to SearchDataDBDTO
	 *
	 * @param entity the SearchDataEntity to convert
	 * @return the converted SearchDataDBDTO
	 */
	private SearchDataDBDTO convertToSearchDataDTO(final SearchDataEntity entity) {
		ObjectMapper objectMapper = new ObjectMapper();
		if (entity == null) {
			return null;
		}

		SearchDataDBDTO dto = new SearchDataDBDTO();
		dto.setRowId(entity.getId());
		// The object id is a UUID in the entity and text in the DTO; null stays null.
		dto.setObjectId((entity.getObjectId() != null)
				? entity.getObjectId().toString()
				: null);
		dto.setUserId(entity.getUserId());
		dto.setFacilityName(entity.getFacilityName());
		dto.setFacilityLabel(entity.getFacilityLabel());
		dto.setSystemName(entity.getSystemName());
		dto.setSystemGroup(entity.getSystemGroup());
		dto.setPackageId(entity.getPackageId());
		dto.setPackageIndex(entity.getPackageIndex());
		dto.setPackageScanTime(entity.getPackageScanTime());
		dto.setLength(entity.getLength());
		dto.setWidth(entity.getWidth());
		dto.setHeight(entity.getHeight());

		dto.setGap(entity.getGap());
		dto.setVcc(entity.getVcc());
		dto.setHostMessages(entity.getHostMessages());
		dto.setPackageUrl(entity.getPackageUrl());
		dto.setDeplomentId(entity.getDeplomentId());
		dto.setFacilityId(entity.getFacilityId());
		dto.setTotalCount(entity.getTotalCount());
		dto.setRequestId(entity.getRequestId());
		dto.setDateLabel(entity.getDateLabel());
		// convert barcode values to array
		if (entity.getBarcodeValues() != null && !entity.getBarcodeValues().isEmpty()) {
			// Reverses the ", " join from getBarcodeValuesAsString and trims spaces around commas,
			// so "A1, B2" becomes ["A1", "B2"]. The "-" placeholder becomes ["-"], and a null or
			// empty value leaves the DTO field unset.
			dto.setBarcodeValues(entity.getBarcodeValues().split("\\s*,\\s*"));
		}
		// set the overmax data

		if (entity.getOverMaxData() != null && !entity.getOverMaxData().isEmpty()) {

			// The JSON was written by saveData from a SearchDataByOverMaxDTO. Any read failure
			// sets the field to null instead of failing the whole conversion.
			try {
				SearchDataByOverMaxDTO overMaxDTO = objectMapper.readValue(entity.getOverMaxData(),
						SearchDataByOverMaxDTO.class);
				dto.setOverMaxData(overMaxDTO);
			} catch (Exception e) {
				dto.setOverMaxData(null);
			}

		}
		return dto;
	}

	/**
	 * True for null, empty, the literal text "null", or anything that is not a JSON object. All
	 * three loops over facility replies skip such bodies.
	 */
	private Boolean isEmptyNullOrNotValidJson(final String responseBody) {
		boolean flag = false;
		if (StringUtils.isEmpty(responseBody) || responseBody.equals("null") || !isJSONValid(responseBody)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Turns one facility's results into entities in result order and saves them with a single
	 * saveAll call. Results without dateAdded are dropped. The object id must be UUID text and the
	 * object number must parse as an Integer; otherwise the exception ends the whole batch before
	 * the save. Over-max queries go to the main repository even when the cache is on.
	 */
	private List<SearchDataEntity> saveData(SearchResultDTO searchResultDTO, IdentityObject identityObject,
			FacilityEntity facility, String requestId, Long totalResults,
			String queryType,
			String locale) {
		String selectedUnitType = getUnitSystemList(locale);
		DistanceUnit selectedDistanceUnit = APUnitConverter.getDistanceUnit(selectedUnitType);

		// save data to db
		Iterator<ActivityTableDTO> resultItr = searchResultDTO.getResults().iterator();

		List<SearchDataEntity> searchDataList = new ArrayList<SearchDataEntity>();
		List<SearchDataEntity> savedSearchData = new ArrayList<>();

		while (resultItr.hasNext()) {
			SearchDataEntity searchData = new SearchDataEntity();
			ActivityTableDTO activityTableDTO = resultItr.next();

			ObjectDetailsDTO objectDetailsDTO = activityTableDTO.getObjectDetailsDTO();
			DateDTO dateObject = objectDetailsDTO.getDateAdded();
			if (dateObject == null) {
				continue;
			}

			Long packageScanTime = dateObject.getDate();

			// The identity id of the reply is the facility id the facility entity was looked up
			// by, so the URL and the deployment id agree.
			String searchPackageIdUrl = generateURL(identityObject.getId(), packageScanTime, objectDetailsDTO.getId(),
					objectDetailsDTO.getSystemId());

			searchData.setPackageUrl(searchPackageIdUrl);

			// Blank names are replaced on the facility entity itself, so later results in this
			// loop already see "-" and skip the replacement.
			if (facility.getFacilityName() == null || facility.getFacilityName().isEmpty()) {
				facility.setFacilityName("-");
			}
			if (facility.getFacilityLabel() == null || facility.getFacilityLabel().isEmpty()) {
				facility.setFacilityLabel("-");
			}
			searchData.setFacilityName(facility.getFacilityName());
			searchData.setFacilityLabel(facility.getFacilityLabel());
			searchData.setDeplomentId(facility.getFacilityId());
			searchData.setObjectId(UUID.fromString(objectDetailsDTO.getId()));

			String systemName = setSystemName(objectDetailsDTO);
			searchData.setSystemName(systemName);

			String systemGroupName = getSystemGroupName(facility.getFacilityId(), objectDetailsDTO.getSystemId());
			searchData.setSystemGroup(systemGroupName);

			String packageId = setPackageId(objectDetailsDTO);
			// setPackageId yields "0" when the object number is missing, so Integer.valueOf never
			// receives null here.
			searchData.setPackageId(Integer.valueOf(packageId));

			Integer packageIndex = setPackageIndex(objectDetailsDTO);
			searchData.setPackageIndex(packageIndex);

			// The scan time is stored as decimal text; buildBasicColumns later parses it back with
			// Long.parseLong.
			searchData.setPackageScanTime(String.valueOf(dateObject.getDate()));
			searchData.setDateLabel(dateObject.getLabel());
			String vcc = setVcc(objectDetailsDTO);
			searchData.setVcc(vcc);

			StringBuilder hostMessage = setHostMessage(objectDetailsDTO);
			searchData.setHostMessages(hostMessage.toString());

			Float length = setDimensionLength(objectDetailsDTO, selectedDistanceUnit);
			searchData.setLength(length);

			Float width = setDimensionWidth(objectDetailsDTO, selectedDistanceUnit);
			searchData.setWidth(width);

			Float height = setDimensionHeight(objectDetailsDTO, selectedDistanceUnit);
			searchData.setHeight(height);
			Float gap = setDimensionGap(objectDetailsDTO, selectedDistanceUnit);
			searchData.setRequestId(requestId);
			searchData.setGap(gap);

			searchData.setBarcodeValues(getBarcodeValuesAsString(activityTableDTO));
			// Each row records the logged-in user's name and id. deleteUserDataById removes rows
			// by this user id.
			final String loggedInUserName = customUserDetailsService.getLoggedInUserName();
			searchData.setCreatedBy(loggedInUserName);
			searchData.setCreatedOn(new Date());
			Long userId = customUserDetailsService.getLoggedInUserId();
			searchData.setUserId(userId);
			// Every row holds the request-wide total, not this facility's count. saveSearchData
			// and saveSearchDataV2 read it back from the first stored row.
			searchData.setTotalCount(String.valueOf(totalResults));
			searchData.setFacilityId(facility.getId());

			// set the over max data
			if (queryType.equalsIgnoreCase("byOverMax")) {

				SearchDataByOverMaxDTO overMaxData = new SearchDataByOverMaxDTO();
				setOverMaxEnity(overMaxData, activityTableDTO, selectedDistanceUnit);
				// convert overmaxData to json
				ObjectMapper objectMapper = new ObjectMapper();
				String jsonString = null;
				try {
					jsonString = objectMapper.writeValueAsString(overMaxData);
				} catch (JsonProcessingException e) {
					LOG.error("Exception occured while parsing - {}", overMaxData.toString());
				}
				searchData.setOverMaxData(jsonString);

			}

			// add the search data to the list
			searchDataList.add(searchData);
		}
		// save the data to db or cache
		if (isCacheEnabled() && !queryType.equalsIgnoreCase("byOverMax")) {
			LOG.debug("Saving search data into cache: {}", isCacheEnabled());
			savedSearchData = (List<SearchDataEntity>) searchDataH2Repository.saveAll(searchDataList);
		} else {
			savedSearchData = (List<SearchDataEntity>) searchDataRepository.saveAll(searchDataList);
		}
		return savedSearchData;
	}

	/**
	 * Set the over max data entity
	 *
	 * @param overMaxData
	 * @param activityTableDTO
	 * @param selectedDistanceUnit
	 */
	private void setOverMaxEnity(SearchDataByOverMaxDTO overMaxData, ActivityTableDTO activityTableDTO,
			DistanceUnit selectedDistanceUnit) {
		// Fills longest side and girth in the selected distance unit, and volume in the matching
		// volume unit, then error code, conditions and image URLs. A distance unit that
		// mapDistanceUnitToVolumeUnit does not cover throws IllegalArgumentException, which ends
		// saveData.
		ObjectDetailsDTO objectDetailsDTO = activityTableDTO.getObjectDetailsDTO();
		Float longestSide = setDimensionLongestSide(objectDetailsDTO, selectedDistanceUnit);
		overMaxData.setObjectLongestSide(longestSide);
		Float girth = setDimensionGirth(objectDetailsDTO, selectedDistanceUnit);
		overMaxData.setObjectGirth(girth);
		// get the volume unit based on the distance unit
		VolumeUnit selectedVolumeUnit = mapDistanceUnitToVolumeUnit(selectedDistanceUnit);
		// calculate the volume
		Float volume = setVolume(objectDetailsDTO, selectedVolumeUnit);
		overMaxData.setVolume(volume);

		// the error code is taken from the udf data with id udi1
		activityTableDTO.getUdfDataDTOS()
				.stream()
				.filter(udf -> "udi1".equalsIgnoreCase(udf.getUdfId()))
				.findFirst()
				.ifPresent(udf -> overMaxData.setErrorCode(udf.getValue()));

		// get the conditions
		overMaxData.setConditions(objectDetailsDTO.getConditions());

		// get the image thumbnail and full image URLs
		filterAndSetImageUrls(activityTableDTO, overMaxData);

	}

	/**
	 * Picks at most one full URL and one thumbnail URL. Both maps must be non-empty; otherwise the
	 * DTO's URL lists are never created and stay null. The priority pass takes the first
	 * configured device with non-empty URLs in both maps. Failing that, the fallback takes the
	 * first non-empty value from each map separately, so the two URLs may come from different
	 * devices.
	 */
	private void filterAndSetImageUrls(ActivityTableDTO activityTableDTO, SearchDataByOverMaxDTO overMaxData) {
		Map<String, String> fullImageUrls = activityTableDTO.getFullImageUrls();
		Map<String, String> thumbImageUrls = activityTableDTO.getThumbImageUrls();

		if (fullImageUrls == null || thumbImageUrls == null || fullImageUrls.isEmpty() || thumbImageUrls.isEmpty()) {
			LOG.warn("Image URL maps are missing or empty in activityTableDTO.");
			return;
		}

		overMaxData.setFullImageUrls(new ArrayList<>());
		overMaxData.setThumbImageUrls(new ArrayList<>());

		// Set only by the priority pass, and it stops the fallback from adding a second pair.
		boolean imageSelected = false;

		if (hardcodedDevicesForImage != null && !hardcodedDevicesForImage.isEmpty()) {
			for (String device : hardcodedDevicesForImage) {
				String fullUrl = fullImageUrls.get(device);
				String thumbUrl = thumbImageUrls.get(device);

				if (StringUtils.isNotEmpty(fullUrl) && StringUtils.isNotEmpty(thumbUrl)) {
					overMaxData.getFullImageUrls().add(fullUrl);
					overMaxData.getThumbImageUrls().add(thumbUrl);
					imageSelected = true;
					LOG.debug("Selected image URLs from device: {}", device);
					break; // Stop after picking from first valid priority device
				}
			}
		} else {
			LOG.warn("No device list provided in hardcodedDevicesForImage. Skipping priority-based image selection.");
		}

		// The fallback follows each map's own iteration order. It adds a pair only when both maps
		// yield a value, so the lists stay empty if either map has none.
		if (!imageSelected) {
			Optional<String> fallbackFull = fullImageUrls.values().stream()
					.filter(StringUtils::isNotEmpty)
					.findFirst();

			Optional<String> fallbackThumb = thumbImageUrls.values().stream()
					.filter(StringUtils::isNotEmpty)
					.findFirst();

			if (fallbackFull.isPresent() && fallbackThumb.isPresent()) {
				overMaxData.getFullImageUrls().add(fallbackFull.get());
				overMaxData.getThumbImageUrls().add(fallbackThumb.get());
				LOG.debug("Fallback: selected first available image from maps.");
			} else {
				LOG.warn("No suitable fallback image URLs found in maps.");
			}
		}
	}

	/**
	 * Returns the system name, or "-" when it is null or empty.
	 */
	private String setSystemName(ObjectDetailsDTO objectDetailsDTO) {
		String systemName = "-";
		if (objectDetailsDTO.getSystemName() != null && !objectDetailsDTO.getSystemName().equals("")) {
			systemName = objectDetailsDTO.getSystemName();
		}
		return systemName;
	}

	/**
	 * Returns the object number as text, or "0" when it is absent; saveData turns it back into an
	 * Integer.
	 */
	private String setPackageId(ObjectDetailsDTO objectDetailsDTO) {
		String packageId = "0";
		if (objectDetailsDTO.getObjectId() != null) {
			packageId = String.valueOf(objectDetailsDTO.getObjectId());
		}
		return packageId;
	}

	/**
	 * Returns the object index, or 0 when it is absent.
	 */
	private Integer setPackageIndex(ObjectDetailsDTO objectDetailsDTO) {
		Integer packageIndex = 0;
		if (objectDetailsDTO.getObjectIndex() != null) {
			packageIndex = objectDetailsDTO.getObjectIndex();
		}
		return packageIndex;
	}

	/**
	 * Returns the vcc text, or "-" when it is null or empty.
	 */
	private String setVcc(ObjectDetailsDTO objectDetailsDTO) throws JSONException {
		String vcc = "-";
		if (objectDetailsDTO.getVcc() != null && !objectDetailsDTO.getVcc().equals("")) {
			vcc = objectDetailsDTO.getVcc();
		}
		return vcc;
	}

	/**
	 * Holds the host message, or "-" when it is null or empty. saveData stores the builder's text.
	 */
	private StringBuilder setHostMessage(ObjectDetailsDTO objectDetailsDTO) {
		String hostMessageStr = objectDetailsDTO.getHostMessage();
		StringBuilder hostMessage = new StringBuilder(hostMessageStr != null ? hostMessageStr : "");
		if (StringUtils.isEmpty(hostMessage.toString())) {
			hostMessage.append("-");
		}
		return hostMessage;
	}

	/**
	 * Returns 0.0 when the length or its value is missing. With no unit label the value is kept
	 * unconverted. Otherwise the label is resolved to a DistanceUnit and the value is converted at
	 * PRECISION, unless the source unit already equals the selected one. Example: 250 labelled
	 * "mm" with mm selected is stored as 250 untouched.
	 */
	private Float setDimensionLength(ObjectDetailsDTO objectDetailsDTO, DistanceUnit selectedDistanceUnit) {
		Float length = 0.0f;

		if (objectDetailsDTO.getLength() != null) {
			UnitDataDTO lengthObj = objectDetailsDTO.getLength();
			if (lengthObj.getValue() != null) {
				length = lengthObj.getValue();
				String sourceUnitType = lengthObj.getUnitLabel();
				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					length = sourceDistanceUnit.equals(selectedDistanceUnit)
							? length
							: (float) APUnitConverter.convertDistance(length, sourceDistanceUnit, selectedDistanceUnit,
									PRECISION);

				}

			}
		}

		return length;
	}

	/**
	 * Same rules as setDimensionLength, applied to width.
	 */
	private Float setDimensionWidth(ObjectDetailsDTO objectDetailsDTO, DistanceUnit selectedDistanceUnit) {
		Float width = 0.0f;
		if (objectDetailsDTO.getWidth() != null) {
			UnitDataDTO widthObj = objectDetailsDTO.getWidth();
			if (widthObj.getValue() != null) {
				width = widthObj.getValue();
				String sourceUnitType = widthObj.getUnitLabel();
				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					width = sourceDistanceUnit.equals(selectedDistanceUnit)
							? width
							: (float) APUnitConverter.convertDistance(width, sourceDistanceUnit, selectedDistanceUnit,
									PRECISION);

				}

			}
		}
		return width;
	}

	/**
	 * Same rules as setDimensionLength, applied to height.
	 */
	private Float setDimensionHeight(ObjectDetailsDTO objectDetailsDTO, DistanceUnit selectedDistanceUnit) {
		Float height = 0.0f;
		if (objectDetailsDTO.getHeight() != null) {
			UnitDataDTO heightObj = objectDetailsDTO.getHeight();
			if (heightObj.getValue() != null) {
				height = heightObj.getValue();
				String sourceUnitType = heightObj.getUnitLabel();

				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					height = sourceDistanceUnit.equals(selectedDistanceUnit)
							? height
							: (float) APUnitConverter.convertDistance(height, sourceDistanceUnit, selectedDistanceUnit,
									PRECISION);

				}

			}
		}
		return height;
	}

	/**
	 * Set the longest side dimension in the selected unit
	 *
	 * @param objectDetailsDTO
	 * @param selectedDistanceUnit
	 * @return
	 */
	private Float setDimensionLongestSide(ObjectDetailsDTO objectDetailsDTO, DistanceUnit selectedDistanceUnit) {
		// Same rules as setDimensionLength, applied to the longest side. The result goes only into
		// the over-max JSON.
		Float longestSide = 0.0f;

		if (objectDetailsDTO.getLongestSide() != null) {
			UnitDataDTO longestSideObj = objectDetailsDTO.getLongestSide();
			if (longestSideObj.getValue() != null) {
				longestSide = longestSideObj.getValue();
				String sourceUnitType = longestSideObj.getUnitLabel();
				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					longestSide = sourceDistanceUnit.equals(selectedDistanceUnit)
							? longestSide
							: (float) APUnitConverter.convertDistance(longestSide, sourceDistanceUnit,
									selectedDistanceUnit, PRECISION);

				}
			}
		}

		return longestSide;

	}

	/**
	 * Same rules as setDimensionLength, applied to girth. The result goes only into the over-max
	 * JSON.
	 */
	private Float setDimensionGirth(ObjectDetailsDTO objectDetailsDTO, DistanceUnit selectedDistanceUnit) {
		Float girth = 0.0f;
		if (objectDetailsDTO.getGirth() != null) {
			UnitDataDTO girthObj = objectDetailsDTO.getGirth();
			if (girthObj.getValue() != null) {
				girth = girthObj.getValue();
				String sourceUnitType = girthObj.getUnitLabel();
				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					girth = sourceDistanceUnit.equals(selectedDistanceUnit)
							? girth
							: (float) APUnitConverter.convertDistance(girth, sourceDistanceUnit, selectedDistanceUnit,
									PRECISION);

				}
			}
		}
		return girth;
	}

	/**
	 * Returns 0.0 when the details, the real volume or its value is missing. A missing label keeps
	 * the raw value. A label convertVolumeUnit does not know becomes IllegalArgumentException
	 * naming that label. Only a differing unit is converted, and the converted value is rounded
	 * with roundingValue and 2; a matching unit is returned as stored.
	 */
	private Float setVolume(ObjectDetailsDTO objectDetailsDTO, VolumeUnit targetUnit) {
		Float volumeValue = 0.0F;

		if (objectDetailsDTO == null || objectDetailsDTO.getRealVolume() == null) {
			return volumeValue;
		}

		UnitDataDTO volumeObj = objectDetailsDTO.getRealVolume();

		if (volumeObj.getValue() == null) {
			return volumeValue;
		}
		volumeValue = volumeObj.getValue();
		String sourceUnitLabel = volumeObj.getUnitLabel();
		if (sourceUnitLabel != null && !sourceUnitLabel.isEmpty()) {
			try {
				VolumeUnit sourceUnit = convertVolumeUnit(sourceUnitLabel);
				if (!sourceUnit.equals(targetUnit)) {
					double convertedVolume = APUnitConverter.convertVolume(volumeValue, sourceUnit, targetUnit);
					volumeValue = (float) APUnitConverter.roundingValue(convertedVolume, 2);
				}
			} catch (NoSupportedUnitException e) {
				throw new IllegalArgumentException("Unsupported volume unit: " + sourceUnitLabel, e);
			}
		}
		return volumeValue;

	}

	/**
	 * Get the volume unit based on the distance unit with APUnitConverter
	 *
	 * @param distanceUnit
	 * @return
	 */
	private VolumeUnit mapDistanceUnitToVolumeUnit(final DistanceUnit distanceUnit) {
		// throw IllegalArgumentException if the distanceUnit is null
		if (distanceUnit == null) {
			throw new IllegalArgumentException("Distance unit cannot be null");
		}
		// map the distance unit to the appropriate volume unit
		return switch (distanceUnit) {
			// ONE_TENTH_INCH and CENTI_INCH share cubic inches with DISTANCE_INCH. Any other
			// distance unit reaches the default branch and throws.
			case DISTANCE_MILLIMETER -> VolumeUnit.VOLUME_MM3;
			case DISTANCE_CENTIMETER -> VolumeUnit.VOLUME_CM3;
			case DISTANCE_INCH, ONE_TENTH_INCH, CENTI_INCH -> VolumeUnit.VOLUME_INCH3;
			default -> throw new IllegalArgumentException("No volume unit mapping found for: " + distanceUnit);
		};
	}

	/**
	 * Convert the volume unit string to VolumeUnit enum
	 *
	 * @param volumeUnit The volume unit string to convert
	 * @return
	 */
	private VolumeUnit convertVolumeUnit(final String volumeUnit) {
		// throw NoSupportedUnitException if the volumeUnit is null or empty
		if (StringUtils.isEmpty(volumeUnit)) {
			throw new NoSupportedUnitException("The object volume unit is null or empty!");
		}
		// Matching is case-insensitive because of toLowerCase, so "CM3" gives VOLUME_CM3.
		// "inch3/10" maps to the same enum as "inch3".
		return switch (volumeUnit.toLowerCase()) {
			case "inch3" -> VolumeUnit.VOLUME_INCH3;
			case "inch3/10" -> VolumeUnit.VOLUME_INCH3;
			case "cm3" -> VolumeUnit.VOLUME_CM3;
			case "mm3" -> VolumeUnit.VOLUME_MM3;
			default ->
				throw new NoSupportedUnitException(
						"the vloume unit " + volumeUnit + " is not supported for volume conversion!");
		};
	}

	private Float setDimensionGap(ObjectDetailsDTO objectDetailsObject, DistanceUnit selectedDistanceUnit) {
		Float gap = 0.0f;
		if (objectDetailsObject.getGap() != null) {
			UnitDataDTO gapObj = objectDetailsObject.getGap();
			if (gapObj.getValue() != null) {
				gap = gapObj.getValue();
				String sourceUnitType = gapObj.getUnitLabel();
				if (sourceUnitType != null && !sourceUnitType.equals("")) {
					DistanceUnit sourceDistanceUnit = APUnitConverter.getDistanceUnit(sourceUnitType);
					gap = sourceDistanceUnit.equals(selectedDistanceUnit)
							? gap
							: (float) APUnitConverter.convertDistance(gap, sourceDistanceUnit, selectedDistanceUnit,
									PRECISION);

				}
			}
		}

		return gap;
	}

	/**
	 * Only a null set fails, with JPA's NoResultException carrying the localized SEARCH_NO_RESULT
	 * text. An empty set passes and leads to a zero total.
	 */
	private void validateResponseData(Set<IdentityObject> responseData, String locale)
			throws ApI18nL10NInvalidDataException {
		if (responseData == null) {
			throw new NoResultException(responseMessageService.getResponseMessage("SEARCH_NO_RESULT", locale));
		}
	}

	/**
	 * Adds the total of each usable reply to the starting value. A reply is usable when its
	 * facility is known, its body is a JSON object and its total is non-zero. Example: start 0
	 * with replies of 12, 0 and 30 gives 42. Jackson read errors propagate as IOException.
	 */
	private long setTotalResult(Set<IdentityObject> responseData, Long totalResults) throws IOException {

		for (final IdentityObject identityObject : responseData) {
			FacilityEntity facility = facilityRepository.findByFacilityId(identityObject.getId());
			if (facility == null) {
				continue;
			}
			final String responseBody = identityObject.getValue();
			if (isEmptyNullOrNotValidJson(responseBody)) {
				continue;
			}

			LOG.info("Respose is not null or empty");
			final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			SearchResultDTO searchResultDto = mapper.readValue(responseBody, SearchResultDTO.class);
			if (searchResultDto == null || searchResultDto.getTotal() == 0L) {
				continue;
			}
			Long total = searchResultDto.getTotal();

			totalResults = totalResults + total;

		}
		return totalResults;
	}

	/**
	 * In order, this method reads sort and request id from the query values, rewrites the paging
	 * keys, sends the query to the facilities and classifies the replies. It then saves results
	 * through saveSearchData, collects per-facility errors, and reads the requested page back with
	 * getSearchData. The value map inside searchDTO is changed in place, so callers see the
	 * removed and added keys afterwards.
	 */
	@Override
	@Transactional
	public DataDTO getSearchResponseData(EnterpriseSearchDTO searchDTO, Integer pageNumber, Integer pageSize,
			Long facilityOffset, String locale)
			throws ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException, IOException,
			JSONException, SearchExecuteEmptyResultException {

		final DataDTO responseData = new DataDTO();
		SearchQueryDTO searchQueryDTO = searchDTO.getSearchObj();
		String sortAttribute = (String) searchQueryDTO.getValues().get("sortAttribute");

		String sortDirection = (String) searchQueryDTO.getValues().get("sortDirection");

		String requestId = (String) searchQueryDTO.getValues().get("requestId");
		// These keys are removed before the map is copied into per-facility queries, so they are
		// not forwarded. The request id is kept locally for storing and reading rows.
		searchQueryDTO.getValues().remove("requestId");
		searchQueryDTO.getValues().remove("deploymentId");
		searchQueryDTO.getValues().remove("enterpriseOffset");
		searchQueryDTO.getValues().remove("navigationType");
		searchQueryDTO.getValues().remove("pageNumber");
		searchQueryDTO.getValues().put("facilityOffset", String.valueOf(facilityOffset));
		searchQueryDTO.getValues().put("pageSize", String.valueOf(pageSize));

		// facility name/label sorting is done locally, so the facilities sort by date
		if (sortAttribute == null || sortAttribute.equals("facilityName")
				|| sortAttribute.equals("facilityLabel")) {
			// The local sortAttribute and sortDirection still reach getSearchData unchanged. The
			// stored page is therefore sorted by facility, while facilities receive date
			// ascending.
			searchQueryDTO.getValues().put("sortAttribute", "date");
			searchQueryDTO.getValues().put("sortDirection", "asc");
		}
		final ArrayList<FacilityStatus> facilitiesErrorStatus = new ArrayList<>();
		Map<String, IdentityObject> responseMap = new HashMap<>();
		if (searchDTO.getFacilityQuery() != null && !searchDTO.getFacilityQuery().isEmpty()) {
			final List<FacilitySearchQueryDTO> facilities = searchDTO.getFacilityQuery();
			Map<String, SearchQueryDTO> searchQueryDtos = new HashMap<>();
			// Each facility gets a copy of the shared values plus its own systemName and
			// systemGroupId, joined with commas or set to ALL. An entry without a facility id but
			// with system or group ids aborts with InvalidAttributeValueException. One with
			// neither is skipped and not queried. Duplicate facility ids keep only the last entry,
			// because the map is keyed by id.
			for (FacilitySearchQueryDTO facility : facilities) {
				SearchQueryDTO facilityWiseSearchQuery = new SearchQueryDTO();
				facilityWiseSearchQuery.getValues().putAll(searchQueryDTO.getValues());
				facilityWiseSearchQuery.setType(searchQueryDTO.getType());
				facilityWiseSearchQuery.setId(searchQueryDTO.getId());
				if ((facility.getFacilityId() == null) || facility.getFacilityId().isEmpty()) {
					if ((facility.getSystemIds() != null) && !facility.getSystemIds().isEmpty()
							|| ((facility.getSystemGroupIds() != null) && !facility.getSystemGroupIds().isEmpty())) {
						throw new InvalidAttributeValueException(
								"Facility id cannot be null when system or system-group ids are given.");
					}

				} else {
					if ((facility.getSystemIds() != null) && !facility.getSystemIds().isEmpty()) {
						facilityWiseSearchQuery.getValues().put("systemName",
								StringUtils.join(facility.getSystemIds(), ","));
					} else {
						facilityWiseSearchQuery.getValues().put("systemName", ALL);
					}
					if ((facility.getSystemGroupIds() != null) && !facility.getSystemGroupIds().isEmpty()) {
						facilityWiseSearchQuery.getValues().put("systemGroupId",
								StringUtils.join(facility.getSystemGroupIds(), ","));
					} else {
						facilityWiseSearchQuery.getValues().put("systemGroupId", ALL);
					}
					searchQueryDtos.put(facility.getFacilityId(), facilityWiseSearchQuery);
				}
			}
			// With an explicit facility list, the V2 MQTT call receives one query per facility id.
			responseMap = facilitySearchDataService.facilitySearchMqttServiceV2(
					searchQueryDtos, locale);

		} else {
			// With no facility list, ALL is written into the shared query, and the whole searchDTO
			// goes to the MQTT service together with the error-status list.
			searchQueryDTO.getValues().put("systemName", ALL);
			searchQueryDTO.getValues().put("systemGroupId", ALL);
			responseMap = facilitySearchDataService.facilitySearchMqttService(
					searchDTO, locale,
					facilitiesErrorStatus);
		}

		Set<IdentityObject> response = null;
		List<String> facilityIdList = new ArrayList<>();
		Map<String, String> errorResponseMap = new HashMap<>();
		String errorResponse = "";
		if (responseMap != null && !responseMap.isEmpty()) {
			response = new HashSet<IdentityObject>();
			// Replies are checked in this order. An id of "error" records the raw value as the
			// message. JSON with an "error" key records its "message". A JSON "total" of 0 records
			// SEARCH_NO_RESULT. Anything else counts as a result. Text that is not JSON goes
			// through XML.toJSONObject first. The map key is treated as the facility id.
			for (Map.Entry<String, IdentityObject> entry : responseMap.entrySet()) {
				String value = entry.getValue().getValue();
				JSONObject json = null;
				try {
					json = new JSONObject(value);
				} catch (JSONException e) {
					json = XML.toJSONObject(value);

				}
				if (entry.getValue().getId().equalsIgnoreCase("error")) {
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(), value);
					continue;
				}

				if (json.has("error")) {
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(), json.getString("message"));
					continue;
				}

				if (json.has("total") && json.getInt("total") == 0) {
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(),
							responseMessageService.getResponseMessage("SEARCH_NO_RESULT", locale));
					continue;
				}

				response.add(entry.getValue());

			}
			// save search data to database
			Long totalData = saveSearchData(response, requestId, searchQueryDTO.getType(), locale);
			responseData.setRowCount(totalData);

			// Id of those facilities whose status message is not default

			if (!facilityIdList.isEmpty()) {
				// Statuses are built only for ids found in the facility table, in the order of the
				// returned set. Unknown ids get no status.
				Set<FacilityEntity> facilities = facilityRepository.findByFacilityIdIn(facilityIdList);
				for (FacilityEntity facility : facilities) {
					String errorMessage = errorResponseMap.get(facility.getFacilityId());
					facilitiesErrorStatus
							.add(new FacilityStatus(facility.getFacilityName(),
									facility.getUrl(),
									errorMessage));

				}
			}

			Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus = FacilityMqttSummaryDataService
					.getFacilitySummaryDataMap();
			// The first argument is the number of facilities that returned results. The second is
			// the number of selected facilities, or the size of the summary data map when none are
			// selected.
			responseData.setSearchNotification(MessageFormat.format(
					responseMessageService.getResponseMessage("SEARCH_NOTIFICATION", locale),
					response.size(), searchDTO.getFacility().isEmpty() ? facilitySummaryDataStatus.size()
							: searchDTO.getFacility().size()));

		} else {
			responseData.setRowCount(0L);

		}
		LOG.info("RequestId here {}", requestId);
		// Runs after saving, so the page comes from the rows just written when the cache flag has
		// not changed in between.
		List<RowDataDTO> rowData = getSearchData(pageNumber, pageSize, sortAttribute, sortDirection, requestId, locale);

		// SEARCH_NO_RESULT is set only when the page is empty and no facility reported an error;
		// otherwise the message stays empty.
		if (rowData.isEmpty() && facilityIdList.isEmpty()) {
			errorResponse = responseMessageService.getResponseMessage("SEARCH_NO_RESULT", locale);
		}

		responseData.setFacilitiesError(facilitiesErrorStatus);

		responseData.setMessage(errorResponse);

		responseData.setRows(rowData);
		// A fresh random id for each response.
		responseData.setId(RandomString.make());
		return responseData;

	}

	/**
	 * Over-max variant without paging. Each facility is asked from offset 0 for up to 3000 rows,
	 * and saveSearchDataV2 returns the saved rows inside the response. Two reply cases differ from
	 * getSearchResponseData and become NON_SUPPORTED_FEATURE: an error whose message is "No
	 * message available", and a reply saying the byOverMax query type is unsupported. A summed
	 * total above 3000 leaves this method as PreconditionViolationException.
	 */
	@Override
	@Transactional
	public OverMaxSearchReponseDTO getSearchResponseDataV2(EnterpriseSearchDTO searchDTO, String locale)
			throws ApI18nL10NInvalidDataException, InvalidAttributeValueException, IOException, JSONException,
			SearchExecuteEmptyResultException {

		final OverMaxSearchReponseDTO searchReponse = new OverMaxSearchReponseDTO();
		SearchQueryDTO searchQueryDTO = searchDTO.getSearchObj();
		final ArrayList<FacilityStatus> facilitiesErrorStatus = new ArrayList<>();
		Map<String, IdentityObject> responseMap = new HashMap<>();
		String requestId = (String) searchQueryDTO.getValues().get("requestId");
		String sortAttribute = (String) searchQueryDTO.getValues().get("sortAttribute");
		searchQueryDTO.getValues().remove("requestId");
		searchQueryDTO.getValues().remove("deploymentId");
		searchQueryDTO.getValues().remove("enterpriseOffset");
		searchQueryDTO.getValues().remove("navigationType");
		searchQueryDTO.getValues().remove("pageNumber");
		// The 3000 page size is the same figure saveSearchDataV2 uses as its cap on the summed
		// total.
		searchQueryDTO.getValues().put("facilityOffset", String.valueOf(0));
		searchQueryDTO.getValues().put("pageSize", String.valueOf(3000));

		// facility name/label sorting is done locally, so the facilities sort by date
		if (sortAttribute == null || sortAttribute.equals("facilityName")
				|| sortAttribute.equals("facilityLabel")) {
			searchQueryDTO.getValues().put("sortAttribute", "date");
			searchQueryDTO.getValues().put("sortDirection", "asc");
		}

			if (searchDTO.getFacilityQuery() != null && !searchDTO.getFacilityQuery().isEmpty()) {
				final List<FacilitySearchQueryDTO> facilities = searchDTO.getFacilityQuery();
				Map<String, SearchQueryDTO> searchQueryDtos = new HashMap<>();
				for (FacilitySearchQueryDTO facility : facilities) {
					SearchQueryDTO facilityWiseSearchQuery = new SearchQueryDTO();
					facilityWiseSearchQuery.getValues().putAll(searchQueryDTO.getValues());
					facilityWiseSearchQuery.setType(searchQueryDTO.getType());
					facilityWiseSearchQuery.setId(searchQueryDTO.getId());
					if ((facility.getFacilityId() == null) || facility.getFacilityId().isEmpty()) {
						if ((facility.getSystemIds() != null) && !facility.getSystemIds().isEmpty()
								|| ((facility.getSystemGroupIds() != null) && !facility.getSystemGroupIds().isEmpty())) {
							throw new InvalidAttributeValueException(
									"Facility id cannot be null when system or system-group ids are given.");
						}

					} else {
						if ((facility.getSystemIds() != null) && !facility.getSystemIds().isEmpty()) {
							facilityWiseSearchQuery.getValues().put("systemName",
									StringUtils.join(facility.getSystemIds(), ","));
						} else {
							facilityWiseSearchQuery.getValues().put("systemName", ALL);
						}
						if ((facility.getSystemGroupIds() != null) && !facility.getSystemGroupIds().isEmpty()) {
							facilityWiseSearchQuery.getValues().put("systemGroupId",
									StringUtils.join(facility.getSystemGroupIds(), ","));
						} else {
							facilityWiseSearchQuery.getValues().put("systemGroupId", ALL);
						}
						searchQueryDtos.put(facility.getFacilityId(), facilityWiseSearchQuery);
					}
				}
				responseMap = facilitySearchDataService.facilitySearchMqttServiceV2( searchQueryDtos, locale);

			} else {
				searchQueryDTO.getValues().put("systemName", ALL);
				searchQueryDTO.getValues().put("systemGroupId", ALL);
				responseMap = facilitySearchDataService.facilitySearchMqttService(
						searchDTO, locale, facilitiesErrorStatus);
			}


		Set<IdentityObject> response = null;
		List<String> facilityIdList = new ArrayList<>();
		Map<String, String> errorResponseMap = new HashMap<>();
		if (responseMap != null && !responseMap.isEmpty()) {
			response = new HashSet<IdentityObject>();
			for (Map.Entry<String, IdentityObject> entry : responseMap.entrySet()) {
				String value = entry.getValue().getValue();
				JSONObject json = null;
				try {
					json = new JSONObject(value);
				} catch (JSONException e) {
					json = XML.toJSONObject(value);

				}
				if (entry.getValue().getId().equalsIgnoreCase("error")) {
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(), value);
					continue;
				}

				if (json.has("error")) {
					// optString returns "" for a missing message, so this branch does not fail on
					// error replies that lack one.
					String msg = json.optString("message", "");
					facilityIdList.add(entry.getKey());
					if ("No message available".equalsIgnoreCase(msg)) {
						errorResponseMap.put(entry.getKey(),
								responseMessageService.getResponseMessage("NON_SUPPORTED_FEATURE", locale));
					} else {
						errorResponseMap.put(entry.getKey(), msg);
					}
					continue;
				}

				if (json.has("total") && json.getInt("total") == 0) {
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(),
							responseMessageService.getResponseMessage("SEARCH_NO_RESULT", locale));
					continue;
				}
				// Checked after the error and zero-total cases, on replies that would otherwise
				// count as results.
				if (json.has("message") && "Query type can't be byOverMax".equalsIgnoreCase(json.getString("message"))) {
					// response does not support overmax query
					facilityIdList.add(entry.getKey());
					errorResponseMap.put(entry.getKey(),
							responseMessageService.getResponseMessage("NON_SUPPORTED_FEATURE", locale));
					continue;
				}

				response.add(entry.getValue());

			}
			// save search data to database after refining the response
			// total count of data is also set here
			saveSearchDataV2(response, requestId, searchDTO.getSearchObj().getType(), searchReponse, locale);

			// Id of those facilities whose status message is not default

			if (!facilityIdList.isEmpty()) {
				Set<FacilityEntity> facilities = facilityRepository.findByFacilityIdIn(facilityIdList);
				for (FacilityEntity facility : facilities) {
					String errorMessage = errorResponseMap.get(facility.getFacilityId());
					facilitiesErrorStatus.add(new FacilityStatus(facility.getFacilityName(),
							facility.getUrl(), errorMessage));
				}
			}

		}
		// Set even when no replies arrived; total and results are then left unset.
		searchReponse.setFacilitiesError(facilitiesErrorStatus);

		return searchReponse;

	}

	/**
	 * Counts by loading every matching row and taking the list size. Returns 0 for null or empty
	 * results.
	 */
	@Override
	public Long getFacilityDBCount(String requestId, Long facilityId) {
		List<SearchDataEntity> searchData = null;
		if (isCacheEnabled()) {
			searchData = searchDataH2Repository.findByRequestIdAndFacilityId(requestId, facilityId);
		} else {
			searchData = searchDataRepository.findByRequestIdAndFacilityId(requestId, facilityId);
		}
		if (searchData != null && !searchData.isEmpty()) {
			return (long) searchData.size();
		}
		return 0L;
	}

	/**
	 * Ordered by facility name. saveSearchData and saveSearchDataV2 take the stored total from the
	 * first element.
	 */
	@Override
	public List<SearchDataEntity> getFacilitySearchByRequestId(String requestId) {
		if (isCacheEnabled()) {
			return searchDataH2Repository.findByRequestIdOrderByFacilityNameAsc(requestId);
		}
		return searchDataRepository.findByRequestIdOrderByFacilityNameAsc(requestId);
	}

	/**
	 * Deletes only from the store isCacheEnabled picks and returns true regardless. With the cache
	 * on, over-max rows for the request stay in the main repository.
	 */
	@Override
	public Boolean deleteSearchData(String requestId) {
		if (isCacheEnabled()) {
			LOG.info("Deleting data from cache, for requestId {}", requestId);
			searchDataH2Repository.deleteByRequestId(requestId);
		} else {
			LOG.info("Deleting data from DB, for requestId {}", requestId);
			searchDataRepository.deleteByRequestId(requestId);
		}
		return true;
	}

	/**
	 * Deletes search data records created on or before the specified date.
	 *
	 * <p>
	 * If caching is enabled, all such records are deleted from the cache (H2
	 * repository). Otherwise only records without over-max data are deleted from
	 * the primary database (SQL repository).
	 * </p>
	 *
	 * @param createdOn the cut-off date; records with createdOn ≤ this value
	 *                  will be deleted
	 */
	@Override
	public void deleteSearchData(Date createdOn) {
		// Both branches compare with less-than-or-equal against createdOn, which saveData sets to
		// the moment of saving.
		if (isCacheEnabled()) {
			LOG.info("Deleting data from cache, before {}", createdOn);
			// Delete all records from cache repository where createdOn <= createdOn param
			searchDataH2Repository.deleteByCreatedOnLessThanEqual(createdOn);
		} else {
			LOG.info("Deleting data from DB, before {}", createdOn);
			// Delete records without over-max data from SQL repository where createdOn <= createdOn
			// param
			searchDataRepository.deleteByCreatedOnLessThanEqualAndOverMaxDataIsNull(createdOn);
		}
	}

	/**
	 * Deletes all search data records created on or before the specified date.
	 *
	 * @param createdOn the cut-off date; all records with createdOn ≤ this value
	 *                  will be deleted
	 */
	@Override
	public void deleteOverMaxSearchData(Date createdOn) {
		// Runs against the main repository whatever the cache flag says and, unlike
		// deleteSearchData(Date), removes over-max rows as well.
		LOG.info("Deleting overmax search data from DB, before {}", createdOn);
		// Delete all records from SQL repository where createdOn <= createdOn
		// param
		searchDataRepository.deleteByCreatedOnLessThanEqual(createdOn);
	}

	/**
	 * With the cache on, every H2 row of the user is removed. Without it, only the user's rows
	 * with no over-max data go, so over-max rows stay. Returns true regardless.
	 */
	@Override
	public Boolean deleteUserDataById(Long userId) {
		if (isCacheEnabled()) {
			LOG.info("Deleting SearchData for userId {} from Cache", userId);
			searchDataH2Repository.deleteByUserId(userId);
		} else {
			LOG.info("Deleting SearchData for userId {} from DB", userId);
			searchDataRepository.deleteByUserIdAndOverMaxDataIsNull(userId);
		}
		return true;
	}

	/**
	 * Reads startDate and endDate as epoch-millisecond text and writes them back in place as UTC
	 * strings in yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form. Example with timeZone "UTC": startDate "0"
	 * becomes "1970-01-01T00:00:00.000Z". A missing or non-numeric value throws
	 * NumberFormatException. An unknown timeZone id becomes GMT, as TimeZone.getTimeZone does for
	 * ids it does not know.
	 */
	@Override
	public SearchQueryDTO convertDate(SearchQueryDTO searchQueryDTO) throws ParseException {
		Long startDateMilliSec = Long.parseLong(((String) searchQueryDTO.getValues().get("startDate")));
		Long endDateMilliSec = Long.parseLong(((String) searchQueryDTO.getValues().get("endDate")));

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

		TimeZone timeZone = TimeZone.getTimeZone((String) searchQueryDTO.getValues().get("timeZone"));
		formatter.setTimeZone(timeZone);
		String startDateString = formatter.format(startDateMilliSec);
		Date startDate = formatter.parse(startDateString);
		String endDateString = formatter.format(endDateMilliSec);
		Date endDate = formatter.parse(endDateString);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		startDateString = formatter.format(startDate);
		endDateString = formatter.format(endDate);

		searchQueryDTO.getValues().put("startDate", startDateString);
		searchQueryDTO.getValues().put("endDate", endDateString);

		return searchQueryDTO;
	}

	/**
	 *
	 * @param tableKey : to fetch table specific column and sort preference
	 * @return list of sort attributes <string>/<br>
	 *         [0]- sortAttribute/<br>
	 *         [1]- sortDirection
	 * @throws InvalidAttributeValueException : if the user preference lookup fails
	 * @throws IOException                    : if the user preference lookup fails
	 */
	@Override
	public List<String> getSortAttributes(String tableKey) throws InvalidAttributeValueException, IOException {

		// Expects header.tabs[0] to hold sortColumn and sortDirection. Example:
		// {"header":{"tabs":[{"sortColumn":"date","sortDirection":"desc"}]}} gives ["date",
		// "desc"]. Any parse failure or missing key is logged and null is returned, so callers
		// must handle null.
		String jsonString = userPreferenceService.getTableUserPreference(tableKey);
		List<String> sortData = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject header = jsonObject.getJSONObject("header");
			JSONArray tabsArr = header.getJSONArray("tabs");
			JSONObject tabObj = tabsArr.getJSONObject(0);
			sortData = new ArrayList<>(2);
			sortData.add(tabObj.getString("sortColumn"));
			sortData.add(tabObj.getString("sortDirection"));
		} catch (Exception e) {
			LOG.error("User pref error in search.", e);
		}
		return sortData;
	}

	/**
	 * Without a user preference, SELECTED_UNIT_SYSTEM from config/global_settings.properties
	 * (relative to the working directory) is validated against UNIT_SYSTEM_LIST, mapped by
	 * getUnitSystem and returned as the localized message for that unit key. With a preference,
	 * its unitSystem field is validated and mapped, and the unit code is returned without a
	 * message lookup. The caught errors and a missing value give "mm". A preference JSON without a
	 * unitSystem key throws JSONException to the caller.
	 */
	@Override
	public String getUnitSystemList(final String locale) throws JSONException {
		String unitSystem = null;
		String unit;

		try (FileInputStream in = new FileInputStream("config/global_settings.properties")) {

			Properties props = new Properties();
			props.load(in);

			String mypreferencesetting = userPreferenceService.getTableUserPreference("mypreferencesetting");

			if (mypreferencesetting == null || mypreferencesetting.isEmpty()) {
				unitSystem = props.getProperty("SELECTED_UNIT_SYSTEM");

				if (unitSystem == null || unitSystem.isEmpty()) {
					LOG.warn("UNIT_SYSTEM does not exist in properties.");
					return "mm";
				}
				// check and validate unitsystem from admin properties
				validationComponent.validateLogSettingFilter(unitSystem, props.getProperty("UNIT_SYSTEM_LIST"), locale);

				unit = getUnitSystem(unitSystem);

				return responseMessageService.getResponseMessage(unit, locale);
			}
			JSONObject jsonObject = new JSONObject(mypreferencesetting);
			unitSystem = jsonObject.getString("unitSystem");
			if (unitSystem == null || unitSystem.isEmpty()) {
				LOG.warn("user preference for UNIT_SYSTEM does not exist.");
				return "mm";
			}

			// check and validate unitsystem from admin properties
			validationComponent.validateLogSettingFilter(unitSystem, props.getProperty("UNIT_SYSTEM_LIST"), locale);
			unit = getUnitSystem(unitSystem);

			return unit;

		} catch (InvalidAttributeValueException | IOException | InvalidRequestException
				| ApI18nL10NInvalidDataException e) {
			LOG.warn("Some Error occer when try to fetch unitsystem.", e);
			return "mm";
		}

	}

	/**
	 * Two-level lookup in the static summary map: first the facility id, then the system key,
	 * which saveData passes as the system id. Returns "-" when either level is missing or blank.
	 */
	private String getSystemGroupName(String facilityId, String systemName) {
		Map<String, String> facilityGroupData = FacilityMqttSummaryDataService.getFacilitySystemGroupDataMap()
				.get(facilityId);
		if (!ObjectUtils.isEmpty(facilityGroupData)) {
			String systemGroupName = facilityGroupData.get(systemName);
			if (!StringUtils.isEmpty(systemGroupName)) {
				return systemGroupName;
			}
		}
		return "-";
	}

	/**
	 * Only "Metric(mm)" and "Metric(cm)", compared after trimming, map to mm and cm. Every other
	 * text becomes "inch".
	 */
	private String getUnitSystem(String unitSystem) {

		switch (unitSystem.trim()) {

		case "Metric(mm)":
			return "mm";

		case "Metric(cm)":
			return "cm";

		default:
			return "inch";

		}

	}

	/**
	 * Joins the barcode values with ", ", so ["A", "B"] gives "A, B". A null or empty barcode list
	 * gives "-". convertToSearchDataDTO splits this text back apart.
	 */
	private String getBarcodeValuesAsString(final ActivityTableDTO activityTableDTO) {
		final List<String> barcodeValues = new ArrayList<>();
		if (!ObjectUtils.isEmpty(activityTableDTO.getBarcodeDTOS())) {
			activityTableDTO.getBarcodeDTOS().forEach(barcodeDetail -> {
				barcodeValues.add(barcodeDetail.getValue());
			});
			return String.join(", ", barcodeValues);
		}
		return "-";
	}

	/**
	 * Cache creation gates the flag. Until H2 reports that it was created, this returns false
	 * whatever the property says.
	 */
	@Override
	public boolean isCacheEnabled() {
		if (h2Config.isCacheCreated()) {
			return cacheEnabled != null && !cacheEnabled.equalsIgnoreCase(DISABLE_CACHE);
		}
		return false;
	}

	/**
	 * Only changes the flag. If H2 was never created, isCacheEnabled still returns false. Rows
	 * saved before a switch stay in the store they were written to.
	 */
	@Override
	public void enableCache() {
		setCacheEnabled(ENABLE_CACHE);
	}

	@Override
	public void disableCache() {
		setCacheEnabled(DISABLE_CACHE);
	}

	private void setCacheEnabled(String cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 * Delegates to the main repository only, inside a transaction; the H2 store is not touched.
	 */
	@Override
	@Transactional
	public void reclaimTableMemory() {
		LOG.debug("reclaimTableMemory(): begin");
		searchDataRepository.reclaimTableMemory();
		LOG.debug("reclaimTableMemory(): end");
	}

	/**
	 * Validates the request and resolves the report type. It then loads the rows by id from the
	 * main repository, builds headers and rows, writes the file through handleReport and logs the
	 * elapsed seconds. After validation, outcomes come back as status strings: "No Search Record
	 * Found", "Success", a failure text or "BAD_REQUEST". Ids that match no row are ignored.
	 */
	@Override
	public String overMaxSearchReport(OvermaxReportRequestDTO overMaxSearchReport, String locale) throws InvalidRequestException {

		long startTime = System.nanoTime();
		validate(overMaxSearchReport);

		final ReportTypeEnum reportType = ReportTypeEnum.fromString(overMaxSearchReport.getReportType());
		final List<Long> ids = overMaxSearchReport.getRowIds();
		// Only Boolean.TRUE turns images on; null counts as false.
		final boolean addImage = Boolean.TRUE.equals(overMaxSearchReport.getAddImage());

		// Rows come back as a Set, so their order in the report follows the set's iteration order,
		// not the order of rowIds.
		final Set<SearchDataEntity> searchDataList = getFacilitySearchByIds(ids);
		if (searchDataList.isEmpty()) {
			return "No Search Record Found";
		}

		final List<String> headers = buildHeaders(addImage, locale);
		final List<List<Object>> rows = buildDataRows(searchDataList, addImage);
		final String reportDirPath = buildReportDirPath();
		final String result;
		switch (reportType) {
			case EXCEL -> result = handleReport(headers, rows, reportDirPath, ReportTypeEnum.EXCEL);
			case PDF -> result = handleReport(headers, rows, reportDirPath, ReportTypeEnum.PDF);
			default -> {
				return "BAD_REQUEST";
			}
		}
		// Nanoseconds divided by one billion give seconds, e.g. 1_500_000_000 ns logs as 1.5.
		double duration = (System.nanoTime() - startTime) / 1_000_000_000.0;
		LOG.info("{} Report Generated in {} seconds", reportType.name().toUpperCase(), duration);
		return result;

	}

	/**
	 * Generates a report of the specified type and renames it based on success or failure.
	 *
	 * @param headers the report headers
	 * @param rows the report data
	 * @param reportDirPath the directory path where the report will be saved
	 * @param type the type of the report (e.g., EXCEL or PDF)
	 * @return a status message indicating success or failure
	 */
	private String handleReport(List<String> headers, List<List<Object>> rows, String reportDirPath, ReportTypeEnum type) {
		// Writes under an in-progress name and renames the file only after generation succeeds.
		// For extension ext, "OvermaxReport_<time>_In_Progress<ext>" becomes
		// "OvermaxReport_<time><ext>" on success, or "OvermaxReport_<time>_Failed<ext>" on
		// failure. Any exception, including one from the success rename, is caught and turned into
		// the failure string.
		String inProgressFileName = buildFileName(type.getExtension(), true);
		String timestampedFileName = buildFileName(type.getExtension(), false);

		Path inProgressPath = Paths.get(reportDirPath, inProgressFileName);
		Path finalPath = Paths.get(reportDirPath, timestampedFileName);
		Path failedPath = Paths.get(reportDirPath, appendFailedToFilename(timestampedFileName));

		try {
			// Generate the report first (writes to inProgressFileName)
			switch (type) {
				case EXCEL -> generateExcelReport(headers, rows, reportDirPath, inProgressFileName);
				case PDF -> generatePdfReport(headers, rows, reportDirPath, inProgressFileName);
				default -> {
				}
			}

			// On success, rename file to final timestamped filename
			Files.move(inProgressPath, finalPath, StandardCopyOption.REPLACE_EXISTING);
			return "Success";

		} catch (Exception e) {
			LOG.error("Error generating {} report", type.name(), e);
			// On failure, rename inProgress file to failedPath if it exists
			try {
				// Renames only if the builder created a file. A failure in that rename is logged,
				// and the failure message is still returned.
				if (Files.exists(inProgressPath)) {
					Files.move(inProgressPath, failedPath, StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException ex) {
				LOG.error("Failed to rename in-progress {} report", type.name(), ex);
			}
			return "Failed to generate " + type.name().toLowerCase() + " report";
		}
	}

	/**
	 * Generates a PDF report file using the provided headers and data rows.
	 *
	 * <p>
	 * This method initializes the PDF report builder, starts the report with the
	 * specified directory and file name, builds the data table with the given
	 * headers and rows, and finalizes the report.
	 * </p>
	 *
	 * @param headers       the list of column headers for the PDF table
	 * @param rows          the list of data rows to populate the PDF table
	 * @param reportDirPath the directory path where the PDF report should be saved
	 * @param fileName      the name of the PDF file to be generated
	 * @throws Exception if an error occurs during PDF generation or file writing
	 */
	private void generatePdfReport(List<String> headers, List<List<Object>> rows,
			String reportDirPath, String fileName) throws Exception {
		// A fresh builder from the factory runs start, createTable and finish in that order,
		// writing under reportDirPath with the in-progress name that handleReport expects.
		PdfReportBuilder pdf = reportBuilder.createPdfBuilder();
		pdf.start(reportDirPath, fileName);
		pdf.createTable(headers, rows, processWaitDuration);
		pdf.finish();
	}

	/**
	 * Appends "_Failed" to the filename, inserting it before the file extension.
	 *
	 * @param originalFileName the original filename, e.g. "report.pdf"
	 * @return the modified filename, e.g. "report_Failed.pdf"
	 */
	private String appendFailedToFilename(String originalFileName) {
	    // Uses lastIndexOf, so only the final extension is split off: "a.b.xlsx" becomes
	    // "a.b_Failed.xlsx" and "report" becomes "report_Failed".
	    int dotIndex = originalFileName.lastIndexOf('.');
	    if (dotIndex == -1) {
	        // No extension, just append
	        return originalFileName + "_Failed";
	    }
	    return originalFileName.substring(0, dotIndex) + "_Failed" + originalFileName.substring(dotIndex);
	}

	/**
	 * Builds a list of localized column headers for the over-max report.
	 *
	 * <p>
	 * If the report includes images, an additional "Image" column is added. This
	 * method resolves each header label using the provided locale via the
	 * response message service.
	 * </p>
	 *
	 * @param addImage whether to include the "Image" column in the headers
	 * @param locale   the locale to use for localizing header labels
	 * @return a list of localized header strings for the report
	 */
	private List<String> buildHeaders(boolean addImage, String locale) {
	    // 18 fixed keys, then IMAGE_LABEL when images are on, then IMAGE_LINK_LABEL, giving 19 or
	    // 20 headers. The order lines up with the cells from buildBasicColumns and the non-null
	    // branch of addOverMaxDataToRow.
	    List<String> headers = new ArrayList<>(List.of(
	            "FACILITY_NAME", "FACILITY_LABEL", "SYSTEM_NAME", "COLUMN_HEADER_LABEL_SYSTEM_GROUP",
	            "COLUMN_HEADER_LABEL_PACKAGE_ID", "COLUMN_HEADER_LABEL_PACKAGE_SCANE_TIME",
	            "COLUMN_HEADER_LABEL_HOST_MESSAGE", "COLUMN_HEADER_LENGTH", "COLUMN_HEADER_WIDTH",
	            "COLUMN_HEADER_HEIGHT", "COLUMN_HEADER_GAP", "COLUMN_HEADER_LABEL_PACKAGE_INDEX",
	            "COLUMN_HEADER_LABEL_BARCODE_VALUES", "CONDITION", "ERROR_CODE_LABEL",
	            "OBJECT_LONGEST_SIDE_LABEL", "OBJECT_GIRTH_LABEL", "OBJECT_VOLUME_LABEL"
	    ));

	    if (addImage) {
	        headers.add("IMAGE_LABEL");
	    }

	    headers.add("IMAGE_LINK_LABEL");
	    // Stream.toList returns an unmodifiable list, so the headers cannot be changed after this
	    // point.
	    return headers.stream()
	            .map(header -> {
	                try {
	                    String localized = responseMessageService.getResponseMessage(header, locale);

	                    // fall back to the key when no localized message exists
	                    if (localized.contains("Message not found with key ")) {
	                        return header;
	                    }

	                    return localized;
	                } catch (ApI18nL10NInvalidDataException e) {
	                    // A lookup exception also falls back to the raw key, so the header row is
	                    // always complete.
	                    return header;
	                }
	            })
	            .toList();
	}

	/**
	 * Builds the data rows for the overmax search report by mapping each
	 * {@link SearchDataEntity} to a list of report cell values.
	 *
	 * <p>
	 * This includes general search result fields and any over-max violation
	 * metadata.
	 * </p>
	 *
	 * @param searchDataList the set of search data entities to convert
	 * @param addImage       whether to include an image column in the report
	 * @return a list of row data, each being a list of cell values
	 */
	private List<List<Object>> buildDataRows(Set<SearchDataEntity> searchDataList, boolean addImage) {
	    // One mapper is reused for every row of this report.
	    ObjectMapper mapper = new ObjectMapper();
	    List<List<Object>> rows = new ArrayList<>();

	    for (SearchDataEntity data : searchDataList) {
	        List<Object> row = buildBasicColumns(data);
	        SearchDataByOverMaxDTO overMaxDTO = parseOverMaxJson(data.getOverMaxData(), mapper);
	        addOverMaxDataToRow(row, overMaxDTO, addImage);
	        rows.add(row);
	    }

	    return rows;
	}

	/**
	 * Converts a {@link SearchDataEntity} into the basic list of cell values
	 * used in the report.
	 *
	 * <p>
	 * All values except scan times, identity DTOs, and numeric fields are
	 * converted using {@link #toStringOrDash(Object)}.
	 * </p>
	 *
	 * @param data the entity to convert
	 * @return a list of report-ready values
	 */
	private List<Object> buildBasicColumns(SearchDataEntity data) {
	    // The zone offset comes from the static timezone map and may be null. The stored scan time
	    // must be numeric text, since it is parsed with Long.parseLong for PackageScanTime.
	    ZoneOffset zoneOffset = FacilityMqttTimezoneService.getFacilityTimezoneMap()
	            .get(data.getDeplomentId());
	    PackageScanTime packageScanTime=new PackageScanTime(zoneOffset,Long.parseLong(data.getPackageScanTime()));
	    // Thirteen cells in header order: facility name, facility label, system name, system
	    // group, package id with its URL as an IdentityDTO, scan time, host message, length,
	    // width, height, gap, package index and barcodes.
	    List<Object> cells = new ArrayList<>(List.of(
	            safeValue(data.getFacilityName()),
	            safeValue(data.getFacilityLabel()),
	            safeValue(data.getSystemName()),
	            safeValue(data.getSystemGroup()),
	            new IdentityDTO(data.getPackageId().toString(), data.getPackageUrl()),
	            packageScanTime,
	            safeValue(data.getHostMessages()),
	            safeValue(data.getLength()),
	            safeValue(data.getWidth()),
	            safeValue(data.getHeight()),
	            safeValue(data.getGap()),
	            safeValue(data.getPackageIndex()),
	            safeValue(data.getBarcodeValues())
	    ));

	    // IdentityDTO, Instant, Number and PackageScanTime cells are kept as objects; everything
	    // else becomes text, with blank text shown as "-". Example: a barcode string of spaces
	    // becomes "-", while a length of 12.5f stays a Float.
	    return cells.stream()
	            .map(cell -> (cell instanceof IdentityDTO || cell instanceof Instant || cell instanceof Number || cell instanceof PackageScanTime)
	                    ? cell
	                    : toStringOrDash(cell))
	            .collect(Collectors.toList());
	}

	/**
	 * Appends over-max-related metadata to a data row.
	 *
	 * If {@code addImage} is {@code true}, a {@link FetchImageDto} is added to
	 * represent image data. The image link is always added.
	 *
	 * <p>If {@code dto} is {@code null}, fallback placeholders are used.</p>
	 *
	 * @param row      the current row being built
	 * @param dto      the over-max data DTO, or {@code null}
	 * @param addImage whether to include the image column
	 */
	private void addOverMaxDataToRow(List<Object> row, SearchDataByOverMaxDTO dto, boolean addImage) {
	    // Without over-max data the row gets five placeholder strings, plus an empty FetchImageDto
	    // when images are on.
	    if (dto == null) {
	        row.addAll(List.of(
	                "-", "-", "-", "No Image Link Found", "-"));
	        if (addImage) {
	        	row.add(new FetchImageDto());
	        }
	        return;
	    }

	    // Basic OverMax metadata
	    row.add((dto.getConditions() != null && dto.getConditions().length > 0)
	            ? String.join(", ", dto.getConditions())
	            : "-"); // Conditions

	    row.add(dto.getErrorCode() != null ? dto.getErrorCode() : "-");
	    row.add(dto.getObjectLongestSide() != null ? dto.getObjectLongestSide() : "-");
	    row.add(dto.getObjectGirth() != null ? dto.getObjectGirth() : "-");
	    row.add(dto.getVolume() != null ? dto.getVolume() : "-");

	    // Image links
	    String thumbImage = getFirstValidUrl(dto.getThumbImageUrls());
	    String fullImage = getFirstValidUrl(dto.getFullImageUrls());

	    if (addImage) {
	        // The image cell holds the thumbnail as path and the full image as second path, with
	        // both flags true; a missing URL becomes "No Image Link Found". The link cell added
	        // after it repeats the full URL.
	        FetchImageDto fetchImageDto = new FetchImageDto();
	        fetchImageDto.setPath(thumbImage != null ? thumbImage : "No Image Link Found");
	        fetchImageDto.setSecondPath(fullImage != null ? fullImage : "No Image Link Found");
	        fetchImageDto.setItHasImageData(true);
	        fetchImageDto.setItInApi(true);
	        row.add(fetchImageDto);
	    }
	    row.add(fullImage != null ? fullImage : "No Image Link Found"); // Image Link
	}

	/**
	 * Parses the over-max JSON string into a {@link SearchDataByOverMaxDTO}.
	 *
	 * @param json   the raw JSON string
	 * @param mapper the object mapper to use
	 * @return the parsed DTO, or {@code null} if parsing fails
	 */
	private SearchDataByOverMaxDTO parseOverMaxJson(String json, ObjectMapper mapper) {
	    try {
	        // Malformed JSON is logged and gives null, which makes addOverMaxDataToRow use
	        // placeholders for this row.
	        return mapper.readValue(json, SearchDataByOverMaxDTO.class);
	    } catch (JsonProcessingException e) {
	        LOG.warn("JSON parsing failed for OverMaxData: {}", e.getMessage());
	        return null;
	    }
	}

	/**
	 * Returns the first non-empty string in a list, or {@code null} if none.
	 *
	 * @param urls the list of URL strings
	 * @return the first valid URL or {@code null}
	 */
	private String getFirstValidUrl(List<String> urls) {
	    // Entries that are blank after trimming are skipped, so [" ", "u"] gives "u".
	    if (urls != null) {
	        for (String url : urls) {
	            if (url != null && !url.trim().isEmpty()) {
	                return url;
	            }
	        }
	    }
	    return null;
	}

	/**
	 * Replaces {@code null} values with a dash ("-") for display.
	 *
	 * @param val the value to check
	 * @return the original value or a dash if {@code null}
	 */
	private Object safeValue(Object val) {
	    // Only null becomes "-". Blank strings are left for toStringOrDash to handle.
	    return val != null ? val : "-";
	}

	/**
	 * Converts a value to string, or returns "-" if it is null or blank.
	 *
	 * @param val the object to convert
	 * @return a string representation or a dash
	 */
	private String toStringOrDash(Object val) {
	    // Text that is blank after trimming counts as empty, so " " gives "-".
	    return (val == null || val.toString().trim().isEmpty())
	            ? "-"
	            : val.toString();
	}

	/**
	 * Builds a timestamped file name for the report.
	 *
	 * @param fileExtension the extension to use (e.g., ".xlsx", ".pdf")
	 * @param inProgress    whether to mark the file name as in progress
	 * @return the full report filename with timestamp
	 */
	private String buildFileName(String fileExtension, boolean inProgress) {
		// The timestamp is the local time to the second, in pattern yyyy-MM-dd_HH-mm-ss. The
		// in-progress name adds "_In_Progress" before the extension.
		if (inProgress) {
			return "OvermaxReport_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
					+ "_In_Progress" + fileExtension;
		}
		return "OvermaxReport_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
				+ fileExtension;
	}

	/**
	 * Builds the full path to the local report directory.
	 *
	 * If a custom report directory path is configured, it is appended to the
	 * application's user directory. Otherwise, defaults to a "reports"
	 * subdirectory.
	 *
	 * @return the absolute path to the report directory as a String
	 */
	private String buildReportDirPath() {
		// Resolved against the user.dir system property with the platform separator. A configured
		// "out/rep" gives "<user.dir>/out/rep".
		return (reportDirectoryPath != null && !reportDirectoryPath.isEmpty())
				? System.getProperty("user.dir") + File.separator + reportDirectoryPath
				: System.getProperty("user.dir") + File.separator + "reports";
	}

	/**
	 * Generates an Excel report and saves it to the specified directory with the
	 * given filename.
	 *
	 * @param headers       the column headers for the Excel report
	 * @param rows          the data rows to be inserted into the Excel sheet
	 * @param reportDirPath the full path to the directory where the report will be
	 *                      saved
	 * @param fileName      the name of the Excel report file
	 * @throws IOException if an I/O error occurs while writing the report
	 */
	private void generateExcelReport(List<String> headers, List<List<Object>> rows, String reportDirPath,
			String fileName) throws IOException {
		// Runs start, the table with image links, finish and then insertImages, in that order.
		// Keep this sequence when changing the builder calls.
		EasyExcelReportBuilder excelReportBuilder = reportBuilder.createExcelBuilder();
		excelReportBuilder.start(reportDirPath, fileName);
		excelReportBuilder.createTableWithImageLink(headers, rows, processWaitDuration);
		excelReportBuilder.finish();
		excelReportBuilder.insertImages();
	}

	/**
	 * Rejects a null request, null or empty rowIds, a null report type, or any type other than
	 * "pdf" or "excel" ignoring case, each with InvalidRequestException("BAD_REQUEST").
	 */
	private void validate(OvermaxReportRequestDTO overMaxSearchReport) throws InvalidRequestException {
		if (overMaxSearchReport == null || overMaxSearchReport.getRowIds() == null
				|| overMaxSearchReport.getRowIds().isEmpty() || overMaxSearchReport.getReportType() == null
				|| (!(overMaxSearchReport.getReportType().equalsIgnoreCase("pdf"))
						&& !(overMaxSearchReport.getReportType().equalsIgnoreCase("excel")))) {
			throw new InvalidRequestException("BAD_REQUEST");
		}
	}

	/**
	 * Retrieves a set of SearchData entities based on the provided list of IDs.
	 *
	 * @param ids the list of IDs to search for
	 * @return a set of SearchDataEntity objects corresponding to the provided IDs
	 */
	public Set<com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity> getFacilitySearchByIds(List<Long> ids) {
		// Reads the main repository whatever the cache flag says, since saveData always stores
		// over-max rows there.
		return searchDataRepository.findByIdIn(ids);
	}
}
