/*
 * Serves the facility map view: a request naming a facility, a country and state, a country or a
 * region becomes a set of deployment ids, whose cached summaries are filtered under license limits
 * and grouped by getFacilityMap into clusters of nearby facilities with merged health statuses,
 * alert counts, totals and a last-update time. Health statuses are rebuilt from summaries cached
 * statically in FacilityMqttSummaryDataService and compared as localized texts, keeping the worst
 * per datatype. Map geometry comes from JSON files under a world directory. Per-facility
 * statistics lists mark a selected stat from the user's stored preference, tracked through the
 * selectedStatFlag field.
 */
package com.galrivio.ea.core.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICityRepository;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.geolocation.rdbms.repository.IStateRepository;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.ap.services.mqttclient.dto.CustomStatDTO;
import com.galrivio.ap.services.mqttclient.dto.DataDTO;
import com.galrivio.ap.services.mqttclient.dto.DataNode;
import com.galrivio.ap.services.mqttclient.dto.HeartBeatMessageData;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.settings.controller.DataConversionService;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseDataConversionDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityMapDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityMapDataDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilitySummaryMapDTO;
import com.galrivio.ea.core.controller.dto.facility.LatLongDTO;
import com.galrivio.ea.core.controller.dto.facility.ListStatusDTO;
import com.galrivio.ea.core.controller.dto.facility.StatisticsMapDTO;
import com.galrivio.ea.core.controller.dto.facility.StatusDTO;
import com.galrivio.ea.core.controller.service.IFacilitySummaryDataConverterService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionCountriesRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummarySortByDate;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.FacilityIdentityObject;
import com.galrivio.ea.core.utility.CommonUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.management.InvalidAttributeValueException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

import net.bytebuddy.utility.RandomString;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class FacilityMapService implements IFacilityMapService {

	private static final Logger log = LoggerFactory.getLogger(FacilityMapService.class);

	@Autowired
	private IResponseMessageService responseMessageService;

	@Autowired
	private IFacilityRepository facilityRepository;

	@Autowired
	private ICountryRepository countryRepository;

	@Autowired
	private IStateRepository stateRepository;

	@Autowired
	private ICityRepository cityRepository;

	@Autowired
	private IFacilitySummaryService facilitySummaryService;

	@Autowired
	private IFacilityMqttSummaryDataService facilityMqttSummaryDataService;

	@Autowired
	private IFacilitySummaryDataConverterService facilitySummaryDataConveterService;

	/**
	 * Supplies ROW_NUMBER, the row limit used while the license is invalid or expired, and the
	 * MAX_DISTANCE_BETWEEN_FACILITIES_* values that set the clustering radius in getFacilityMap,
	 * in kilometres because distance works in kilometres.
	 */
	@Autowired
	private Environment env;

	/**
	 * Decides how many summaries are returned: getNoFile being TRUE empties the result, and
	 * validity or expiry chooses between the licensed system count and ROW_NUMBER as the limit.
	 */
	@Autowired
	private ILicenseService licenseService;

	@Autowired
	private DataConversionService dataConversionService;

	@Autowired
	private IUserPreferenceService userPreferenceService;

	@Autowired
	private IRegionRepository regionRepository;

	@Autowired
	private IRegionCountriesRepository regionCountriesRepository;

	/**
	 * Region value that selects every active facility; it is compared ignoring case, so "All
	 * Regions" matches too.
	 */
	private static final String ALL_REGIONS = "all regions";

	/**
	 * Set by isSelectedStat when a stat matches the user's stored preference and reset at the
	 * start of getStatForOtherProducts and getHealthAndIfAnyOtherDataForPA, which read it to
	 * decide whether a default stat must be marked selected. It lives on the service instance, so
	 * it is shared by every call on this bean.
	 */
	private boolean selectedStatFlag = false;


	/**
	 * Merges the per-datatype statuses of the given deployments into one map keyed by datatype,
	 * recomputing each from the summaries cached statically in FacilityMqttSummaryDataService and
	 * folding them in through setStatus, so the worst status stays. Example: deployment A gives
	 * {io: OK} and B gives {io: ERROR}, so the result is {io: ERROR}. Returns an empty map when
	 * CommonUtility.nullCheckCollectionObject does not return TRUE for the id set or the cache is
	 * empty; ids without a cached summary add nothing.
	 */
	@Override
	public Map<String, StatusDTO> getFacilityHeathStatus(Set<String> deploymentIdSet, String locale) throws ApI18nL10NInvalidDataException {
		Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus = FacilityMqttSummaryDataService
				.getFacilitySummaryDataMap();
		Map<String, StatusDTO> facilityStatusData = new HashMap<>();
		if (Boolean.TRUE.equals(CommonUtility.nullCheckCollectionObject(deploymentIdSet)) && !CollectionUtils.isEmpty(facilitySummaryDataStatus)) {
			for (String deploymentId : deploymentIdSet) {
				setStatus(deploymentId, facilitySummaryDataStatus, facilityStatusData, locale);
			}
		}
		return facilityStatusData;
	}


	/**
	 * Returns the localized text for the key, or the key itself when the lookup throws; the
	 * failure is logged at error level, whereas getLocalizedMessage logs a warning.
	 */
	private String getLocalizeMessgae(String messgaeKey, String locale) {
		String localizedMessage;
        try {
			localizedMessage = responseMessageService.getResponseMessage(messgaeKey, locale);
		} catch (ApI18nL10NInvalidDataException e) {
            log.error(e.getLocalizedMessage(), e);
			localizedMessage = messgaeKey;
		 }
        return localizedMessage;
	}



		/**
		 * Folds one deployment's localized statuses into facilityStatusData. A datatype seen for
		 * the first time is copied in; one already present is replaced only when
		 * isStatusUpdateNeeded ranks the new status higher. A missing or null cache entry leaves
		 * the map unchanged.
		 */
		private void setStatus(String deploymentId, Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus,
			Map<String, StatusDTO> facilityStatusData, String locale) throws ApI18nL10NInvalidDataException {
			FacilitySummaryDataObject facilitySummaryDataObject;
		if (facilitySummaryDataStatus.containsKey(deploymentId)) {
			facilitySummaryDataObject = facilitySummaryDataStatus.get(deploymentId);
			if (facilitySummaryDataObject != null) {
				Map<String, StatusDTO> statusMap = getLocalizedFacilityState(facilitySummaryDataObject, locale);

				for (Map.Entry<String, StatusDTO> entry : statusMap.entrySet()) {
					if (facilityStatusData.containsKey(entry.getKey())) {
						String currentStatus = facilityStatusData.get(entry.getKey()).getStatus();
						String newStatus = entry.getValue().getStatus();
						if (isStatusUpdateNeeded(currentStatus, newStatus, locale)) {
							facilityStatusData.put(entry.getKey(), entry.getValue());
						}
					} else {
						facilityStatusData.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}
	}

	/**
	 * Decides whether a new per-datatype status replaces the one already collected.
	 * UNKNOWNNOTCONNECTED and DISCONNECTED always win. ERROR wins unless the current status
	 * is UNKNOWNNOTCONNECTED. WARNING wins only if the current status is none of
	 * UNKNOWNNOTCONNECTED, ERROR or DISCONNECTED. An empty current status is always replaced. OK
	 * and any other value never replace a non-empty status. Example: current ERROR, new WARNING
	 * keeps ERROR. Both statuses are localized texts, so they are compared with the localized
	 * texts of these states.
	 */
	private boolean isStatusUpdateNeeded(String currentStatus, String newStatus, String locale) {
		// The localized texts are looked up on every call; when a lookup fails getLocalizedMessage
		// returns the raw enum name, so the comparison then matches statuses that carry that raw
		// name.
		String unknown = getLocalizedMessage(HealthState.UNKNOWNNOTCONNECTED.toString(), locale);
		String disconnected = getLocalizedMessage(HealthState.DISCONNECTED.toString(), locale);
		String error = getLocalizedMessage(HealthState.ERROR.toString(), locale);
		return newStatus.equals(unknown) || newStatus.equals(disconnected)
				|| (newStatus.equals(error) && !currentStatus.equals(unknown))
				|| (newStatus.equals(getLocalizedMessage(HealthState.WARNING.toString(), locale))
						&& !List.of(unknown, error, disconnected).contains(currentStatus))
				|| currentStatus.isEmpty();
	}


	/**
	 * Picks one status and its colour from a map of raw HealthState names to colours, by the fixed
	 * priority ERROR, WARNING, UNKNOWNNOTCONNECTED, OK. Example: {OK: c1, WARNING: c2} gives
	 * [WARNING, c2]. Index 0 holds the status and index 1 the colour; both are empty strings when
	 * none of the four keys is present. Keys here are raw enum names, not localized texts.
	 */
	private String[] setOtherStatus(Map<String, String> tempData) {
		String[] statusAndColor = new String[2];
		String status = "";
		String color = "";

		if (tempData.containsKey(HealthState.ERROR.toString())) {
			color = tempData.get(HealthState.ERROR.toString());
			status = HealthState.ERROR.toString();
		} else if (tempData.containsKey(HealthState.WARNING.toString())) {
			color = tempData.get(HealthState.WARNING.toString());
			status = HealthState.WARNING.toString();
		} else if (tempData.containsKey(HealthState.UNKNOWNNOTCONNECTED.toString())) {
			color = tempData.get(HealthState.UNKNOWNNOTCONNECTED.toString());
			status = HealthState.UNKNOWNNOTCONNECTED.toString();
		} else if (tempData.containsKey(HealthState.OK.toString())) {
			color = tempData.get(HealthState.OK.toString());
			status = HealthState.OK.toString();
		}

		statusAndColor[0] = status;
		statusAndColor[1] = color;

		return statusAndColor;
	}

	/**
	 * Resolves the request to deployment ids and returns their summaries through
	 * getFacilitySummarySet. Keys are checked in a fixed order: a null or empty request means all
	 * active facilities, then facilityId, then country with state, then country alone, then
	 * region. Only the first matching case runs, so {facilityId, country} uses facilityId alone.
	 * Blank country or state strings count as absent, and a request with none of these keys filled
	 * returns an empty set. Empty lookups raise NoResultException; an unknown country, state or
	 * region raises EntityNotFoundException.
	 */
	@Override
	public Set<FacilitySummaryDataObject> getMapViewFacilities(Map<String, String> facilityMapRequest, String locale)
			throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException,
			EmptyTopicException, InterruptedException, InvalidRequestException {
		if (facilityMapRequest == null || facilityMapRequest.isEmpty()) {
			Set<String> facilityDeploymentIdSet = facilityRepository.findByIsActive();
			validateFacilityDeploymentIdSet(facilityDeploymentIdSet, locale);
			return getFacilitySummarySet(facilityDeploymentIdSet, locale);
		}

		String facilityId = facilityMapRequest.get("facilityId");

		if (facilityId != null && !facilityId.isEmpty()) {
			Set<String> facilityDeploymentIdSet = facilityRepository.findByFacilityIdIsActive(facilityId);
			validateFacilityDeploymentIdSet(facilityDeploymentIdSet, locale);
			return getFacilitySummarySet(facilityDeploymentIdSet, locale);
		}

		String countryName = facilityMapRequest.get("country");

		String stateName = facilityMapRequest.get("state");

		String regionName =  facilityMapRequest.get("region");

		// Both names must be non-blank; a state without a country falls through to the region
		// check or the empty result.
		if(countryName != null && !countryName.trim().isEmpty() && stateName != null && !stateName.trim().isEmpty()) {
			Set<String> facilityDeploymentIdSet = getFacilityDeploymentIdSet(countryName, locale, stateName);
			return getFacilitySummarySet(facilityDeploymentIdSet, locale);
		}

		if (countryName != null && !countryName.trim().isEmpty()) {

			CountryEntity country = countryRepository.findByCountryName(countryName);
			validateCountry(country, locale);
			Set<String> facilityDeploymentIdSet = facilityRepository.findByCountryId(country.getId());
			if (facilityDeploymentIdSet == null || facilityDeploymentIdSet.isEmpty()) {
				throw new NoResultException(
						responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
			}
			return getFacilitySummarySet(facilityDeploymentIdSet, locale);

		}

		// ALL_REGIONS gives the same ids as an empty request; any other name is first mapped to
		// the ids of its countries.
		if (regionName != null && !regionName.trim().isEmpty()) {
			if(regionName.equalsIgnoreCase(ALL_REGIONS)) {
				Set<String> facilityDeploymentIdSet = facilityRepository.findByIsActive();
				validateFacilityDeploymentIdSet(facilityDeploymentIdSet, locale);
				return getFacilitySummarySet(facilityDeploymentIdSet, locale);
			} else {
				List<Long> countriesId = getCountriesInRegion(facilityMapRequest.get("region"), locale);
				Set<String> facilityDeploymentIdSet = facilityRepository.totalFacilitiesByCountries(countriesId);
				if (facilityDeploymentIdSet == null || facilityDeploymentIdSet.isEmpty()) {
					throw new NoResultException(
							responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
				}
				return getFacilitySummarySet(facilityDeploymentIdSet, locale);

			}
		}
		return new HashSet<>();

	}


	/**
	 * Rejects a null or empty id set with a localized NoResultException, so the callers stop
	 * before asking for summaries.
	 */
	private void validateFacilityDeploymentIdSet(Set<String> facilityDeploymentIdSet, String locale)
			throws ApI18nL10NInvalidDataException {
		if (facilityDeploymentIdSet == null || facilityDeploymentIdSet.isEmpty()) {
			throw new NoResultException(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
		}
	}

	/**
	 * Throws EntityNotFoundException with the localized COUNTRY_NOT_EXIST_ERROR text when no
	 * country was found; callers read the country's id right after this check.
	 */
	private void validateCountry(CountryEntity country, String locale) throws ApI18nL10NInvalidDataException {
		if (country == null) {
			throw new EntityNotFoundException(responseMessageService.getResponseMessage("COUNTRY_NOT_EXIST_ERROR", locale));
		}

	}

	/**
	 * Same check for a state lookup, with the STATE_NOT_EXIST_ERROR text; getFacilityMap reads the
	 * state's id right after it.
	 */
	private void validateState(StateEntity state, String locale) throws ApI18nL10NInvalidDataException {
		if (state == null) {
			throw new EntityNotFoundException(responseMessageService.getResponseMessage("STATE_NOT_EXIST_ERROR", locale));
		}

	}

	/**
	 * Resolves the country by name, then the state by country id and name, then the facilities of
	 * that state, failing with a localized exception at the first missing step. Because the state
	 * is looked up within the country, a state name shared by two countries resolves to the one in
	 * the named country.
	 */
	private Set<String> getFacilityDeploymentIdSet(String countryName, String locale, String stateName) throws ApI18nL10NInvalidDataException {
		CountryEntity country = countryRepository.findByCountryName(countryName);
		if (country == null) {
			throw new EntityNotFoundException(
					responseMessageService.getResponseMessage("COUNTRY_NOT_EXIST_ERROR", locale));
		}

		StateEntity state = stateRepository.findByCountryIdAndStateName(country.getId(), stateName);
		if (state == null) {
			throw new EntityNotFoundException(responseMessageService.getResponseMessage("STATE_NOT_EXIST_ERROR", locale));
		}
		Set<String> facilityDeploymentIdSet = facilityRepository.findByStateId(state.getId());
		if (facilityDeploymentIdSet == null || facilityDeploymentIdSet.isEmpty()) {
			throw new NoResultException(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
		}
		return facilityDeploymentIdSet;
	}



	/**
	 * Filters all summaries from facilitySummaryService down to the given deployment ids. The list
	 * is sorted with FacilitySummarySortByDate before filtering because
	 * setFacilitySummaryDataObject applies the license limit by position in that order. When the
	 * license reports no file the result is emptied. A null or empty summary map raises
	 * NoResultException with DATA_NOT_FOUND.
	 */
	public Set<FacilitySummaryDataObject> getFacilitySummarySet(Set<String> facilityDeploymentIdSet, String locale)
			throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException,
			EmptyTopicException, InterruptedException {
		Map<String, FacilitySummaryDataObject> facilitySummaryMap = facilitySummaryService
				.getFacilitySummaryDataStatus(locale);
		if (facilitySummaryMap != null && !facilitySummaryMap.isEmpty()) {

			ArrayList<FacilitySummaryDataObject> facilitySummaryList = new ArrayList<>(facilitySummaryMap.values());
			Collections.sort(facilitySummaryList, new FacilitySummarySortByDate());
			Set<FacilitySummaryDataObject> facilitySummarySet = setFacilitySummaryDataObject(facilitySummaryList,
					facilityDeploymentIdSet);
			if (licenseService.getLicenseInstance().getNoFile() != null
					&& licenseService.getLicenseInstance().getNoFile()) {
				facilitySummarySet.clear();
			}
			return facilitySummarySet;
		} else {
			throw new NoResultException(responseMessageService.getResponseMessage("DATA_NOT_FOUND", locale));
		}
	}

	/**
	 * Keeps summaries whose facility id is in the set, up to a limit: ROW_NUMBER when the license
	 * is invalid or expired, otherwise the licensed system count. i is the 1-based position in the
	 * whole sorted list, including entries outside the set, and count is the number kept. Example:
	 * limit 2, sorted [A, B, C], set {B, C}: A at i=1 is skipped, B at i=2 is kept, C at i=3 is
	 * past the limit and dropped, leaving only B.
	 */
	private Set<FacilitySummaryDataObject> setFacilitySummaryDataObject(
			ArrayList<FacilitySummaryDataObject> facilitySummaryList, Set<String> facilityDeploymentIdSet) {
		int i = 0;
		Integer count = 0;
		Set<FacilitySummaryDataObject> facilitySummarySet = new HashSet<>();
		for (FacilitySummaryDataObject facilitySummary : facilitySummaryList) {
			i++;
			if (facilityDeploymentIdSet.contains(facilitySummary.getFacilityId())) {
				if (isLicenseNotValid()) {
					if (isValidFacilityToShow(count, i)) {
						facilitySummarySet.add(facilitySummary);
						count++;
					}
				} else {
					if (isValidSystemToAllow(count, i)) {
						facilitySummarySet.add(facilitySummary);
						count++;
					}
				}
			}
		}
		return facilitySummarySet;
	}

	/**
	 * True while both the list position and the kept count are within the number of systems the
	 * license allows.
	 */
	private Boolean isValidSystemToAllow(Integer count, int i) {
		boolean flag = false;
		if (i <= licenseService.getNumberOfSystemAllowed() && count < licenseService.getNumberOfSystemAllowed()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Same test against the ROW_NUMBER property; when the property is missing nothing passes, and
	 * a non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private Boolean isValidFacilityToShow(Integer count, int i) {
		boolean flag = false;
		if (env.getProperty("ROW_NUMBER") != null && count < Integer.parseInt(env.getProperty("ROW_NUMBER"))
				&& i <= Integer.parseInt(env.getProperty("ROW_NUMBER"))) {
			flag = true;
		}
		return flag;
	}

	/**
	 * True when the license instance is not valid or is expired; either condition switches the
	 * limit to ROW_NUMBER.
	 */
	private Boolean isLicenseNotValid() {
		boolean licenseFlag = false;
		if (!licenseService.getLicenseInstance().isValid() || licenseService.getLicenseInstance().isExpired()) {
			licenseFlag = true;
		}
		return licenseFlag;
	}

	/**
	 * Looks up regions by name and uses only the first match; a null or empty result throws
	 * EntityNotFoundException with REGION_NOT_EXIST_ERROR. Returns the country ids linked to that
	 * region in repository order, which may be an empty list.
	 */
	private List<Long> getCountriesInRegion(String regionName, String locale) throws ApI18nL10NInvalidDataException {

		List<RegionEntity> region = regionRepository.findByName(regionName);
		if(region == null || region.isEmpty()) {
			throw new EntityNotFoundException(responseMessageService.getResponseMessage("REGION_NOT_EXIST_ERROR", locale));
		}
		List<RegionCountriesEntity> countries= regionCountriesRepository.findByRegionId(region.get(0).getId());
		List<Long> countriesId = new ArrayList<>();
		countries.forEach(country ->{
			countriesId.add(country.getCountryId());
		});
		return countriesId;
	}


	/**
	 * Builds the whole map response: the facilities from getMapViewFacilities grouped into
	 * location clusters, plus per-datatype alert counts, overall status, active and total counts
	 * and the newest acquire time. The request also picks the clustering radius and how the total
	 * is counted. getMapViewFacilities runs first, so an invalid request fails there before any
	 * property or count is read.
	 */
	@Override
	public FacilityMapDTO getFacilityMap(Map<String, String> facilityMapRequest, String locale) throws ApI18nL10NInvalidDataException,
			IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, InterruptedException,InvalidRequestException, InvalidAttributeValueException {

		Set<FacilitySummaryDataObject> facilities = getMapViewFacilities(facilityMapRequest, locale);
		Integer totalFacilityCount = 0;
		Integer activeAndConnectedFacilityCount = 0;
		Set<String> allActiveFacility = null;
		// An empty facility set throws NoResultException with NO_ACTIVE_PRODUCT_FOUND, so the loop
		// below has at least one facility to place.
		validateFacilities(facilities, locale);
		Double maxDistance = 0.0;
		// The world radius and the repository's full count apply to an empty request or
		// ALL_REGIONS; a facilityId request uses radius 0, so only identical coordinates share a
		// cluster; state, country and other region requests use their own radius and repository
		// counts. Keys are tested only for null here. A missing MAX_DISTANCE property makes
		// Double.parseDouble throw.
		if(CollectionUtils.isEmpty(facilityMapRequest)) {
			maxDistance = Double.parseDouble(env.getProperty("MAX_DISTANCE_BETWEEN_FACILITIES_WORLD"));
			totalFacilityCount=(int) facilityRepository.count();
			allActiveFacility=facilityRepository.findByIsActive();
		}else if(facilityMapRequest.get("facilityId") != null) {
			maxDistance = 0.0;
		}else if(facilityMapRequest.get("country") != null && facilityMapRequest.get("state") != null) {
			maxDistance = Double.parseDouble(env.getProperty("MAX_DISTANCE_BETWEEN_FACILITIES_STATE"));
			CountryEntity country = countryRepository.findByCountryName(facilityMapRequest.get("country"));
			validateCountry(country, locale);
			StateEntity state = stateRepository.findByCountryIdAndStateName(country.getId(),facilityMapRequest.get("state"));
			validateState(state, locale);
			totalFacilityCount = facilityRepository.totalCountByStateIdAndCountryId(country.getId(), state.getId());
			allActiveFacility=facilityRepository.findByIsActive();
		}else if(facilityMapRequest.get("country") != null) {
			maxDistance = Double.parseDouble(env.getProperty("MAX_DISTANCE_BETWEEN_FACILITIES_COUNTRY"));
			CountryEntity country = countryRepository.findByCountryName(facilityMapRequest.get("country"));
			validateCountry(country, locale);
			totalFacilityCount = facilityRepository.totalCountByCountryId(country.getId());
			allActiveFacility=facilityRepository.findByIsActive();
		}else if(facilityMapRequest.get("region") != null){
			maxDistance = Double.parseDouble(env.getProperty("MAX_DISTANCE_BETWEEN_FACILITIES_WORLD"));
			if(facilityMapRequest.get("region").equalsIgnoreCase(ALL_REGIONS)) {
				Set<String> facilityDeploymentIdSet = facilityRepository.findByIsActive();
				totalFacilityCount=(int) facilityRepository.count();
				allActiveFacility = facilityDeploymentIdSet;
			}else {
				List<Long> countriesId = getCountriesInRegion(facilityMapRequest.get("region"), locale);
				totalFacilityCount = facilityRepository.totalCountByCountries(countriesId);
				allActiveFacility=facilityRepository.findByIsActive();
			}
		}

			FacilityMapDTO facilityMapDTO = new FacilityMapDTO();
			Map<String, FacilityMapDataDTO> facilitiesMap = new HashMap<>();
			Set<FacilityIdentityObject> totalFacilities = new TreeSet<>();
			Map<String, Integer> alert = new HashMap<>();
			Set<LatLongDTO> latLongSet = new HashSet<>();
		// Instant.MIN marks that no acquire time has been seen; if every summary lacks one it
		// stays so, and lastUpdate remains "-".
		Instant lastAcquiredTime = Instant.MIN;
			for (FacilitySummaryDataObject facilitySummaryDTO : facilities) {
				if (facilitySummaryDTO.getAcquireTime() != null && facilitySummaryDTO.getAcquireTime().isAfter(lastAcquiredTime)) {
					lastAcquiredTime = facilitySummaryDTO.getAcquireTime();
				}
				// Each summary is converted with coordinates from its city; a facility without an
				// entity or city aborts the whole map with EntityNotFoundException.
				FacilitySummaryMapDTO facilitySummary = getFacilitySummaryMapDto(facilitySummaryDTO, locale);
				FacilityIdentityObject identityObj = new FacilityIdentityObject();
				identityObj.setId(facilitySummary.getDeploymentId());
				identityObj.setValue(facilitySummary.getFacilityName());
				identityObj.setLatitude(facilitySummary.getLatitude());
				identityObj.setLongitude(facilitySummary.getLongitude());
				totalFacilities.add(identityObj);
				// Alert counts accumulate per datatype over all facilities, independent of
				// clustering.
				getAlertCountFromProducts(alert, facilitySummary.getFacilityState(),locale);
				boolean addedFlag = false;
				// Group the facility with the first known location within the maximum distance
				if (latLongSet != null && !latLongSet.isEmpty()) {
					// Anchors are the coordinates of the facility that opened each cluster; later
					// members never move them. latLongSet is a HashSet, so when two anchors are in
					// range the one reached first in its iteration order takes the facility.
					for (LatLongDTO latLongDTO : latLongSet) {
						Double distance = distance(facilitySummary.getLatitude(), latLongDTO.getLatitude(),
								facilitySummary.getLongitude(), latLongDTO.getLongitude());
						if (distance <= maxDistance) {
							// Clusters are keyed by the anchor's latitude and longitude joined
							// with '#', for example 52.5#13.4.
							String latLongKey = latLongDTO.getLatitude() + "#" + latLongDTO.getLongitude();
							if (facilitiesMap.get(latLongKey) != null) {
								FacilityMapDataDTO facilityMap = facilitiesMap.get(latLongKey);
								Set<FacilitySummaryMapDTO> facilitySet = facilityMap.getFacilitySummaryMapDTO();
								Set<String> facilityIdSet = facilityMap.getFacilityIdSet();
								// Clearing the health status marks the cluster as merged, so the
								// pass after the loop recomputes it over all member ids;
								// single-facility clusters keep the facility's own status.
								facilityMap.setHealthStatus(null);
								facilityIdSet.add(facilitySummary.getDeploymentId());
								facilityMap.setFacilityIdSet(facilityIdSet);
								facilitySet.add(facilitySummary);
								facilityMap.setFacilitySummaryMapDTO(facilitySet);
								facilityMap.setFacilityCount(facilityMap.getFacilityCount() + 1);
								facilitiesMap.put(latLongKey, facilityMap);
								addedFlag = true;
							}
							// Only the first anchor in range is tried; if it has no cluster entry,
							// addedFlag stays false and the facility opens a cluster of its own
							// below.
							break;
						}
					}
				}

				// A facility with no anchor in range becomes a new anchor with a one-member
				// cluster; the null check keeps an existing entry under the same key from being
				// overwritten.
				if (!addedFlag) {
					LatLongDTO latLongDTO = new LatLongDTO(facilitySummary.getLatitude(), facilitySummary.getLongitude());
					latLongSet.add(latLongDTO);
					String latLongKey = latLongDTO.getLatitude() + "#" + latLongDTO.getLongitude();
					if (facilitiesMap.get(latLongKey) == null) {
						FacilityMapDataDTO facilityMap = new FacilityMapDataDTO();
						Set<FacilitySummaryMapDTO> facilitySet = new TreeSet<>();
						Set<String> facilityIdSet = new HashSet<>();
						facilityIdSet.add(facilitySummary.getDeploymentId());
						facilitySet.add(facilitySummary);
						facilityMap.setFacilityCount(1);
						facilityMap.setFacilitySummaryMapDTO(facilitySet);
						facilityMap.setFacilityIdSet(facilityIdSet);
						facilityMap.setHealthStatus(facilitySummary.getFacilityState());
						facilityMap.setLatitude(latLongDTO.getLatitude());
						facilityMap.setLongitude(latLongDTO.getLongitude());
						facilitiesMap.put(latLongKey, facilityMap);
					}
				}
				// Counts summaries whose active flag is TRUE; a null flag counts as inactive.
				if(!ObjectUtils.isEmpty(facilitySummaryDTO) && facilitySummaryDTO.getIsActive()!= null && facilitySummaryDTO.getIsActive()) {
					activeAndConnectedFacilityCount++;
				}
			}


		// Clusters whose status was cleared or is empty get a status merged from all member ids by
		// getFacilityHeathStatus, keeping the worst per datatype.
		if (!facilitiesMap.isEmpty()) {
			for (Map.Entry<String, FacilityMapDataDTO> entry : facilitiesMap.entrySet()) {
				if (CollectionUtils.isEmpty(entry.getValue().getHealthStatus())) {
					Map<String, StatusDTO> healthStatus = getFacilityHeathStatus(entry.getValue().getFacilityIdSet(),
							locale);
					entry.getValue().setHealthStatus(healthStatus);
					}
				}
			}
			Set<FacilityMapDataDTO> facilitiesSet = new HashSet<>(facilitiesMap.values());
			facilityMapDTO.setFacilityMapDataDTO(facilitiesSet);
			facilityMapDTO.setAlerts(alert);
			Set<String> facilitySet = new HashSet<>();
			for (FacilityIdentityObject obj : totalFacilities) {
				facilitySet.add(obj.getId());
			}
			Map<String, HeartBeatMessageData> heartBeatDataMap = TopicSubscriptionCallBack
					.getFacilityHeartbeatMap();
			Long lastUpdateTime = null;
			if (heartBeatDataMap != null && !heartBeatDataMap.isEmpty()) {
				for (HeartBeatMessageData heartBeatObj : heartBeatDataMap.values()) {
					if (facilitySet != null && facilitySet.contains(heartBeatObj.getDeploymentId())) {
						if (lastUpdateTime == null) {
							lastUpdateTime = heartBeatObj.getHeartBeatTime();
						}
						if (lastUpdateTime < heartBeatObj.getHeartBeatTime()) {
							lastUpdateTime = heartBeatObj.getHeartBeatTime();
						}
					}
				}
			}
			// Shows the newest acquire time among the displayed facilities, formatted with the
			// stored "mypreferencesetting" table preference; stays "-" when no facility had a
			// time.
			String lastUpdate = "-";
			if(lastAcquiredTime.isAfter(Instant.MIN)){
			String preferences = userPreferenceService.getTableUserPreference("mypreferencesetting");
				lastUpdate = dataConversionService.formatedDateBasedOnPreference(String.valueOf(lastAcquiredTime.toEpochMilli()), preferences, true);
			}
			facilityMapDTO.setLastUpdate(lastUpdate);
			// Overall status merges the statuses of every displayed facility, worst per datatype,
			// in the same way cluster statuses are merged.
			Map<String, StatusDTO> overallStatus = getFacilityHeathStatus(facilitySet, locale);
			facilityMapDTO.setActiveFacilityCount(activeAndConnectedFacilityCount);
			facilityMapDTO.setTotalFacilityCount(totalFacilityCount);
			facilityMapDTO.setFacilityMap(totalFacilities);
			facilityMapDTO.setOverAllStatus(overallStatus);
			return facilityMapDTO;
	}

	/**
	 * Counts, per datatype, the facilities whose status text equals the localized ERROR or WARNING
	 * text; any other status only makes sure the datatype is present with 0. Example: a first
	 * facility {temp: ERROR, io: OK} and a second {temp: WARNING} give {temp: 2, io: 0}. The alert
	 * map is updated in place across calls.
	 */
	private void getAlertCountFromProducts(Map<String, Integer> alert, Map<String, StatusDTO> facilityState,
			String locale) {

		if(!facilityState.isEmpty()) {
			Predicate<StatusDTO> isErrorOrWarning =
					status -> status.getStatus().equals(getLocalizedMessage(HealthState.ERROR.toString(), locale))
							|| status.getStatus().equals(getLocalizedMessage(HealthState.WARNING.toString(), locale));

			facilityState.forEach((datatype, status) -> {
				if (isErrorOrWarning.test(status)) {
					alert.merge(datatype, 1, Integer::sum);
				} else {
					alert.putIfAbsent(datatype, 0);
				}
			});

		}

	}

	/**
	 * Throws NoResultException with the localized NO_ACTIVE_PRODUCT_FOUND text for a null or empty
	 * set.
	 */
	private void validateFacilities(Set<FacilitySummaryDataObject> facilities, String locale) throws ApI18nL10NInvalidDataException {
		if(facilities ==  null || facilities.isEmpty()) {
			throw new NoResultException(responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT_FOUND", locale));
		}

	}



	/**
	 * Creates the FacilityMap DTO related to a single Facility
	 */
	public FacilitySummaryMapDTO getFacilitySummaryMapDto(FacilitySummaryDataObject facilitySummaryDTO, String locale)
			throws ApI18nL10NInvalidDataException {

		// Statistics come from the converter service and are sorted by their natural order before
		// being attached.
		List<StatisticsMapDTO> statistics = facilitySummaryDataConveterService.getStatistics(facilitySummaryDTO);

		if(!statistics.isEmpty())
			Collections.sort(statistics);

		FacilitySummaryMapDTO facilitySummaryMapDTO = new FacilitySummaryMapDTO();
		facilitySummaryMapDTO.setDeploymentId(facilitySummaryDTO.getFacilityId());
		facilitySummaryMapDTO.setFacilityName(facilitySummaryDTO.getFacilityName());
		facilitySummaryMapDTO.setFacilityLabel(facilitySummaryDTO.getFacilityLabel());
		facilitySummaryMapDTO.setFacilityState(getLocalizedFacilityState(facilitySummaryDTO, locale));
		facilitySummaryMapDTO.setVolume(facilitySummaryDTO.getVolume());
		facilitySummaryMapDTO.setAverageVolumePerHour(facilitySummaryDTO.getAverageVolumePerHour());
		facilitySummaryMapDTO.setStatistics(statistics);
		facilitySummaryMapDTO.setProductType(facilitySummaryDTO.getProductType());
		facilitySummaryMapDTO.setIsActive(facilitySummaryDTO.getIsActive());
		// The facility entity and its city are both required: the coordinates come from the city,
		// and either one missing throws EntityNotFoundException.
		FacilityEntity facility = facilityRepository.findByFacilityId(facilitySummaryDTO.getFacilityId());

		if (facility == null) {
			throw new EntityNotFoundException(
					responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
		}

		CityEntity city = null;
		Long cityId = facility.getCityId();
		if (cityId != null) {
			city = cityRepository.findById(cityId);
		}
		if (city == null) {
			throw new EntityNotFoundException(responseMessageService.getResponseMessage("CITY_NOT_EXIST_ERROR", locale));
		}

		facilitySummaryMapDTO.setLatitude(city.getLatitude());
		facilitySummaryMapDTO.setLongitude(city.getLongitude());
		// The view link prefers the facility's stored URL, then the HTTP URL from the facility's
		// entry in the static heartbeat map, and otherwise a string from RandomString.make.
		HeartBeatMessageData heartBeat = TopicSubscriptionCallBack.getFacilityHeartbeatMap()
				.get(facilitySummaryDTO.getFacilityId());
		if (facility.getUrl() != null && !facility.getUrl().isEmpty()) {
			facilitySummaryMapDTO.setViewLink(facility.getUrl());
		} else if (heartBeat != null) {
			facilitySummaryMapDTO.setViewLink(heartBeat.getHttpUrl());
		} else {
			facilitySummaryMapDTO.setViewLink(RandomString.make());
		}

		return facilitySummaryMapDTO;
	}


	/**
	 * Decides whether the facility is offline, then lets the converter service build per-datatype
	 * statuses from the summary, the offline flag and the state parameters parsed from the
	 * "status" entry of the summary's facility state, which must be present as a map. Example:
	 * data acquired 90 seconds ago with a failing heartbeat check is offline; data acquired 30
	 * seconds ago is online whatever the heartbeat says.
	 */
	private Map<String, StatusDTO> getLocalizedFacilityState(FacilitySummaryDataObject facilitySummaryDTO, String locale)
			throws ApI18nL10NInvalidDataException{

		Set<ListStatusDTO> productState = new HashSet<>();
		boolean isOffline = false;
		List<String> stateParams = CommonUtility.getStateParams(facilitySummaryDTO.getFacilityState().get("status"));

		// Offline when no data was acquired within the last minute and no recent heartbeat exists
		boolean acquiredTimeCheck = facilitySummaryDTO.getAcquireTime() != null
				&& Duration.between(facilitySummaryDTO.getAcquireTime(), Instant.now()).abs()
				.toSeconds() <= 60;
		// Because the duration is taken as absolute, an acquire time up to 60 seconds in the
		// future also counts as recent; checkHeartBeatTime is consulted only when the acquire time
		// is missing or outside that window.
		if (!acquiredTimeCheck && !facilityMqttSummaryDataService.checkHeartBeatTime(facilitySummaryDTO.getFacilityId())) {
			isOffline = true;
		}

		productState = facilitySummaryDataConveterService.getStatusFromDatatypes(facilitySummaryDTO, locale, isOffline,
				stateParams);

		return convertProductStateSetToMap(productState);
	}


	/**
	 * Keys each status by its datatype; if two entries share a datatype, the later one in the
	 * set's iteration order wins. A null or empty set gives an empty map.
	 */
	private Map<String, StatusDTO> convertProductStateSetToMap(Set<ListStatusDTO> productState) {
		Map<String, StatusDTO> productStateMap = new HashMap<>();
		if (!ObjectUtils.isEmpty(productState)) {
			for (ListStatusDTO statusDto : productState) {
				productStateMap.put(statusDto.getDatatype(), new StatusDTO(statusDto.getStatus(), statusDto.getColor()));
			}
		}
		return productStateMap;
	}

	/**
	 * Falls back to the key itself when the lookup throws, logging a warning, so status
	 * comparisons use raw enum names instead of failing.
	 */
	private String getLocalizedMessage(String key, String locale) {
		String localizedValue = key;
        try {
			localizedValue = responseMessageService.getResponseMessage(key, locale);
		} catch (ApI18nL10NInvalidDataException e) {
			log.warn("Unable to localized {}", key);
		}
        return localizedValue;
	}

	/**
	 * Haversine great-circle distance in kilometres on a sphere of radius 6371. Both latitudes
	 * come first, then both longitudes, as getFacilityMap passes them. Example: (0, 0, 0, 1) gives
	 * a = sin²(0.5°) ≈ 7.62e-5, c ≈ 0.017453 and about 111.2 km; identical points give 0.
	 */
	@Override
	public double distance(double lat1, double lat2, double lon1,
								  double lon2) {

		final int R = 6371;

		double latDistance = Math.toRadians(lat2 - lat1);
		double lonDistance = Math.toRadians(lon2 - lon1);
		double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		return  R * c;
	}



	/**
	 * Reads map geometry JSON into a HashMap with Jackson and wraps it in a JSONObject. A blank
	 * country reads world/world.json; a country alone reads world/<country>/<country>.json;
	 * country and state read world/<country>/States/<state>.json, all relative to the working
	 * directory. Names are trimmed, but the state is tested only with isEmpty, so a state of
	 * spaces asks for a file named .json. A missing file raises FileNotFoundException with "No
	 * Data Available".
	 */
	@Override
	public JSONObject getMapJson(String countryName, String stateName) throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		HashMap object = null;
		File file = null;

		if (countryName == null || countryName.trim().isEmpty()) {
			object = objectMapper.readValue(new File("world/world.json"), HashMap.class);
			return new JSONObject(object);
		} else if (stateName == null || stateName.isEmpty()) {
			file = resolveMapFile(countryName.trim() + "/" + countryName.trim() + ".json");
			if (!file.exists()) {
				throw new FileNotFoundException("No Data Available");
			}
			object = objectMapper.readValue(file, HashMap.class);
			return new JSONObject(object);
		} else {
			file = resolveMapFile(countryName.trim() + "/States" + "/" + stateName.trim() + ".json");
			if (!file.exists()) {
				throw new FileNotFoundException("No Data Available");
			}
			object = objectMapper.readValue(file, HashMap.class);
			return new JSONObject(object);
		}

	}

	/**
	 * Resolves the path under the canonical world directory and throws FileNotFoundException when
	 * the canonical result lies outside it, for example for a country name of ../other. Whether
	 * the file exists is checked by the caller.
	 */
	private File resolveMapFile(String relativePath) throws IOException {
		File baseDir = new File("world").getCanonicalFile();
		File file = new File(baseDir, relativePath).getCanonicalFile();
		if (!file.toPath().startsWith(baseDir.toPath())) {
			throw new FileNotFoundException("No Data Available");
		}
		return file;
	}

	/**
	 * Returns the coordinates of the facility's city. A missing facility throws, but a missing
	 * city gives a LatLongDTO with no coordinates set, whereas getFacilitySummaryMapDto throws in
	 * that case.
	 */
	public LatLongDTO getLatLongValues(Map<String, String> facilityMapRequest,
			FacilitySummaryMapDTO facilitySummary, String locale) throws ApI18nL10NInvalidDataException {
		FacilityEntity facility = facilityRepository.findByFacilityId(facilitySummary.getDeploymentId());
		if (facility == null) {
			throw new EntityNotFoundException(
					responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
		}
		LatLongDTO latLongDTO = new LatLongDTO();
		CityEntity city = null;

			Long cityId = facility.getCityId();
			if (cityId != null) {
				city = cityRepository.findById(cityId);
			}

			if (city != null) {
				latLongDTO.setLatitude(city.getLatitude());
				latLongDTO.setLongitude(city.getLongitude());
			}


		return latLongDTO;
	}

	/**
	 * Builds statistics only for ProductSummaryData; other summary types give an empty list. For
	 * product types accepted by isItAnalyticsApplication, an "Operational" entry built from the
	 * converter's facility conditions comes first when statistic percentages exist, followed by
	 * the entries from getHealthAndIfAnyOtherDataForPA. Other product types get the entries from
	 * getStatForOtherProducts.
	 */
	@SuppressWarnings("unused")
	private List<StatisticsMapDTO> getStatistics(FacilitySummaryDataObject facilitySummaryDTO) {
		List<StatisticsMapDTO> statistics  = new ArrayList<>();
		List<StatisticsMapDTO> statistices = null;

		if (facilitySummaryDTO instanceof ProductSummaryData) {
			ProductSummaryData productSummaryData = (ProductSummaryData) facilitySummaryDTO;

			if (isItAnalyticsApplication(facilitySummaryDTO)) {
				statistices = new ArrayList<>();
				StatisticsMapDTO statisticsData = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> operationalStatList = null;
				if (!CollectionUtils.isEmpty(facilitySummaryDTO.getStatisticsPercentage())) {
					operationalStatList = new ArrayList<EnterpriseDataConversionDTO>(
							facilitySummaryDataConveterService.getFacilityConditionsMap(
									facilitySummaryDTO.getStatistics(), facilitySummaryDTO.getStatisticsPercentage(),
									facilitySummaryDTO.getFacilityId(),
									facilitySummaryDTO.getExpectedStatisticReadRateAverage()));
				}
				if (operationalStatList != null) {
					statisticsData.setDataType("Operational");
					statisticsData.setData(operationalStatList);
					statistics.add(statisticsData);
				}

				if (productSummaryData.getDataAndStat() != null) {
					boolean isOperationDataPresent = false;
					// Operational data being present stops getHealthAndIfAnyOtherDataForPA from
					// marking a default selection.
					if (operationalStatList != null) {
						isOperationDataPresent = true;
					}
					statistices = getHealthAndIfAnyOtherDataForPA(productSummaryData, isOperationDataPresent);
				}
			} else {
				// Custom Stats for Other Product Types.
				statistices = new ArrayList<>();
				if (productSummaryData.getDataAndStat() != null) {
					statistices = getStatForOtherProducts(productSummaryData);
				}
			}
			if (!statistices.isEmpty()) {
				statistics.addAll(statistices);
			}
		}

		return statistics;
	}

	@SuppressWarnings("unused")
	private boolean isItAnalyticsApplication(FacilitySummaryDataObject facilitySummaryDTO) {
		return (facilitySummaryDTO.getProductType() != null && !facilitySummaryDTO.getProductType().isEmpty())
				&& (facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Baggage Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Logistics Diagnostic Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Package Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Tire Analytics"));
	}

	/**
	 * Builds one StatisticsMapDTO per data entry, copying name, value and expected of each custom
	 * stat and marking it selected when it matches the user's stored stat for the facility; each
	 * list is sorted. The flag is reset first so a match from an earlier call cannot suppress the
	 * default: when no stat matched, the first stat of the first data entry is marked selected.
	 */
	private List<StatisticsMapDTO> getStatForOtherProducts(ProductSummaryData productSummaryData) {
		selectedStatFlag = false;
		List<StatisticsMapDTO> statistics = new ArrayList<StatisticsMapDTO>();
		DataNode dataNode = productSummaryData.getDataAndStat();
		if (dataNode.getData() != null && !dataNode.getData().isEmpty()) {
			for (DataDTO data : dataNode.getData()) {
				StatisticsMapDTO statisticsMapDTO = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> dataStatList = new ArrayList<>();

				for (CustomStatDTO customStat : data.getStatistics()) {
					EnterpriseDataConversionDTO statDataDTO = new EnterpriseDataConversionDTO();
					statDataDTO.setName(customStat.getName());
					statDataDTO.setValue(customStat.getValue());
					statDataDTO.setExpected(customStat.getExpected());
					statDataDTO.setIsSelected(isSelectedStat(productSummaryData.getFacilityId(), customStat.getName()));
					dataStatList.add(statDataDTO);
				}
				if (!dataStatList.isEmpty()) {
					Collections.sort(dataStatList);
				}
				statisticsMapDTO.setDataType(data.getDataType());
				statisticsMapDTO.setData(dataStatList);
				statistics.add(statisticsMapDTO);
			}
			if (!selectedStatFlag) {
				selectedStatFlag = true;
				if (!statistics.isEmpty() && statistics.get(0).getData() != null && !statistics.get(0).getData().isEmpty()
						&& statistics.get(0).getData().get(0) != null) {
					statistics.get(0).getData().get(0).setIsSelected(true);
				}
			}
		}
		return statistics;
	}

	/**
	 * Builds one StatisticsMapDTO per data entry from getStatDataPA, sorting each list. While no
	 * stat has matched the preference and no operational entry exists, the first stat of each
	 * sorted list is marked selected. Example: entries Health then Other, with the preference
	 * matching a stat in Other: Health's first stat is marked, then Other gets only its matching
	 * stat.
	 */
	@SuppressWarnings("unused")
	private List<StatisticsMapDTO> getHealthAndIfAnyOtherDataForPA(ProductSummaryData productSummaryData,
			boolean isOperationDataPresent) {
		selectedStatFlag = false;
		List<StatisticsMapDTO> statistics = new ArrayList<StatisticsMapDTO>();
		DataNode dataNode = productSummaryData.getDataAndStat();
		if (dataNode.getData() != null && !dataNode.getData().isEmpty()) {
			for (DataDTO data : dataNode.getData()) {
				StatisticsMapDTO statisticsMapDTO = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> dataStatList = new ArrayList<EnterpriseDataConversionDTO>();
				for (CustomStatDTO customStat : data.getStatistics()) {
					dataStatList.add(getStatDataPA(data, customStat, productSummaryData.getFacilityId()));
				}
				if (!dataStatList.isEmpty()) {
					Collections.sort(dataStatList);
					if (!selectedStatFlag && !isOperationDataPresent)
						dataStatList.get(0).setIsSelected(true);
				}
				statisticsMapDTO.setDataType(data.getDataType());
				statisticsMapDTO.setData(dataStatList);
				statistics.add(statisticsMapDTO);
			}
		}
		return statistics;
	}


	/**
	 * Copies name and value, turns an expected value that is null, empty or NOT AVAILABLE in any
	 * case into an empty string, and sets the selected mark from the user preference. Example: an
	 * expected value of "not available" becomes "".
	 */
	private EnterpriseDataConversionDTO getStatDataPA(DataDTO data, CustomStatDTO customStat, String faciltiyId) {
		EnterpriseDataConversionDTO statDataDTO = new EnterpriseDataConversionDTO();
		if (data.getDataType().equalsIgnoreCase("Health")) {
			statDataDTO.setName(customStat.getName());
			statDataDTO.setValue(customStat.getValue());
			if (customStat.getExpected() == null || customStat.getExpected().isEmpty()
					|| customStat.getExpected().equalsIgnoreCase("NOT AVAILABLE")) {
				statDataDTO.setExpected("");
			} else {
				statDataDTO.setExpected(customStat.getExpected());
			}
			statDataDTO.setIsSelected(isSelectedStat(faciltiyId, customStat.getName()));
		} else {
			statDataDTO.setName(customStat.getName());
			statDataDTO.setValue(customStat.getValue());
			if (customStat.getExpected() == null || customStat.getExpected().isEmpty()
					|| customStat.getExpected().equalsIgnoreCase("NOT AVAILABLE")) {
				statDataDTO.setExpected("");
			} else {
				statDataDTO.setExpected(customStat.getExpected());
			}
			statDataDTO.setIsSelected(isSelectedStat(faciltiyId, customStat.getName()));
		}
		return statDataDTO;
	}

	/**
	 * True when the user preference stored under the facility id equals the stat name exactly; an
	 * InvalidAttributeValueException from the lookup is logged and treated as no preference. The
	 * preference is fetched once per stat, and a match also sets selectedStatFlag, which the list
	 * builders read after their loops.
	 */
	private boolean isSelectedStat(String facilityId, String statName) {
		boolean stat = false;
		String selectedStats = null;
		try {
			selectedStats = userPreferenceService.getUserPreference(facilityId);
		} catch (InvalidAttributeValueException e) {
			log.warn("Exception When try te fetch UserPreference {}", e.getMessage());
		}
		if (selectedStats != null && !selectedStats.isEmpty() && selectedStats.equals(statName)) {
			stat = true;
			selectedStatFlag = true;
		}
		return stat;
	}

}
