/*
 * Keeps an in-memory summary of every facility and product that reports over MQTT, keyed by
 * facility or deployment id. getFacilitySummaryData publishes one status request and waits a fixed
 * time. It then parses each reply, registers unknown facilities in the database, derives health,
 * volume and statistic figures, merges heartbeat data, stores the result in the shared static
 * summary map and hands that map to the rule-engine event creator. addProductSummary builds
 * entries for heartbeat-only products, and addConfiguredFacilities seeds grey "not connected"
 * entries for database facilities. Connection checks read the summary map together with the
 * heartbeat map that the MQTT subscription callback fills.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.fileutils.APFileUtils;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.geolocation.service.ICityService;
import com.galrivio.ap.services.geolocation.service.ICountryService;
import com.galrivio.ap.services.geolocation.service.IStateService;
import com.galrivio.ap.services.mqttclient.configuration.BIPMqttClientConfiguration;
import com.galrivio.ap.services.mqttclient.dto.HeartBeatMessageData;
import com.galrivio.ap.services.mqttclient.dto.ProductDataStatus;
import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.as.models.enterprise.v1.SeverityCountDTO;
import com.galrivio.as.models.enterprise.v1.SeverityDTO;
import com.galrivio.as.models.enterprise.v1.StatisticStatusDTO;
import com.galrivio.as.models.enterprise.v1.SystemStatusDTO;
import com.galrivio.as.models.enterprise.v2.FacilityStatusDTOV2;
import com.galrivio.as.models.enterprise.v2.SystemGroupStatusDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.constants.FacilityConstants;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityGroupRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionCountriesRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilityCommonDataObject;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.ruleengine.events.CreateEvents;
import com.galrivio.ea.core.service.FacilityService;
import com.galrivio.ea.core.service.IFacilityGroupService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.FacilityGroupObject;
import com.galrivio.ea.core.service.objects.FacilityObject;
import com.galrivio.ea.core.service.objects.MqttResponseDataObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring singleton whose two summary maps are static, so every instance and every caller of the
 * static getters reads and changes the same data.
 */
@Service
public class FacilityMqttSummaryDataService implements IFacilityMqttSummaryDataService {
	private static final Logger LOG = LoggerFactory.getLogger(FacilityMqttSummaryDataService.class);

	/**
	 * Summary per facility or deployment id, written by getFacilitySummaryData,
	 * addProductToFacilityMap and addConfiguredFacilities. A later write for the same id replaces
	 * the earlier object. It is a ConcurrentHashMap, so a refresh run and readers can touch it at
	 * the same time.
	 */
	private static final Map<String, FacilitySummaryDataObject> FACILITY_SUMMARY_DATA_MAP = new ConcurrentHashMap<>();
	/**
	 * Per facility id, a map from system id to the name of the system group holding that system.
	 * setSystemGroupDataMap rebuilds it from the stored summary after each refresh of that
	 * facility.
	 */
	private static final Map<String, Map<String, String>> FACILITY_SYSTEM_GROUP_DATA_MAP = new ConcurrentHashMap<>();

	/**
	 * Returns the live map, not a copy, so changes made by callers are seen here and the other way
	 * round.
	 */
	public static Map<String, FacilitySummaryDataObject> getFacilitySummaryDataMap() {
		return FACILITY_SUMMARY_DATA_MAP;
	}

	/**
	 * Also the live map; the inner map of a facility is replaced as a whole on each refresh, never
	 * merged.
	 */
	public static Map<String, Map<String, String>> getFacilitySystemGroupDataMap() {
		return FACILITY_SYSTEM_GROUP_DATA_MAP;
	}

	@Autowired
	private IMqttClientBipService mqttClientBipService;
	/**
	 * Injected lazily, so the MQTT client configuration is resolved on first use, when the status
	 * request is published.
	 */
	@Autowired
	@Lazy
	private BIPMqttClientConfiguration clientConfig;
	@Autowired
	private ICountryService countryService;
	@Autowired
	private IStateService stateService;
	@Autowired
	private ICityService cityService;
	@Autowired
	private Environment env;
	@Autowired
	private IFacilityRepository facilityRepository;
	@Autowired
	private IFacilityGroupRepository facilityGroupRepository;
	@Autowired
	private IRegionRepository regionRepository;

	@Autowired
	private ILicenseService licenseService;

	@Autowired
	private IMqttRequestResponseMapCleanupService mqttRequestResponseMapCleanupService;
	/**
	 * Lazily injected as well; used for name validation, for persisting facilities and products
	 * and for reading the known product types.
	 */
	@Autowired
	@Lazy
	private FacilityService facilityService;
	@Autowired
	private IRegionCountriesRepository regionCountriesRepository;
	@Autowired
	private ICountryRepository countryRepository;
	@Autowired
	private CreateEvents createEvnt;
	@Autowired
	private IFacilityGroupService facilityGroupService;

	/**
	 * Prefix of every request id sent by this service; the finally block of
	 * getFacilityDataStatusInfo clears response-map entries by this prefix, so any key using it is
	 * subject to that cleanup.
	 */
	private static final String FACILITY_SUMMARY_PREFIX = "FACILITY_SUMMARY-";

	/**
	 * Sends one GET for the facility status endpoint over MQTT and collects the replies that
	 * arrived within the configured wait time. The subscription callback gathers replies under the
	 * request id; this method only sleeps, then reads and removes them. Returns null, not an empty
	 * list, when no reply arrived.
	 */
	private List<MqttResponseDataObject> getFacilityDataStatusInfo()	throws IOException, EmptyMessegeException,
			ClientNotFoundException, EmptyTopicException, InterruptedException {

		try {
			String restEndpoint = "/fa/api/v2/facility/1/status/current";

			BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
			bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
			// A random UUID behind the prefix makes the key unique for each call, so replies to an
			// earlier run are not read as replies to this one.
			bIPServicesMqttRequestDTO.setRequestId(FACILITY_SUMMARY_PREFIX + UUID.randomUUID().toString());
			bIPServicesMqttRequestDTO.setRestRequestEndPoint(restEndpoint);
			bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.GET);
			// Runs before serialisation, so whatever it sets on the DTO is part of the published
			// payload.
			mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
			ObjectMapper mapperObj = new ObjectMapper();
			String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);

			// publish request message on the MQTT topic using MQTT client
			LOG.info("publishTopic start for response.");
			// QoS and retain flag come from the environment; a missing or non-numeric
			// QUALITY_OF_SERVICE throws NumberFormatException before anything is published.
			mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
					"MQTT/REQUEST", clientConfig.getBipMqttClient(),
					mqttRequestPayload, Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));

			// Fetch response wait time from configuration properties
			long mqttResponseWaitTime = Long.parseLong(env.getProperty("MQTT_RESPONSE_WAIT_TIME"));
			// The loop waits the full configured time even when replies come early, so every reply
			// that arrives within the window is collected. Example: with MQTT_RESPONSE_WAIT_TIME
			// 3000 the loop ends at the first check after more than 3000 ms have passed, between
			// 3000 and 3500 ms given the 500 ms sleeps. With a negative value it returns at once.
			long startTime = System.currentTimeMillis();
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			while (mqttResponseWaitTime >= timeElapsed) {
				Thread.sleep(500);
				endTime = System.currentTimeMillis();
				timeElapsed = endTime - startTime;
			}

			// Replies for this request id as gathered by the subscription callback; null when none
			// arrived.
			List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap()
					.get(bIPServicesMqttRequestDTO.getRequestId());

			// The response message of the published request will be added in MqttRequestResponseMap
			// by MQTT subscribe topic call-back, after the required message is received, remove/clear
			// the request id string and response body from MqttRequestResponseCollection-Map
			LOG.info("response from request Id {} and response Map size {}",
					bIPServicesMqttRequestDTO.getRequestId(),
					TopicSubscriptionCallBack.getMqttRequestResponseMap().size());
			// The entry is removed right after reading; the list already held in the local
			// variable stays usable.
			TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());
			LOG.info("response Map size after removel {}", TopicSubscriptionCallBack.getMqttRequestResponseMap().size());

			// Read the response body of the received facility data status from other DCS instances and create map
			List<MqttResponseDataObject> responseJsonList = null;
			// Each reply becomes one MqttResponseDataObject. Deployment id and server name are
			// copied only when they are not blank, so they stay null otherwise and the caller
			// falls back to the DTO's own name.
			if (bipServicesMqttResponseDTOList != null && !bipServicesMqttResponseDTOList.isEmpty()) {
				responseJsonList = new ArrayList<>();
				LOG.info("bipServicesMqttResponseDTOList size {}",bipServicesMqttResponseDTOList.size());
				for (int i = 0; i < bipServicesMqttResponseDTOList.size(); i++) {
					MqttResponseDataObject mqttResponseDataObject = new MqttResponseDataObject();
					ObjectMapper mapper = new ObjectMapper();
					if (bipServicesMqttResponseDTOList.get(i).getDeploymentId() != null && !bipServicesMqttResponseDTOList.get(i).getDeploymentId().trim().isEmpty()) {
						mqttResponseDataObject.setDeploymentId(bipServicesMqttResponseDTOList.get(i).getDeploymentId());
					}
					if (bipServicesMqttResponseDTOList.get(i).getServerName() != null && !bipServicesMqttResponseDTOList.get(i).getServerName().trim().isEmpty()) {
						mqttResponseDataObject.setLicenseName(bipServicesMqttResponseDTOList.get(i).getServerName());
					}

					// The response body is turned back into a JSON string so the caller can parse
					// it into FacilityStatusDTOV2 with its own mapper settings.
					mqttResponseDataObject.setJsonResponse(mapper.writeValueAsString(bipServicesMqttResponseDTOList.get(i).getResponseBody()));
					responseJsonList.add(mqttResponseDataObject);
					LOG.trace("bipServicesMqttResponse {}",bipServicesMqttResponseDTOList.get(i).getResponseBody());
				}
			}

			return responseJsonList;
		} finally {
			// Runs on success and on every exception, including interruption during the wait, so
			// prefixed entries do not pile up in the callback's map.
			mqttRequestResponseMapCleanupService.cleanupMQTTRequestResponseMapWithKeyPrefix(FACILITY_SUMMARY_PREFIX);
		}
 	}

	/**
	 * Runs one full refresh: request, parse, register, compute, store, then raise events. One
	 * transaction spans the run and rolls back on any exception, including an IOException from
	 * writing product types to the properties file. JSON mapping errors for single replies are
	 * logged and that reply is skipped instead.
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager",rollbackFor = Exception.class)
	public void getFacilitySummaryData() throws IOException, EmptyMessegeException, ClientNotFoundException,
			EmptyTopicException, InterruptedException, NumberFormatException, RuleProcessorException {

		LOG.info("getFacilitySummaryData(): begin");

		ObjectMapper mapper = new ObjectMapper();

		// Read the response body of the received facility data status from other DCS instances
 		List<MqttResponseDataObject> jsonInputList = getFacilityDataStatusInfo();

 		if (jsonInputList != null && !jsonInputList.isEmpty()) {
			for (MqttResponseDataObject mqttResponseDataObject : jsonInputList) {
 			    
 				Set<SystemStatusDTO> systemStatus = new HashSet<>();
				FacilityEntity facility = null;
				Boolean isError = false;
				Boolean isWarning = false;
				// Unknown properties are ignored so replies with extra fields still map. Only
				// JsonMappingException is caught below; a JsonParseException from malformed text
				// is not, and it ends the whole run.
				mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				FacilityStatusDTOV2 facilityStatusDTO = null;
				try {
					facilityStatusDTO = mapper.readValue(mqttResponseDataObject.getJsonResponse(), FacilityStatusDTOV2.class);
				} catch (JsonMappingException e) {
					LOG.error("FacilityStatusDTO JSON mapping exception encountered for response message {} for deploymentId {} for licenseName {}",
							mqttResponseDataObject.getJsonResponse(), mqttResponseDataObject.getDeploymentId(), mqttResponseDataObject.getLicenseName());
					LOG.trace(e.getMessage(),e);
					continue;
				}

				// A reply without an id cannot be keyed in the summary map and is dropped.
				if (facilityStatusDTO == null || facilityStatusDTO.getId() == null) {
					continue;
				}

				Set<FacilityGroupEntity> facilityGroups = null;

				if (facilityStatusDTO.getId() != null && ! facilityStatusDTO.getId().isEmpty()) {
					// Tags the log lines that follow with the facility id.
					MDC.put("facility_Id", facilityStatusDTO.getId());
					// The lookup trims the id, but the summary map key below and the heartbeat
					// lookup use the id as received or trimmed separately.
					facility = facilityRepository.findByFacilityId(facilityStatusDTO.getId().trim());
					// A new facility is persisted through addFacility, but the local facility
					// stays null for the rest of this pass. Its summary is therefore built from
					// reply and heartbeat data and gets no database groups or regions until the
					// next run.
					if (facility == null) {
						addFacility(facilityStatusDTO, mqttResponseDataObject);
					}
					// Group membership is read only for facilities already known at the start of
					// this pass.
					if (facility != null && facility.getFacilityGroup() != null) {
						facilityGroups = getGroupsOfFacility(facility);
					}
				}

				// ProductSummaryData carries the acquire time that isFacilityConnected compares
				// with the current time.
				ProductSummaryData facilitySummaryDataObject = new ProductSummaryData();
				facilitySummaryDataObject.setAcquireTime(Instant.now());
				// Systems from the top-level set and from every system group are merged into one
				// set for the statistics. The DTO sets are also kept on the summary, because
				// setSystemGroupDataMap reads the group structure back from there.
				if (facilityStatusDTO.getSystemStatus() != null   && ! facilityStatusDTO.getSystemStatus().isEmpty()) {
					facilitySummaryDataObject.setSystemStatusDTO(facilityStatusDTO.getSystemStatus());
					systemStatus.addAll(facilityStatusDTO.getSystemStatus());
				}
				
				if (facilityStatusDTO.getSystemGroupStatusDTO() != null    && !facilityStatusDTO.getSystemGroupStatusDTO().isEmpty()) {
 					facilitySummaryDataObject.setSystemGroupStatusDTO(facilityStatusDTO.getSystemGroupStatusDTO());
					for (SystemGroupStatusDTO systemGroupStatusDTO : facilityStatusDTO.getSystemGroupStatusDTO()) {
						systemStatus.addAll(systemGroupStatusDTO.getSystemStatus());
					}
				}

				// Health flags and volume come from the DTO structure. The statistics use the
				// merged system set, limited to the facility's common condition names.
				FacilityCommonDataObject commonDataObject =  processFacitlitySystemStatus(facilityStatusDTO);
				FacilityCommonDataObject statisticsData = getStatisticsPercentage(systemStatus, commonDataObject.getCommonConditons());

				// Percentages are computed from the summed counts, not by averaging per-system
				// percentages.
				Map<String, String> statisticPercentage = getPercentage(statisticsData.getConditionCountMap(), statisticsData.getValidObjectCountMap());

				if (facilityStatusDTO.getId() != null) {
					facilitySummaryDataObject.setFacilityId(facilityStatusDTO.getId());
				}

				// Name order: database name, then the reply's license name, then the name inside
				// the status DTO. When addFacility renamed a duplicate, the license name already
				// holds the "name-id" form, so the summary shows that form too.
				if (facility != null && facility.getFacilityName() != null) {
					facilitySummaryDataObject.setFacilityName(facility.getFacilityName());
				} else if (mqttResponseDataObject.getLicenseName() != null
						&& ! mqttResponseDataObject.getLicenseName().trim().isEmpty()) {
					facilitySummaryDataObject.setFacilityName(mqttResponseDataObject.getLicenseName());
				} else {
					facilitySummaryDataObject.setFacilityName(facilityStatusDTO.getFacilityName());
				}

				// Facilities not yet in the database are shown as active and created now.
				if (facility != null && facility.getIsActive() != null) {
					facilitySummaryDataObject.setIsActive(facility.getIsActive());
				} else {
					facilitySummaryDataObject.setIsActive(true);
				}

				if (facility != null && facility.getCreatedOn() != null) {
					facilitySummaryDataObject.setCreatedDate(facility.getCreatedOn());
				} else {
					facilitySummaryDataObject.setCreatedDate(new Date());
				}

				// The label falls back from the entity to the DTO and finally to "-", so the
				// summary never holds a null label.
				if (facility != null && facility.getFacilityLabel() != null && ! facility.getFacilityLabel().isEmpty()) {
					facilitySummaryDataObject.setFacilityLabel(facility.getFacilityLabel());
				}else if (facilityStatusDTO.getFacilityLabel() != null && ! facilityStatusDTO.getFacilityLabel().isEmpty()) {
                    facilitySummaryDataObject.setFacilityLabel(facilityStatusDTO.getFacilityLabel());
                } else {
					facilitySummaryDataObject.setFacilityLabel("-");
				}

				// Returns an empty set when the facility is null or has no country; only a
				// non-empty set is stored.
				Set<RegionEntity> regions = getRegionByCountryId(facility);
				if (regions != null && !regions.isEmpty()) {
					facilitySummaryDataObject.setRegion(regions);
				}

				if (facilityGroups != null && !facilityGroups.isEmpty()) {
					facilitySummaryDataObject.setGroups(facilityGroups);
				}
 				// Null flags from the common data keep the false defaults.
 				if (commonDataObject.getIsWarning() != null) {
					isWarning = commonDataObject.getIsWarning();
				}

				if (commonDataObject.getIsError() != null) {
					isError = commonDataObject.getIsError();
				}

				// The first argument is true, so the grey "not connected" branch is never chosen
				// here; an error outranks a warning.
				Map<String, String> healthState = getHealthState(true, isError, isWarning);
				if (healthState != null) {
					facilitySummaryDataObject.setFacilityState(healthState);
				}

				// Volume is the total object count of the DTO; the average is the rounded-up mean
				// of the per-system hourly rates.
				facilitySummaryDataObject.setVolume(commonDataObject.getVolume());
                facilitySummaryDataObject.setAverageVolumePerHour(commonDataObject.getAvgVolumePerHour());


                facilitySummaryDataObject.setStatistics(statisticsData.getStatisticsMap());
				facilitySummaryDataObject.setStatisticsPercentage(statisticPercentage);
 				facilitySummaryDataObject.setStatisticReadRateAverage(statisticsData.getStatisticReadRateAverage());
				facilitySummaryDataObject.setExpectedStatisticReadRateAverage(statisticsData.getStatisticExpectedReadRateAverage());

				// The entity's product type is used whenever the facility and its type exist and
				// the summary has no type yet; otherwise the default analytics type string is
				// written.
				if (facility != null && facility.getProductType() != null && (!facility.getProductType().equalsIgnoreCase("SICK Baggage Analytics") || !facility.getProductType().equalsIgnoreCase("SICK Logistics Diagnostic Analytics") || !facility.getProductType().equalsIgnoreCase("SICK Package Analytics") || !facility.getProductType().equalsIgnoreCase("SICK Tire Analytics")) && facilitySummaryDataObject.getProductType() == null) {
					facilitySummaryDataObject.setProductType(facility.getProductType());
				} else {
                    facilitySummaryDataObject.setProductType("SICK Package Analytics");
                }

				if (facility != null && facility.getUrl() != null) {
					facilitySummaryDataObject.setCallBackUrl(facility.getUrl());
				}

				// Set HeartBeat -Data
				Map<String, HeartBeatMessageData> heartbeatData = TopicSubscriptionCallBack.getFacilityHeartbeatMap();
				// Heartbeat data is looked up by the trimmed id; a missing entry leaves data node,
				// location and heartbeat groups unset.
				if (heartbeatData != null && !heartbeatData.isEmpty()) {
					ProductDataStatus productInfo = (ProductDataStatus) heartbeatData.get(facilityStatusDTO.getId().trim());

					if (productInfo instanceof ProductDataStatus) {
						facilitySummaryDataObject.setDataAndStat(productInfo.getDataNode());
						facilitySummaryDataObject.setLocationInfo(productInfo.getLocationInfo());
						if (productInfo.getGroups() != null) {
							// When the heartbeat carries groups, they replace the groups read from
							// the database above. They can also create or extend groups as a side
							// effect.
							facilitySummaryDataObject.setGroups(productGroupManagement(productInfo).stream().collect(Collectors.toSet()));
							// The raw group names from the heartbeat are kept next to the group
							// entities.
							facilitySummaryDataObject.setFacilityGroupName(productInfo.getGroups());
						}
					}
				}
				// The map key is the id exactly as received, without trimming.
				if(facilityStatusDTO.getId() != null) {
					FACILITY_SUMMARY_DATA_MAP.put(facilityStatusDTO.getId(), facilitySummaryDataObject);
					// setSystemGroupDataMap reads back the entry just stored, so it must come
					// after the put.
					setSystemGroupDataMap(facilityStatusDTO.getId());
				}
	            // Add product type to the properties file
            	addProductTypeToFile(facilitySummaryDataObject.getProductType());
			}
		}
		LOG.info("getFacilitySummaryData(): end.");
		// Events are created only under a valid license, from the whole summary map, including
		// entries that were not refreshed in this run.
		if(licenseService.isValid()) {
			createEvnt.setFacilitySummaryMap(FACILITY_SUMMARY_DATA_MAP);
			createEvnt.createEvent();
		} else {
			LOG.debug("License is not valid");
		}
	}

	/**
	 * Makes the database groups match the heartbeat's group names. A name that matches an existing
	 * group ignoring case gets this product added as a member if it is missing, and an unknown
	 * name creates a new group with the product as its only member. Memberships are never removed.
	 * Returns the groups the product belongs to afterwards, reloaded from the repository.
	 */
	@Transactional
	private List<FacilityGroupEntity> productGroupManagement(ProductDataStatus productInfo) {
		List<FacilityGroupEntity> allFacilityGroups = (List<FacilityGroupEntity>)facilityGroupRepository.findAll();
		if(!allFacilityGroups.isEmpty()) {
			for (String groupName : productInfo.getGroups()) {
				Long existingGroupId = this.findGroupIdIgnoreCase(allFacilityGroups, groupName);
				// A null id means no group of that name exists yet, so a new group is created
				// instead.
				if(existingGroupId != null) {
					boolean productExists = false;
					FacilityGroupEntity groupEntity = null;
					Optional<FacilityGroupEntity> facilityGroupEntity = facilityGroupRepository.findById(existingGroupId);
					if(!facilityGroupEntity.isEmpty()) {
						groupEntity = facilityGroupEntity.get();
						for(FacilityEntity products : groupEntity.getFacility()) {
							// Membership is compared with the deployment id as given, while the
							// product lookups below use the trimmed id.
							if(products.getFacilityId().equals(productInfo.getDeploymentId())) {
								productExists = true;
								break;
							}
						}
					}
					// The product is saved into the group only when the group was found and does
					// not list it yet, so repeated heartbeats add no duplicate members.
					if(productExists == false && groupEntity != null) {
						FacilityEntity product = facilityRepository.findByFacilityId(productInfo.getDeploymentId().trim());
						groupEntity.getFacility().add(product);
						facilityGroupRepository.save(groupEntity);
					}
				} else {
					this.createFacilityGroup(groupName, productInfo);
				}
			}
		} else {
			// With no groups in the database at all, every heartbeat group is created without a
			// name lookup.
			productInfo.getGroups().forEach(group -> {
				this.createFacilityGroup(group, productInfo);
			});
		}

		Set<FacilityGroupEntity> facilityGroups = new HashSet<>();
		// Reloads the facility so that memberships saved above are part of the returned set.
		FacilityEntity facility = facilityRepository.findByFacilityId(productInfo.getDeploymentId().trim());
		if (facility != null && facility.getFacilityGroup() != null) {
			facilityGroups = getGroupsOfFacility(facility);
		}
		return new ArrayList<FacilityGroupEntity>(facilityGroups);
	}

	/**
	 * Linear scan that returns the id of the last group whose name equals groupName ignoring case.
	 * Returns null when nothing matches or the list is empty.
	 */
	public Long findGroupIdIgnoreCase(List<FacilityGroupEntity> existsGroupList, String groupName) {
		Long existingGroupId = null;
		for (FacilityGroupEntity group : existsGroupList) {
			if(group != null && group.getGroupName()!=null && group.getGroupName().equalsIgnoreCase(groupName)) {
				existingGroupId = group.getId();
			}
		}
		return existingGroupId;
	}

	/**
	 * Creates a group named groupName, trimmed, whose only member is the product found by the
	 * trimmed deployment id. Nothing happens when that product is not in the database or the name
	 * is null or empty. Validation and request errors from the group service are logged and not
	 * rethrown, so the remaining group names are still processed.
	 */
	private void createFacilityGroup(String groupName, ProductDataStatus productInfo) {
		FacilityEntity product = facilityRepository.findByFacilityId(productInfo.getDeploymentId().trim());
		if (product != null && groupName != null && !groupName.isEmpty()) {
			IdentityObject identityObj = new IdentityObject();
			identityObj.setId(product.getId().toString());
			identityObj.setValue(product.getFacilityName());
			Set<IdentityObject> objects = new HashSet<>();
			objects.add(identityObj);
			FacilityGroupObject groupObject = new FacilityGroupObject(groupName.trim(), objects);
			try {
				facilityGroupService.addFacilityGroup(groupObject, "en_US", true);
			} catch (ApI18nL10NInvalidDataException | InvalidRequestException e) {
				LOG.error("Error when try to create Group from HeartBeat, cause {}",e.getMessage());
			}
		}
	}

	/**
	 * Works out, for each statistic name, conditionCount divided by validObjectCount as a
	 * percentage with at most one decimal and a "%" suffix. Example: 30 of 120 gives 25, stored as
	 * "25%"; 1 of 3 gives 33.33, stored as "33.3%". A zero count on either side gives "0%", and an
	 * empty input map gives an empty result.
	 */
	private static Map<String, String> getPercentage(Map<String, Long> conditionCount, Map<String, Long> validObjectCount) {
		Map<String, String> statisticPercentage = new HashMap<>();
		double totalConditionCount = 0;
		double totalValidObject = 0;
		double percentageValue = 0.0;

		if (!conditionCount.isEmpty() && !validObjectCount.isEmpty()) {
			for (Map.Entry<String, Long> entry : conditionCount.entrySet()) {
				percentageValue = 0.0;
				// Both counts are held as double so the division is not integer division, where 1
				// of 3 would give 0.
				totalConditionCount = entry.getValue();
				totalValidObject = validObjectCount.get(entry.getKey());

				if (totalConditionCount > 0 && totalValidObject > 0) {
					percentageValue = (totalConditionCount / totalValidObject) * 100;
				}
 
				DecimalFormat df = new DecimalFormat("###.#");
				statisticPercentage.put(entry.getKey(), df.format(percentageValue) + "%");
 			}
		}
 		return statisticPercentage;
	}

	/**
	 * Picks the color code and status for the summary; the first true condition wins, in the order
	 * no heartbeat, error, warning, then OK. Color values come from environment properties and are
	 * null if the property is unset.
	 */
	private Map<String, String> getHealthState(boolean isHeartBeat, boolean isError, boolean isWarning) {
 		Map<String, String> healthState = new HashMap<>();
		if (!isHeartBeat) {
			healthState.put("color", env.getProperty("GREY_CODE"));
			healthState.put("status", HealthState.UNKNOWNNOTCONNECTED.toString());
		} else if (isError) {
			healthState.put("color", env.getProperty("RED_CODE"));
			healthState.put("status", HealthState.ERROR.toString());
		} else if (isWarning) {
			healthState.put("color", env.getProperty("ACCENT_CODE"));
			healthState.put("status", HealthState.WARNING.toString());
		} else {
			healthState.put("color", env.getProperty("GREEN_CODE"));
			healthState.put("status", HealthState.OK.toString());
		}

		return healthState;
	}


	/**
	 * Process Facility Common Data.
	 *
	 * @param facilityStatusDTO
	 * @return facilityCommonDataObject
	 */
	private static FacilityCommonDataObject processFacitlitySystemStatus(FacilityStatusDTOV2 facilityStatusDTO) {
		// Derives error and warning flags, the average objects per hour and the common condition
		// names. Any system state of DISCONNECTED or ERROR sets the error flag and WARNING sets
		// the warning flag. Both flags can end up true, and getHealthState then shows the error.
		Boolean isWarning = false;
		Boolean isError = false;
		Long objectPerHour = 0L;
		Double avgVolumePerHour = 0.0;
		int systemCount = 0;
		if (facilityStatusDTO.getSystemStatus() != null && ! facilityStatusDTO.getSystemStatus().isEmpty()) {
			Set<SystemStatusDTO> systemStatusDTOs = facilityStatusDTO.getSystemStatus();
			for (SystemStatusDTO systemStatus : systemStatusDTOs) {

				if (systemStatus == null) {
					continue;
				}
				// once an error is found the state is no longer evaluated, but the volume is still counted
				if (!isError) {
					String facilityState = getFacilityState(systemStatus);
					LOG.debug("Facility status is {}",facilityState);
	 				if (facilityState != null && facilityState.equals(HealthState.WARNING.toString())) {
						isWarning = true;
					} else if (facilityState != null && (facilityState.equals(HealthState.DISCONNECTED.toString()) || facilityState.equals(HealthState.ERROR.toString()))) {
						isError = true;
					}
				}

				// Every non-null top-level system adds to the volume and the count, whether or not
				// its state was evaluated.
				++systemCount;
				objectPerHour += systemStatus.getObjectPerHour();
			}
		}

		if (facilityStatusDTO.getSystemGroupStatusDTO() != null && ! facilityStatusDTO.getSystemGroupStatusDTO().isEmpty()) {
			Set<SystemGroupStatusDTO> systemGroupStatusDTO = facilityStatusDTO.getSystemGroupStatusDTO();
			for (SystemGroupStatusDTO systemGroupStatus : systemGroupStatusDTO) {

				// Unlike the top-level loop, once the error flag is set each remaining group is
				// skipped entirely, so its systems add neither volume nor count.
				if (isError || systemGroupStatus == null) {
					continue;
				}

 				for (SystemStatusDTO systemStatus : systemGroupStatus.getSystemStatus()) {
					if (systemStatus == null) {
						continue;
					}

 					if (systemStatus != null) {
						String facilityState = getFacilityState(systemStatus);
						LOG.debug("Facility status is {}",facilityState);
						if (facilityState != null && facilityState.equals(HealthState.WARNING.toString())) {
							isWarning = true;
						} else if (facilityState != null && (facilityState.equals(HealthState.DISCONNECTED.toString()) || facilityState.equals(HealthState.ERROR.toString()))) {
							isError = true;
						}
					}

 					objectPerHour += systemStatus.getObjectPerHour();
					++systemCount;
				}
			}
		}

		// The average is rounded up: rates of 100 and 151 over two systems give 125.5, stored as
		// 126.0. With no systems the average stays 0.0.
		if(systemCount != 0) {
			avgVolumePerHour = (double) objectPerHour / systemCount;
			avgVolumePerHour = Math.ceil(avgVolumePerHour);
		}

		if (isError) {
			LOG.debug("facility stat isError {}",isError);
		}

		if (isWarning) {
			LOG.debug("facility stat isWarning {}",isWarning);
		}

 		FacilityCommonDataObject facilityCommonDataObject = new FacilityCommonDataObject();
		facilityCommonDataObject.setIsError(isError);
		facilityCommonDataObject.setIsWarning(isWarning);
		facilityCommonDataObject.setVolume(facilityStatusDTO.getTotalObjects());
		facilityCommonDataObject.setAvgVolumePerHour(avgVolumePerHour);
		Set<String> commonConditions = new HashSet<>();
		// The condition names collected here limit which statistics getStatisticsPercentage takes
		// into account.
		facilityStatusDTO.getCommonConditions()
						.forEach(commonCondition -> commonConditions.add(commonCondition.getConditionName()));
		facilityCommonDataObject.setCommonConditons(commonConditions);
		return facilityCommonDataObject;
	}

	/**
	 * Maps one system to OK, WARNING, ERROR or DISCONNECTED. A disconnected image server gives
	 * ERROR at once. A disconnected system gives DISCONNECTED without looking at severities.
	 * Otherwise a positive count at level 3 or labelled Fatalerror gives ERROR at once, while a
	 * positive level 2 count gives WARNING but keeps scanning for an error.
	 */
	private static String getFacilityState(SystemStatusDTO systemStatus) {
		String status = HealthState.OK.toString();
        
		if (null != systemStatus && systemStatus.getImageServerStatus() != null) {
			if (HealthState.DISCONNECTED.equals(systemStatus.getImageServerStatus())) {
				status = HealthState.ERROR.toString();
				return status;
			}
		}

		if (!HealthState.DISCONNECTED.equals(systemStatus.getSystemCurrentStatus())) {

			Set<SeverityCountDTO> severityCountDTOList = systemStatus.getSeverityCounts();
			// Severity entries with a null count, severity or level are skipped.
			if (severityCountDTOList != null && ! severityCountDTOList.isEmpty()) {
				for (SeverityCountDTO severityCount : severityCountDTOList) {
					SeverityDTO severityDTO = severityCount.getSeverity();

					if (severityCount.getCount() != null && severityDTO != null && severityDTO.getLevel() != null) {
						if ((severityCount.getCount() > 0) && (severityDTO.getLevel() == 2)) {
							status = HealthState.WARNING.toString();
 							continue;
						}
						// In Java, && binds tighter than ||, so this reads as (count above 0 and
						// level 3) or (count above 0 and label Fatalerror).
						if ((severityCount.getCount() > 0) && (severityDTO.getLevel() == 3) || (severityCount.getCount() > 0) && (severityDTO.getLabel().equalsIgnoreCase("Fatalerror"))) {
							status = HealthState.ERROR.toString();
							return status;
						}
					}
				}
			}
		} else {
			status = HealthState.DISCONNECTED.toString();
		}

		return status;
	}

	/**
	 * Sums condition counts, valid object counts, read rates and expected read rates per statistic
	 * name, for statistics whose condition is in conditionNames. It also records which statistic
	 * names belong to each condition. A condition is first registered only while the first system
	 * of the iteration is processed, when sysCount is 0. Conditions that first appear in later
	 * systems are ignored, but new statistic names under a condition already registered are still
	 * added.
	 */
	private static FacilityCommonDataObject getStatisticsPercentage(Set<SystemStatusDTO> systemStatusSet, Set<String> conditionNames) {

		Map<String, Set<String>> statisticsMap = new ConcurrentHashMap<>();
		Map<String, Long> conditionCountMap = new HashMap<>();
		Map<String, Long> validObjectCountMap = new HashMap<>();
		Set<StatisticStatusDTO> statistics = null;
		Map<String, Float> statisticReadRateAverageMap = new HashMap<>();
		Map<String, Float> statisticExpectedReadRateAverageMap = new HashMap<>();

		int sysCount = 0;
		if (systemStatusSet != null && !systemStatusSet.isEmpty()) {
			for (SystemStatusDTO systemStatus : systemStatusSet) {
				statistics = null;
				if (null != systemStatus && systemStatus.getStatistics() != null && !systemStatus.getStatistics().isEmpty()) {
					statistics = systemStatus.getStatistics();
				}

				if (null != systemStatus && statistics != null && ! statistics.isEmpty()) {
					for (StatisticStatusDTO statistic : statistics) {

						if (conditionNames.contains(statistic.getConditionName())) {
							// From here on the condition is already registered, so the counts of
							// this statistic are added to any earlier totals under the same
							// statistic name.
							if (statisticsMap.get(statistic.getConditionName()) != null) {
								Set<String> statsSet = statisticsMap.get(statistic.getConditionName());
								if (statistic.getStatisticName() != null && ! statistic.getStatisticName().isEmpty()) {
									statsSet.add(statistic.getStatisticName());
									statisticsMap.put(statistic.getConditionName(), statsSet);
									if (conditionCountMap.get(statistic.getStatisticName()) != null) {
 										Long conditionCount = statistic.getConditionCount();
										conditionCount += conditionCountMap.get(statistic.getStatisticName());
										conditionCountMap.put(statistic.getStatisticName(), conditionCount);
 									} else {
										Long conditionCount = statistic.getConditionCount();
										conditionCountMap.put(statistic.getStatisticName(), conditionCount);
									}
 									if (validObjectCountMap.get(statistic.getStatisticName()) != null) {
 										Long validObjectCount = statistic.getValidObjectCount();
										validObjectCount += validObjectCountMap.get(statistic.getStatisticName());
										validObjectCountMap.put(statistic.getStatisticName(), validObjectCount);
 									} else {
										Long validObjectCount = statistic.getValidObjectCount();
										validObjectCountMap.put(statistic.getStatisticName(), validObjectCount);
									}
                					// Read rates are summed here and divided after the loop.
                					if( statisticReadRateAverageMap.get(statistic.getStatisticName()) != null) {
                                        float readRate = statisticReadRateAverageMap.get(statistic.getStatisticName());
                                        readRate += statistic.getReadRate();
                                        statisticReadRateAverageMap.put(statistic.getStatisticName(), readRate);
                                    } else {
                                        statisticReadRateAverageMap.put(statistic.getStatisticName(), statistic.getReadRate());
                                    }
                					if( statisticExpectedReadRateAverageMap.get(statistic.getStatisticName()) != null) {
                                        float expectedReadRate = statisticExpectedReadRateAverageMap.get(statistic.getStatisticName());
                                        // A missing expected read rate adds 0 to the sum, but the
                                        // system still counts in the divisor.
                                        expectedReadRate += ObjectUtils.isEmpty(statistic.getExpectedReadRate()) ? 0 : statistic.getExpectedReadRate();
                                        statisticExpectedReadRateAverageMap.put(statistic.getStatisticName(), expectedReadRate);
                                    } else {
                                        float expectedReadRate = ObjectUtils.isEmpty(statistic.getExpectedReadRate()) ? 0 : statistic.getExpectedReadRate();
                                        statisticExpectedReadRateAverageMap.put(statistic.getStatisticName(), expectedReadRate);
                                    }
								}
							} else {
								// The sysCount test means only the first system visited can
								// register a condition; HashSet order decides which system that
								// is.
								if (sysCount == 0 && statistic.getStatisticName() != null
										&& ! statistic.getStatisticName().isEmpty()) {
									Set<String> statisticsCondition = new HashSet<>();
									statisticsCondition.add(statistic.getStatisticName());
									statisticsMap.put(statistic.getConditionName(), statisticsCondition);

									Long conditionCount = statistic.getConditionCount();
									conditionCountMap.put(statistic.getStatisticName(), conditionCount);

									Long validObjectCount = statistic.getValidObjectCount();
									validObjectCountMap.put(statistic.getStatisticName(), validObjectCount);

									statisticReadRateAverageMap.put(statistic.getStatisticName(),statistic.getReadRate());
									float expectedReadRate = ObjectUtils.isEmpty(statistic.getExpectedReadRate()) ? 0 : statistic.getExpectedReadRate();
									statisticExpectedReadRateAverageMap.put(statistic.getStatisticName(),
                                        expectedReadRate);
								}
							}
						}
					}
				}
				// Counted for every system, including null ones and ones without statistics.
				++sysCount;
			}
		}

		FacilityCommonDataObject commonDataObject = new FacilityCommonDataObject();
		commonDataObject.setStatisticsMap(statisticsMap);
		commonDataObject.setConditionCountMap(conditionCountMap);
		commonDataObject.setValidObjectCountMap(validObjectCountMap);
		// Averages divide by the size of the whole system set, not by the number of systems that
		// report the statistic. Example: read rates 90 and 80 reported by two of three systems
		// give 170 / 3 ≈ 56.7.
		int noOfSystems  = systemStatusSet.size();
        for(String key : statisticReadRateAverageMap.keySet()) {
            statisticReadRateAverageMap.put(key, statisticReadRateAverageMap.get(key) / noOfSystems);
        }
		commonDataObject.setStatisticReadRateAverage(statisticReadRateAverageMap);

        for (String key : statisticExpectedReadRateAverageMap.keySet()) {
            statisticExpectedReadRateAverageMap.put(key, statisticExpectedReadRateAverageMap.get(key) / noOfSystems);
        }
		commonDataObject.setStatisticExpectedReadRateAverage(statisticExpectedReadRateAverageMap);
		return commonDataObject;

	}

	/**
	 * Drops from statisticsMap each condition key that has no entry in isNullStatistics; does
	 * nothing when isNullStatistics is empty.
	 */
	private static void removeValue(Map<String, Integer> isNullStatistics, Map<String, Set<String>> statisticsMap) {
		if (!isNullStatistics.isEmpty()) {
			for (Map.Entry<String, Set<String>> entry : statisticsMap.entrySet()) {
				if (isNullStatistics.get(entry.getKey()) == null) {
					statisticsMap.remove(entry.getKey());
				}
			}
		}
	}

	/**
	 * True only when a heartbeat for facilityId exists, its heartbeat time is at most 525600
	 * seconds from now in either direction, and its acquired time is within 60 seconds of now. The
	 * id is used as given, without trimming.
	 */
	@Override
	public boolean checkHeartBeatTime(String facilityId) {
		boolean noHeartBeatTime = false;
		if(!CollectionUtils.isEmpty(TopicSubscriptionCallBack.getFacilityHeartbeatMap()))	{
			HeartBeatMessageData heartBeatData = TopicSubscriptionCallBack.getFacilityHeartbeatMap().get(facilityId);
			if (heartBeatData != null) {
				Instant instant = Instant.ofEpochMilli(heartBeatData.getHeartBeatTime());

				// To get Local Duration between HeartBeat time and current time
				Duration between = Duration.between(LocalDateTime.ofInstant(instant, ZoneId.systemDefault()), LocalDateTime.now());

				Instant acquiredTime = Instant.ofEpochMilli(heartBeatData.getAcquiredTime());
				LOG.debug("facility Id {} previous heartBeat Time {}", facilityId, LocalDateTime.ofInstant(instant, ZoneId.systemDefault()));
				LOG.debug("facility Id {} current heartBeat Time {}", facilityId, LocalDateTime.now());
				// The acquired-time check is the tighter of the two: an entry with a recent
				// heartbeat time still fails once its acquired time is more than 60 seconds old.
				if ((between.abs().toSeconds()) <= 525600 &&  !checkAquiredTime(acquiredTime)) {
					LOG.debug("HeartBeat time difference is less than or equal to one for facility id {}", facilityId);
					return true;
				} else {
					LOG.info("HeartBeat time difference is greater then one minute for facility id {}", facilityId);
					LOG.info("HeartBeat time difference is {} for facility id {}", between.abs().toMinutes(), facilityId);
					return noHeartBeatTime;
				}
			} else
				return noHeartBeatTime;

		} else
			return noHeartBeatTime;
	}

	/**
	 * Returns true when acquiredTime lies more than 60 seconds before or after now, so a return
	 * value of true marks the heartbeat data as too old for checkHeartBeatTime.
	 */
	private static boolean checkAquiredTime(Instant acquiredTime) {

		boolean noHeartBeatTime = false;
		// To get Duration between acquired time and current time
		Duration acquiredTimeDiff = Duration.between(acquiredTime, Instant.now());
		if (acquiredTimeDiff.abs().toSeconds() > 60) {
			noHeartBeatTime = true;
		}
		return noHeartBeatTime;
	}

	/**
	 * Persists a facility first seen in an MQTT reply. The name comes from the license name, or
	 * else from the DTO. URL, location and product type are set only when a heartbeat is cached
	 * for the id, and the location falls back to the configured country, state and city.
	 * Synchronized on this bean, so the validation and insert of one facility do not interleave
	 * with another call. Every exception is logged and swallowed, so a failed insert does not stop
	 * the summary run.
	 */
	private synchronized void addFacility(FacilityStatusDTOV2 facilityStatusDTO, MqttResponseDataObject mqttResponseDataObject ) {
 		try {
			FacilityObject facilityObject = new FacilityObject();
			if (facilityStatusDTO != null) {
				if (mqttResponseDataObject != null && mqttResponseDataObject.getLicenseName() != null
						&& ! mqttResponseDataObject.getLicenseName().trim().isEmpty()) {
					facilityObject.setFacilityName(mqttResponseDataObject.getLicenseName().trim());
				} else {
					facilityObject.setFacilityName(StringUtils.trim(facilityStatusDTO.getFacilityName()));
				}
				facilityObject.setFacilityId(facilityStatusDTO.getId());
				facilityObject.setFacilityLabel(facilityStatusDTO.getFacilityLabel());
				facilityObject.setIsActive(true);

				// The cast expects heartbeat entries to be ProductDataStatus; a missing entry
				// gives null, and URL, location and product type are then left unset.
				ProductDataStatus heartBeatMessageData = (ProductDataStatus) getHeartBeatMessageDataForFacility(facilityStatusDTO.getId());

 				if (heartBeatMessageData != null) {
					// Fill callback URL from Http_Url or CallBack_Url

					if (heartBeatMessageData.getHttpUrl() != null && !heartBeatMessageData.getHttpUrl().isEmpty()) {
						facilityObject.setUrl(heartBeatMessageData.getHttpUrl());
					} else if (heartBeatMessageData.getCallBackUrl() != null && !heartBeatMessageData.getCallBackUrl().isEmpty()) {
						facilityObject.setUrl(heartBeatMessageData.getCallBackUrl());
					}

                    //fill data from heartBeat Message
                    if (heartBeatMessageData.getLocationInfo() != null
                            && heartBeatMessageData.getLocationInfo().getCountryName() != null && !heartBeatMessageData.getLocationInfo().getCountryName().isEmpty()
                            && heartBeatMessageData.getLocationInfo().getStateName() != null && !heartBeatMessageData.getLocationInfo().getStateName().isEmpty()
                            && heartBeatMessageData.getLocationInfo().getCityName() != null && !heartBeatMessageData.getLocationInfo().getCityName().isEmpty()) {
                        // Country, state and city must all be named in the heartbeat. Each level
                        // is looked up only when the level above was found, so a missing state
                        // also leaves the city unset.
                        try {

                            CountryEntity countryEntity = countryService.getCountryByName(heartBeatMessageData.getLocationInfo().getCountryName(), "en_US");
                            if (countryEntity != null) {
                                IdentityObject countryIdentity = new IdentityObject(
                                        String.valueOf(countryEntity.getId()), countryEntity.getCountryName());
                                facilityObject.setCountry(countryIdentity);

                                StateEntity state = stateService.getStateByCountryIdAndName(
                                        countryEntity.getId(), heartBeatMessageData.getLocationInfo().getStateName(),
                                        "en_US");
                                if (state != null) {
                                    IdentityObject stateIdentity = new IdentityObject(String.valueOf(state.getId()),
                                            state.getStateName());
                                    facilityObject.setState(stateIdentity);

                                    CityEntity city = cityService.getCityByStateIdAndName(state.getId(),
                                            heartBeatMessageData.getLocationInfo().getCityName().trim(), "en_US");

                                    if (city != null) {
                                        IdentityObject cityIdentity = new IdentityObject(String.valueOf(city.getId()),
                                                city.getCityName());
                                        facilityObject.setCity(cityIdentity);

                                    }
                                }
                            }
                        } catch (EntityNotFoundException e) {
                            // When any lookup throws EntityNotFoundException, the configured
                            // defaults replace all three levels, overwriting any that were already
                            // set.
                            IdentityObject countryIdentityObj = getCountryInfo(env.getProperty("COUNTRY_NAME"));
    						facilityObject.setCountry(countryIdentityObj);

    						IdentityObject stateIdentityObj = getStateInfo(countryIdentityObj, env.getProperty("STATE_NAME"));
    						facilityObject.setState(stateIdentityObj);

    						IdentityObject cityIdentityObj = getCityInfo(stateIdentityObj, env.getProperty("CITY_NAME"));
    						facilityObject.setCity(cityIdentityObj);
                        }
					} else {

						// Without complete location info the configured defaults are looked up
						// directly. A null result here just leaves that level and the ones below
						// it unset instead of throwing.
						CountryEntity country = countryService.getCountryByName(
								env.getProperty("COUNTRY_NAME"), "en_US");
						if (country != null) {
							IdentityObject countryIdentity = new IdentityObject(String.valueOf(country.getId()),
									country.getCountryName());
							facilityObject.setCountry(countryIdentity);

							StateEntity state = stateService.getStateByCountryIdAndName(country.getId(),
									env.getProperty("STATE_NAME"), "en_US");
							if (state != null) {
								IdentityObject stateIdentity = new IdentityObject(String.valueOf(state.getId()),
										state.getStateName());
								facilityObject.setState(stateIdentity);

								CityEntity city = cityService.getCityByStateIdAndName(state.getId(),
										env.getProperty("CITY_NAME").trim(), "en_US");
								if (city != null) {
									IdentityObject cityIdentity = new IdentityObject(
											String.valueOf(city.getId()), city.getCityName());
									facilityObject.setCity(cityIdentity);
								}
							}
						}
					}
                    // Fill Product Type from HeartBeat Data or by default
                    if(!StringUtils.isEmpty(heartBeatMessageData.getProductType())) {
                        facilityObject.setProductType(heartBeatMessageData.getProductType());
                    } else {
                        facilityObject.setProductType("SICK Package Analytics");
                    }
                }

				// A missing SYSTEM property makes trim throw, and the outer catch then drops the
				// facility.
				facilityObject.setCreatedBy(env.getProperty("SYSTEM").trim());
				facilityObject.setSystemFlag(true);
 
				try {
 					// A taken name is reported as EntityExistsException and becomes "name-id"; for
 					// example "Hall A" with id "42" becomes "Hall A-42". The new name is also
 					// written into the DTO and the reply object, so the caller's summary shows it.
 					facilityService.validateFacilityName(null, facilityObject.getFacilityName(), "en_US");
                } catch (EntityExistsException ex) {
                	facilityObject.setFacilityName(StringUtils.joinWith("-",facilityObject.getFacilityName(),facilityObject.getFacilityId()));
                    facilityStatusDTO.setFacilityName(facilityObject.getFacilityName());
                    mqttResponseDataObject.setLicenseName(facilityObject.getFacilityName());
                    LOG.error("Facility {}, URL {} came with duplicate name and resolved by appending FacilityID with the name", facilityObject.getFacilityId(),facilityObject.getUrl());
                }

				// Only reached after the name is known to be free or has been made unique as
				// above.
				facilityService.addFacility(facilityObject, "en_US");
			}
		} catch (Exception e) {
			LOG.error("error in add facility api.",e);
		}
	}
	/**
	 * Returns the cached heartbeat for the trimmed id, or null when the map is empty or the id is
	 * blank.
	 */
	private HeartBeatMessageData getHeartBeatMessageDataForFacility(String facilityId) {
		HeartBeatMessageData heartBeatMessageData = null;
		if (TopicSubscriptionCallBack.getFacilityHeartbeatMap() != null
				&& !TopicSubscriptionCallBack.getFacilityHeartbeatMap().isEmpty() && !StringUtils.isEmpty(facilityId)) {
			heartBeatMessageData = TopicSubscriptionCallBack.getFacilityHeartbeatMap().get(facilityId.trim());
		}

 		return heartBeatMessageData;
	}

	/**
	 * Seeds the summary map with every active database facility as a grey, unconnected entry with
	 * zero volume and zero average. When an entry already exists, only its name, label, groups,
	 * active flag and region are refreshed, so status and statistics gathered over MQTT stay in
	 * place. A localisation error is logged and stops the seeding at that point.
	 */
	@Override
	public void addConfiguredFacilities() {
		try {
			Set<FacilityEntity> facilitySet = facilityService.getActiveFacilityList("en_US");
			if (facilitySet != null && !facilitySet.isEmpty()) {
				for (FacilityEntity facility : facilitySet) {
					if (facility != null) {
						   FacilitySummaryDataObject facilitySummaryDataObject = new FacilitySummaryDataObject();
							 facilitySummaryDataObject.setFacilityId(facility.getFacilityId());
							 facilitySummaryDataObject.setFacilityName(facility.getFacilityName());
							 if (facility.getFacilityLabel() != null && ! facility.getFacilityLabel().trim().isEmpty()) {
								 facilitySummaryDataObject.setFacilityLabel(facility.getFacilityLabel());
							 } else {
								 facilitySummaryDataObject.setFacilityLabel("-");
							 }
							 Set<RegionEntity> regions = getRegionByCountryId(facility);
							 if (regions != null && !regions.isEmpty()) {
								 facilitySummaryDataObject.setRegion(regions);
							 }
							Set<FacilityGroupEntity> facilityGroups  = getGroupsOfFacility(facility);
							if (facilityGroups != null && !facilityGroups.isEmpty()) {
								facilitySummaryDataObject.setGroups(facilityGroups);
							}

							facilitySummaryDataObject.setIsActive(facility.getIsActive());
							facilitySummaryDataObject.setAverageVolumePerHour(0.0);
							Map<String, String> facilityState = new HashMap<>();
							facilityState.put("color", env.getProperty("GREY_CODE"));
							facilityState.put("status", HealthState.UNKNOWNNOTCONNECTED.toString());
							facilitySummaryDataObject.setFacilityState(facilityState);
							facilitySummaryDataObject.setVolume(0L);
							facilitySummaryDataObject.setCreatedDate(facility.getCreatedOn());
							facilitySummaryDataObject.setProductType(facility.getProductType());

							// The freshly built object is stored only for new ids; existing
							// entries keep their own object and get the database fields copied in.
							if (FACILITY_SUMMARY_DATA_MAP.containsKey(facility.getFacilityId())) {
								FacilitySummaryDataObject object = FACILITY_SUMMARY_DATA_MAP.get(facility.getFacilityId());
								updateUnconnectedSummaryData(facility, object);
								FACILITY_SUMMARY_DATA_MAP.put(object.getFacilityId(), object);
							} else {
								FACILITY_SUMMARY_DATA_MAP.put(facility.getFacilityId(), facilitySummaryDataObject);
							}
					}
				}
			}

		} catch (ApI18nL10NInvalidDataException e) {
			LOG.error("error while adding configured facilities to map.",e);
		}

 	}

	/**
	 * Reloads the facility's groups by id from the repository rather than returning the entity's
	 * own set. With no groups, the repository is queried with an empty id list.
	 */
	private Set<FacilityGroupEntity> getGroupsOfFacility(FacilityEntity facility) {
		Set<FacilityGroupEntity> groups = null;
		List<Long> groupsId = new ArrayList<>();
		Set<FacilityGroupEntity> facilityGroups = null;
		if (facility != null  && facility.getFacilityGroup() != null) {
			groups = facility.getFacilityGroup();
		}
		if (groups != null && !groups.isEmpty()) {
			for (FacilityGroupEntity groupEnity : groups) {
				groupsId.add(groupEnity.getId());
			}
		}
 		facilityGroups = facilityGroupRepository.findByIdIn(groupsId);
 		return facilityGroups;
	}

	/**
	 * Collects the regions linked to the facility's country through the region-country rows.
	 * Returns an empty set when the facility or its country id is null. The Optional get calls
	 * throw NoSuchElementException when the country or a referenced region row does not exist.
	 */
	private Set<RegionEntity> getRegionByCountryId(FacilityEntity facility) {
		Optional<CountryEntity> country = null;
		if (facility != null && facility.getCountryId() != null) {
			Long countryId = facility.getCountryId();
			country = countryRepository.findById(countryId);
		}
		Set<RegionEntity> regions  = new HashSet<>();
        List<RegionCountriesEntity> regionCountriesEntityList = null;
		if(country != null) {
	        regionCountriesEntityList = regionCountriesRepository.findByCountryId(country.get().getId());
		}
		if (regionCountriesEntityList != null) {
	        for(RegionCountriesEntity regionCountriesEntity : regionCountriesEntityList) {
	        	regions.add(regionRepository.findById(regionCountriesEntity.getRegionId()).get());
	        }
		}
		return regions;
	}

	/**
	 * Refreshes the database-backed fields of an existing summary in place; status, volume,
	 * statistics and acquire time are left as they were.
	 */
	private void updateUnconnectedSummaryData(final FacilityEntity facility,
			FacilitySummaryDataObject facilitySummaryDataObject) {
		facilitySummaryDataObject.setFacilityId(facility.getFacilityId());
		facilitySummaryDataObject.setFacilityName(facility.getFacilityName());
		if (facility.getFacilityLabel() != null && !facility.getFacilityLabel().trim().isEmpty()) {
			facilitySummaryDataObject.setFacilityLabel(facility.getFacilityLabel());
		} else {
			facilitySummaryDataObject.setFacilityLabel("-");
		}
		facilitySummaryDataObject.setGroups(getGroupsOfFacility(facility));
		facilitySummaryDataObject.setIsActive(facility.getIsActive());
		facilitySummaryDataObject.setRegion(getRegionByCountryId(facility));
	}

	/**
	 * Returns only the connected entries, as a new map, or null rather than an empty map when the
	 * summary map is empty.
	 */
	@Override
	public Map<String, FacilitySummaryDataObject> getFilteredFacilities() {
		if (FACILITY_SUMMARY_DATA_MAP != null && !FACILITY_SUMMARY_DATA_MAP.isEmpty()) {
			Map<String, FacilitySummaryDataObject> result = FACILITY_SUMMARY_DATA_MAP.entrySet().stream()
					.filter(summaryData -> isFacilityConnected(summaryData.getValue()))
					.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
			return result;
		}
		return null;
	}

	/**
	 * A facility counts as connected when its status is not UNKNOWNNOTCONNECTED and either its
	 * acquire time is within 60 seconds of now or checkHeartBeatTime passes. Entries seeded by
	 * addConfiguredFacilities carry UNKNOWNNOTCONNECTED and stay disconnected until an MQTT
	 * refresh replaces them. The status map must be non-null.
	 */
	public boolean isFacilityConnected(FacilitySummaryDataObject facility) {
		if (facility != null) {
			if (HealthState.UNKNOWNNOTCONNECTED.toString().equals(facility.getFacilityState().get("status"))) {
				return false;
			} else {
				// Entries without an acquire time go straight to the heartbeat check.
				if (facility.getAcquireTime() != null) {
					// To get Duration between acquired time and current time
					Duration total = Duration.between(facility.getAcquireTime(), Instant.now());

					// connected if the data was acquired within the last minute
					long diff = total.abs().toSeconds();
					if (diff <= 60)
						return true;
				}
			}
			return checkHeartBeatTime(facility.getFacilityId());
		}
		return false;
	}
	
	@Override
	public boolean checkIfFacilityIsConnected(String facilityId) {
		// Unknown ids give false.
		if(!ObjectUtils.isEmpty(FACILITY_SUMMARY_DATA_MAP.get(facilityId))) {
			return isFacilityConnected(FACILITY_SUMMARY_DATA_MAP.get(facilityId));
		}
		return false;
	}
	/**
	 * Rebuilds the system-to-group lookup for one facility from its stored summary. A facility
	 * without group status gets an empty map, and a system listed in two groups keeps the name of
	 * the group visited last.
	 */
	private void setSystemGroupDataMap(String facilityId) {
		FacilitySummaryDataObject facility = FACILITY_SUMMARY_DATA_MAP.get(facilityId);
		if(!ObjectUtils.isEmpty(facility)) {
			Map<String,String> facilityGroupDetails = new HashMap<>();
			Set<SystemGroupStatusDTO> systemGroupSatus = facility.getSystemGroupStatusDTO();
			if(!ObjectUtils.isEmpty(systemGroupSatus)) {
				systemGroupSatus.forEach(systemGroup -> {
					systemGroup.getSystems().forEach(system ->{
						facilityGroupDetails.put(system.getSystemId(), systemGroup.getSystemGroupName());
					});
				});
			}
			FACILITY_SYSTEM_GROUP_DATA_MAP.put(facilityId,facilityGroupDetails);
		}

	}
	/**
	 * Turns heartbeat entries whose product type is set and is not one of the four analytics types
	 * into products. Each one is written to the database only when anyChangeInProductStatus
	 * reports a difference; it then gets a fresh summary entry and its type recorded in the
	 * properties file. Handled ids are removed from the heartbeat map afterwards, so a product is
	 * processed again only once a new heartbeat is stored under its id.
	 */
	@Override
	public void addProductSummary() throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException {

		List<String> productIdList = new ArrayList<>();
		Map<String, HeartBeatMessageData> productStatus = TopicSubscriptionCallBack.getFacilityHeartbeatMap();
		for (Map.Entry<String, HeartBeatMessageData> productStatusentry : productStatus.entrySet()) {
			String productId = productStatusentry.getKey();
			ProductDataStatus productSummaryStatus = (ProductDataStatus) productStatusentry.getValue();

			// Filter out the facilities which will not be record as product.
			if (productSummaryStatus instanceof ProductDataStatus && (productSummaryStatus.getProductType() != null
					&&
							(
									!productSummaryStatus.getProductType().equals("SICK Baggage Analytics")
									&& !productSummaryStatus.getProductType().equals("SICK Package Analytics")
									&& !productSummaryStatus.getProductType().equals("SICK Tire Analytics")
									&& !productSummaryStatus.getProductType().equals("SICK Logistics Diagnostic Analytics"))
			  )) {
				productIdList.add(productId);

				/*
				 * Validate if any field has been changed for a product to decide to
				 * add / update facility record in DB. After verification not inserting /
				 * updating can avoid to increase the unnecessary rows in product table.
				 */

					if (anyChangeInProductStatus(productId, productSummaryStatus)) {
					FacilityObject facilityObject = new FacilityObject();
					facilityObject.setFacilityId(productSummaryStatus.getDeploymentId());
					facilityObject.setFacilityLabel(productSummaryStatus.getName());
					facilityObject.setIsActive(true);

					// Location is resolved only for products that have no summary entry yet, so an
					// update of a known product carries no country, state or city.
					if (FACILITY_SUMMARY_DATA_MAP.get(productId) == null) {
						setLocationInfo(productSummaryStatus, facilityObject);
					}

					facilityObject.setCreatedBy(env.getProperty("SYSTEM").trim());
					facilityObject.setSystemFlag(true);
					facilityObject.setUrl(productSummaryStatus.getCallBackUrl());
					facilityObject.setFacilityName(productSummaryStatus.getName());
					facilityObject.setPollingFrequency(1);
					facilityObject.setProductType(productSummaryStatus.getProductType());
					facilityService.addProduct(facilityObject, "en_US");
				}
				// Runs for every matching product, changed or not, so the acquire time and green
				// state are renewed on each pass.
				addProductToFacilityMap(productSummaryStatus);
				// Add product type to the properties file
				addProductTypeToFile(productSummaryStatus.getProductType());
			}
 		}

		// Removal also means getFacilitySummaryData and checkHeartBeatTime no longer find
		// heartbeat data for these ids until a new heartbeat arrives.
		productIdList.forEach(productId -> TopicSubscriptionCallBack.getFacilityHeartbeatMap().remove(productId));
 	}

	/**
	 * Resolves country, state and city from the heartbeat location. It falls back to the
	 * configured defaults when the heartbeat has no location or any lookup throws
	 * EntityNotFoundException. A null name inside the location is handled by the helpers, which
	 * then use their own defaults.
	 */
	private void setLocationInfo(ProductDataStatus productSummaryStatus, FacilityObject facilityObject)
			throws ApI18nL10NInvalidDataException {
		IdentityObject countryIdentityObj;
		IdentityObject stateIdentityObj;
		IdentityObject cityIdentityObj;
		if(productSummaryStatus.getLocationInfo() != null) {
			try {
				countryIdentityObj = getCountryInfo(productSummaryStatus.getLocationInfo().getCountryName());
				facilityObject.setCountry(countryIdentityObj);
				stateIdentityObj = getStateInfo(countryIdentityObj, productSummaryStatus.getLocationInfo().getStateName());
				facilityObject.setState(stateIdentityObj);
				cityIdentityObj = getCityInfo(stateIdentityObj, productSummaryStatus.getLocationInfo().getCityName());
				facilityObject.setCity(cityIdentityObj);
			} catch(EntityNotFoundException e){
				countryIdentityObj = getCountryInfo(env.getProperty("COUNTRY_NAME"));
				facilityObject.setCountry(countryIdentityObj);
				stateIdentityObj = getStateInfo(countryIdentityObj, env.getProperty("STATE_NAME"));
				facilityObject.setState(stateIdentityObj);
				cityIdentityObj = getCityInfo(stateIdentityObj, env.getProperty("CITY_NAME"));
				facilityObject.setCity(cityIdentityObj);
			}
		} else {
			countryIdentityObj = getCountryInfo(env.getProperty("COUNTRY_NAME"));
			facilityObject.setCountry(countryIdentityObj);
			stateIdentityObj = getStateInfo(countryIdentityObj, env.getProperty("STATE_NAME"));
			facilityObject.setState(stateIdentityObj);
			cityIdentityObj = getCityInfo(stateIdentityObj, env.getProperty("CITY_NAME"));
			facilityObject.setCity(cityIdentityObj);
		}
	}

	/**
	 * Looks up a country by name, falling back to the COUNTRY_NAME property when the name is null
	 * or not found. If the default is also missing, country.getId() throws NullPointerException.
	 */
	private IdentityObject getCountryInfo(String countryName) throws ApI18nL10NInvalidDataException {
		CountryEntity country = (countryName != null) ?
				countryService.getCountryByName(countryName, "en_US") :
				countryService.getCountryByName(env.getProperty("COUNTRY_NAME"), "en_US");
		if(country == null) {
			country = countryService.getCountryByName(env.getProperty("COUNTRY_NAME"), "en_US");
		}
		return new IdentityObject(String.valueOf(country.getId()), country.getCountryName());
	}

	/**
	 * A null state name selects the country's state with the default state id instead of a name
	 * lookup. identityObj must carry a numeric id, or Long.valueOf throws NumberFormatException.
	 */
	private IdentityObject getStateInfo(IdentityObject identityObj, String stateName)
			throws NumberFormatException, ApI18nL10NInvalidDataException {
		StateEntity state = (stateName != null) ?
                            stateService.getStateByCountryIdAndName(Long.valueOf(identityObj.getId()),
                            stateName,
                    "en_US") :
                            stateService.getStateByCountryIdAndStateId(Long.valueOf(identityObj.getId()),
                            FacilityConstants.DEFAULT_STATE_ID, "en_US");
		return new IdentityObject(String.valueOf(state.getId()), state.getStateName());
	}

	/**
	 * Same rule as getStateInfo one level down: a null city name selects the default city id of
	 * the state.
	 */
	private IdentityObject getCityInfo(IdentityObject identityObj, String cityName)
			throws NumberFormatException, ApI18nL10NInvalidDataException {
		CityEntity city = (cityName != null) ?
                            cityService.getCityByStateIdAndName(Long.valueOf(identityObj.getId()),
                            cityName,
                    "en_US") :
                            cityService.getCityByStateIdAndCityId(Long.valueOf(identityObj.getId()),
                            FacilityConstants.DEFAULT_CITY_ID,
                    "en_US");
		return new IdentityObject(String.valueOf(city.getId()), city.getCityName());

	}
	/**
	 * Replaces any existing entry for the deployment id with a fresh green OK summary stamped now,
	 * including a new created date. Statistics or groups stored earlier for that id are lost
	 * unless the heartbeat supplies groups again. Groups go through productGroupManagement, which
	 * may create or extend database groups.
	 */
	private void addProductToFacilityMap(ProductDataStatus productSummaryStatus) {
		ProductSummaryData facilitySummaryDataObject = new ProductSummaryData();
		facilitySummaryDataObject.setAcquireTime(Instant.now());
		facilitySummaryDataObject.setFacilityId(productSummaryStatus.getDeploymentId());
		facilitySummaryDataObject.setFacilityName(productSummaryStatus.getName());
		facilitySummaryDataObject.setIsActive(true);
		facilitySummaryDataObject.setCreatedDate(new Date());
		facilitySummaryDataObject.setFacilityLabel(productSummaryStatus.getName());
		facilitySummaryDataObject.setCallBackUrl(productSummaryStatus.getCallBackUrl());
		facilitySummaryDataObject.setProductType(productSummaryStatus.getProductType());
		if(productSummaryStatus.getGroups() != null) {
			facilitySummaryDataObject.setGroups(productGroupManagement(productSummaryStatus).stream().collect(Collectors.toSet()));
			facilitySummaryDataObject.setFacilityGroupName(productSummaryStatus.getGroups());
		}

		// All three flags fixed, so a heartbeat product always shows OK here.
		Map<String, String> healthState = getHealthState(true, false, false);
		if (healthState != null) {
			facilitySummaryDataObject.setFacilityState(healthState);
		}

		facilitySummaryDataObject.setDataAndStat(productSummaryStatus.getDataNode());

		FACILITY_SUMMARY_DATA_MAP.put(productSummaryStatus.getDeploymentId(), facilitySummaryDataObject);
	}

	private boolean anyChangeInProductStatus(final String productId,
			final ProductDataStatus currentProductSummaryStatus) {
		final FacilitySummaryDataObject existFacilitySummary = FACILITY_SUMMARY_DATA_MAP.get(productId);
		if (existFacilitySummary instanceof ProductSummaryData) {
			final ProductSummaryData existProductData = (ProductSummaryData) existFacilitySummary;
			/*
			 * Validation added for below fields that has been changed for a product to
			 * decide to add / update facility record in DB. DeploymentID, CallBackUrl,
			 * FacilityName and ProductType has been validated.
			 */
			boolean isFacilityIdSame = existProductData.getFacilityId()
					.equals(currentProductSummaryStatus.getDeploymentId());
			boolean isCallBackUrlSame = false;
			if (currentProductSummaryStatus.getCallBackUrl() != null) {
				isCallBackUrlSame = currentProductSummaryStatus.getCallBackUrl()
						.equals(existProductData.getCallBackUrl());
			}
			// The cached name and type are expected to be non-null here, since
			// addProductToFacilityMap copies them from the heartbeat.
			boolean isFacilityNameSame = existProductData.getFacilityName().equals(currentProductSummaryStatus.getName());
			boolean isProductType = existProductData.getProductType()
					.equals(currentProductSummaryStatus.getProductType());
			// Update record on DB if either FacilityId, CallbackUrl, FacilityName or
			// ProductType is different
			if (!isFacilityIdSame || !isCallBackUrlSame || !isFacilityNameSame || !isProductType) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

    /**
     * Appends productType to the comma-separated product.type property in
     * config/product.properties when the facility service does not list it yet. StringUtils.join
     * concatenates the three parts with no separator of its own, so "A,B" and "C" become "A,B,C",
     * and a missing property gives ",C".
     */
    @Override
    public void addProductTypeToFile(String productType)  throws IOException {

        List<String> productTypeList = facilityService.retrieveProductType();
        // Known types come from the facility service, not from a direct read of the file.
        if (!productTypeList.contains(productType)) {
        	String productTypeString = null;

            productTypeString = APFileUtils.readPropertyFromFile("config/product.properties", "product.type");
			APFileUtils.updatePropertyInFile("config/product.properties", "product.type", StringUtils.join(productTypeString,",", productType));

		}
	}
 }
