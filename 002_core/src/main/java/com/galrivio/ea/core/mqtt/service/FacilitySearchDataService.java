/*
 * Sends facility searches, per-facility searches and search exports over MQTT, then turns the
 * replies into results for the caller. Each call publishes one or more request payloads on the
 * request topic, tagged with a fresh request id. It then polls until enough replies or export
 * files have arrived, or until a configured wait runs out. Replies are read from the static
 * response map in TopicSubscriptionCallBack, keyed by request id, and each entry is removed once
 * read. Export errors and unreachable facility names are kept per request id in static maps until
 * getErrors hands them out.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.components.filemanager.model.FileData;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.exception.SearchExecuteEmptyResultException;
import com.galrivio.ap.services.filemanager.controller.service.IFileManagerBipService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.mqttclient.configuration.BIPMqttClientConfiguration;
import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.as.models.enterprise.v1.SearchExportDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.facility.DownloadRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilitySearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.service.FacilitySummaryDataConverterService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.objects.FacilityStatus;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.persistence.NoResultException;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Service class for executing facility searches and search downloads over MQTT.
 *
 */

@Service
public class FacilitySearchDataService {

    public static final Logger LOG = LoggerFactory.getLogger(FacilitySearchDataService.class);


    /**
     * Publishes request payloads and decides whether a request body gets compressed before it is
     * serialized.
     */
    @Autowired
    IMqttClientBipService mqttClientBipService;


    /**
     * Spring injects a lazy proxy here, so the MQTT client configuration is resolved only when
     * getBipMqttClient is first called during a publish.
     */
    @Autowired
    @Lazy
    private BIPMqttClientConfiguration clientConfig;

    /**
     * Supplies QUALITY_OF_SERVICE (parsed as int), IS_RETAIN_FLAG (parsed as boolean) and the two
     * wait times in milliseconds. A missing wait or QoS property makes the parse throw.
     */
    @Autowired
    private Environment env;

    /**
     * Clears the response-map entries of a download request in the finally block of
     * facilitySearchDownloadMqttService.
     */
    @Autowired
    IMqttRequestResponseMapCleanupService mqttRequestResponseMapCleanupService;

    @Autowired
    ILicenseService licenseService;

    @Autowired
    IFacilityService facilityService;

    /**
     * Resolves localized texts such as the timeout, offline and license-restriction messages for
     * the given locale.
     */
    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Search request ids are this prefix plus a random UUID, so every search call waits on its own
     * response-map key.
     */
    private final String KEY_PREFIX = "SEARCH-";

    /**
     * Name of the environment property holding how long, in milliseconds, both search methods poll
     * for replies.
     */
    public final String SEARCH_MQTT_RESPONSE_TIME = "SEARCH_MQTT_RESPONSE_TIME";

    /**
     * Name of the environment property holding how long, in milliseconds, the export method polls
     * for files and replies.
     */
    public final String SEARCH_DOWNLOAD_MQTT_RESPONSE_TIME = "SEARCH_DOWNLOAD_MQTT_RESPONSE_TIME";

    @Autowired
    IFacilityRepository facilityRepository;

    /**
     * Tells the export path whether a facility is currently connected, both before publishing and
     * during polling.
     */
    @Autowired
    FacilityMqttSummaryDataService facilityMqttSummaryDataService;

    /**
     * Prefix of the download request ids used as response-map keys.
     */
    private final String DOWNLOAD_KEY_PREFIX = "DOWNLOAD-";

    /**
     * Error lines per download request id, shared by all calls. facilitySearchDownloadMqttService
     * writes them and getErrors reads and removes them.
     */
    private static ConcurrentMap<String, List<String>> errorResponses = new ConcurrentHashMap<>();

    /**
     * Comma-joined names of the facilities that were skipped or dropped, per request id. Consumed
     * by collectErrorMessages.
     */
    private static Map<String, String> disconnectedFacilitiesMap = new ConcurrentHashMap<>();

    /**
     * Lists the export folder named after the request id, so the poll loop can count the files
     * facilities have delivered.
     */
    @Autowired
    IFileManagerBipService fileManagerBipService;

    /**
     * Publishes one search request addressed to many deployments at once and collects the JSON
     * replies keyed by deployment id. Facilities with no reply get an entry whose id is "error".
     * offlineFacilities is filled as an output for facilities that are skipped when no explicit
     * facility list is given. A timeout with no replies at all becomes
     * SearchExecuteEmptyResultException. Any other failure is logged and the map built so far is
     * returned, which is null if it failed before replies were processed.
     */
    public Map<String, IdentityObject> facilitySearchMqttService(EnterpriseSearchDTO searchDTO, String locale, List<FacilityStatus> offlineFacilities) throws SearchExecuteEmptyResultException, ApI18nL10NInvalidDataException {

        Map<String, IdentityObject> responseObjectMap = null;
        SearchQueryDTO searchQueryDTO = searchDTO.getSearchObj();

        try {
            // The license instance id marks the sender, while setRequestDeploymentId further down
            // lists the facilities that should answer.
            BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
            bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
            bIPServicesMqttRequestDTO.setRequestId(KEY_PREFIX + UUID.randomUUID().toString());
            StringBuilder url = new StringBuilder();
            // Type "byOverMax", matched case-insensitively, selects the v2 execute endpoint; every
            // other type uses v1.
            if (searchQueryDTO.getType().equalsIgnoreCase("byOverMax")) {
                url.append("/fa/api/v2/search/execute");
            } else {
                url.append("/fa/api/v1/search/execute");
            }
            // Paging and sorting move from the query values into the URL and are removed from the
            // body. For example, values with pageSize 25 and facilityOffset 50 give
            // "/fa/api/v1/search/execute?size=25&offset=50". Without a pageSize the size defaults
            // to 100.
            if ((searchQueryDTO.getValues() != null) && (searchQueryDTO.getValues().get("pageSize") == null)) {
                url.append("?size=100");
            } else {
                url.append("?size=" + searchQueryDTO.getValues().get("pageSize"));
                searchQueryDTO.getValues().remove("pageSize");
            }
            if ((searchQueryDTO.getValues() != null) && (searchQueryDTO.getValues().get("facilityOffset") != null)) {
                url.append("&offset=" + searchQueryDTO.getValues().get("facilityOffset"));
                searchQueryDTO.getValues().remove("facilityOffset");
            }
            if ((searchQueryDTO.getValues() != null) && (searchQueryDTO.getValues().get("sortAttribute") != null)) {
                url.append("&sortAttribute=" + searchQueryDTO.getValues().get("sortAttribute"));
                searchQueryDTO.getValues().remove("sortAttribute");
            }
            if ((searchQueryDTO.getValues() != null) && (searchQueryDTO.getValues().get("sortDirection") != null)) {
                url.append("&sortDirection=" + searchQueryDTO.getValues().get("sortDirection"));
                searchQueryDTO.getValues().remove("sortDirection");
            }


            // The user's time zone is not sent to the facilities in this path, and no date
            // adjustment is made here.
            searchQueryDTO.getValues().remove("timeZone");
            bIPServicesMqttRequestDTO.setRequestBody(searchQueryDTO);
            bIPServicesMqttRequestDTO.setRestRequestEndPoint(url.toString());
            bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.POST);
            // Counts the facilities expected to answer and is the target that
            // isMqttResponseReceived compares the reply count with.
            int facilityCount = 0;

            // An explicit facility query list takes precedence over the plain facility list. Only
            // ids the repository finds become deployment ids.
            if ((searchDTO.getFacilityQuery() != null) && (!searchDTO.getFacilityQuery().isEmpty())) {
                List<String> facilityIdList = new ArrayList<>();
                for (FacilitySearchQueryDTO s : searchDTO.getFacilityQuery()) {
                    facilityIdList.add(s.getFacilityId());
                }
                Set<FacilityEntity> facilities = facilityRepository.findByFacilityIdIn(facilityIdList);

                Iterator<FacilityEntity> facilityIterator = facilities.iterator();
                Set<String> deploymentIds = new HashSet<>();

                while (facilityIterator.hasNext()) {
                    deploymentIds.add(facilityIterator.next().getFacilityId());
                    facilityCount++;
                }
                bIPServicesMqttRequestDTO.setRequestDeploymentId(deploymentIds);
            } else if ((searchDTO.getFacility() != null) && (!searchDTO.getFacility().isEmpty())) {
                List<String> facilityIdList = new ArrayList<>();
                for (String s : searchDTO.getFacility()) {
                    facilityIdList.add(s);
                }
                Set<FacilityEntity> facilities = facilityRepository.findByFacilityIdIn(facilityIdList);

                Iterator<FacilityEntity> facilityIterator = facilities.iterator();
                Set<String> deploymentIds = new HashSet<>();

                while (facilityIterator.hasNext()) {
                    deploymentIds.add(facilityIterator.next().getFacilityId());
                    facilityCount++;
                }
                bIPServicesMqttRequestDTO.setRequestDeploymentId(deploymentIds);
            } else {
                // With no facilities named, every active facility is considered, but only those
                // that are connected and licensed are addressed.
                Set<FacilityEntity> facilitySet = facilityService.getActiveFacilityList("en_US");
                Set<IdentityObject> connectedFacilities = this.facilityService.getConnectedFacilities("en_US");

                Set<String> deploymentIds = new HashSet<>();
                Set<String> connectedFacilityIds = new HashSet<>();
                connectedFacilities.forEach(facility -> connectedFacilityIds.add(facility.getId()));

                for (FacilityEntity facility : facilitySet) {
                    if (connectedFacilityIds.contains(facility.getFacilityId())) {
                        // The license set is matched on the facility id together with the facility
                        // name with all whitespace removed.
                        if (FacilitySummaryDataConverterService.getLicenseSet().contains(new IdentityObject(facility.getFacilityId(), facility.getFacilityName().replaceAll("\\s", "")))) {
                            deploymentIds.add(facility.getFacilityId());
                            facilityCount++;
                        } else {
                            // Connected but unlicensed facilities are reported back through
                            // offlineFacilities instead of being queried.
                            offlineFacilities.add(new FacilityStatus(facility.getFacilityName(), facility.getUrl(), this.responseMessageService.getResponseMessage("SEARCH_LICENSE_RESTRICTION", locale)));
                        }
                    } else {
                        // Facilities that are not connected are reported back through
                        // offlineFacilities with the offline message.
                        offlineFacilities.add(new FacilityStatus(facility.getFacilityName(), facility.getUrl(), this.responseMessageService.getResponseMessage("FACILITY_OFFLINE", locale)));
                    }
                }
                bIPServicesMqttRequestDTO.setRequestDeploymentId(deploymentIds);
            }

            // Compression is checked before serialization, so any change it makes to the request
            // is carried in the published payload.
            mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
            ObjectMapper mapperObj = new ObjectMapper();
            String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);

            // Published on the shared "MQTT/REQUEST" topic; replies are matched back only through
            // the request id inside the payload.
            mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")), "MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload, Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));
            long mqttResponseWaitTime = Long.parseLong(env.getProperty(SEARCH_MQTT_RESPONSE_TIME));
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            long timeElapsed = endTime - startTime;

            // Polls every 500 ms. The loop ends when every expected facility has answered or when
            // the elapsed time passes the configured wait.
            while (mqttResponseWaitTime >= timeElapsed) {

                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }

                // A break skips the elapsed-time update, so timeElapsed stays within the wait and
                // the timeout check below does not fire.
                if (isMqttResponseReceived(bIPServicesMqttRequestDTO.getRequestId(), facilityCount)) {
                    LOG.info("Response is recieved for all the facilities.");
                    break;
                }
                endTime = System.currentTimeMillis();
                timeElapsed = endTime - startTime;
            }
            // The entry is read and then removed, so the static response map does not keep replies
            // for finished requests.
            List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(bIPServicesMqttRequestDTO.getRequestId());
            TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());

            // Throws only when the full wait ran out and no reply at all arrived. Partial replies
            // are returned instead, with error entries for the rest.
            if ((timeElapsed > mqttResponseWaitTime) && (ObjectUtils.isEmpty(bipServicesMqttResponseDTOList))) {
                throw new NoResultException();
            }

            if ((bipServicesMqttResponseDTOList != null) && (!bipServicesMqttResponseDTOList.isEmpty())) {
                responseObjectMap = new HashMap<>();
                // This is the request's own deployment id set. Ids are removed from it as replies
                // arrive, so what is left names the facilities that never answered.
                Set<String> facilityIds = bIPServicesMqttRequestDTO.getRequestDeploymentId();

                LOG.debug("SEARCH RESPONSE List size {}",bipServicesMqttResponseDTOList.size());

                for (int i = 0; i < bipServicesMqttResponseDTOList.size(); i++) {
                    IdentityObject object = new IdentityObject();
                    object.setId(bipServicesMqttResponseDTOList.get(i).getDeploymentId());

                    ObjectMapper mapper = new ObjectMapper();
                    LOG.debug("SEARCH RESPONSE Deployment Id {}",bipServicesMqttResponseDTOList.get(i).getDeploymentId());
                    String jsonInString;
                    // String bodies are used as they are; any other body is serialized to JSON so
                    // every entry value is a JSON string.
                    if (bipServicesMqttResponseDTOList.get(i).getResponseBody() instanceof String) {
                        jsonInString = (String) bipServicesMqttResponseDTOList.get(i).getResponseBody();
                    } else {
                        jsonInString = mapper.writeValueAsString(bipServicesMqttResponseDTOList.get(i).getResponseBody());
                    }
                    object.setValue(jsonInString);
                    responseObjectMap.put(bipServicesMqttResponseDTOList.get(i).getDeploymentId(),
                            object);
                    facilityIds.remove(bipServicesMqttResponseDTOList.get(i).getDeploymentId());
                }

                // For example, with three deployments and two replies, the third deployment id is
                // mapped to an entry with id "error" and the localized timeout text.
                if (!ObjectUtils.isEmpty(facilityIds)) {
                    for (String facilityId : facilityIds) {
                        String errorResponse = responseMessageService
                                .getResponseMessage("TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME", locale);
                        IdentityObject object = new IdentityObject();
                        object.setId("error");
                        object.setValue(errorResponse);
                        responseObjectMap.put(facilityId, object);
                    }
                }
                LOG.debug("SEARCH RESPONSE SIZE: {}", responseObjectMap.size());
            }

        } catch (NoResultException e) {
            // The full timeout is reported to the caller as an exception rather than an empty map.
            throw new SearchExecuteEmptyResultException("Selected facilities " +
                    responseMessageService.getResponseMessage("TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME", locale));
        } catch (Exception e) {
            // Failures other than the timeout are only logged; the caller then gets whatever
            // responseObjectMap holds.
            LOG.error("Error {}", e);
        }
        return responseObjectMap;
    }

    /**
     * Sends one request per facility, all sharing a single request id. Each request carries that
     * facility's own query with dates moved to its UTC offset. Unlike the first search method, a
     * full timeout does not throw: every facility is mapped to an "error" entry with the timeout
     * text, and the map is returned.
     */
    public Map<String, IdentityObject> facilitySearchMqttServiceV2(Map<String, SearchQueryDTO> searchQueryDTOs,
                                                                   String locale) throws SearchExecuteEmptyResultException, ApI18nL10NInvalidDataException {

        Map<String, IdentityObject> responseObjectMap = new HashMap<>();
        List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = new ArrayList<>();
        Set<String> facilityIds = new HashSet<>();
        // One id for all facilities, so every reply of this call lands in the same response-map
        // list and can be counted together.
        String requestId  = KEY_PREFIX + UUID.randomUUID().toString();
        // Loop through each search query in the map
        try {
            // The map key is the facility id and doubles as the only deployment id of that
            // facility's request.
            for (String facilityId : searchQueryDTOs.keySet()) {
                SearchQueryDTO searchQueryDTO = searchQueryDTOs.get(facilityId);
                BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
                bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
                bIPServicesMqttRequestDTO.setRequestId(requestId);

                // Construct the URL for each search query
                StringBuilder url = new StringBuilder();
                if (searchQueryDTO.getType().equalsIgnoreCase("byOverMax")) {
                    url.append("/fa/api/v2/search/execute");
                } else {
                    url.append("/fa/api/v1/search/execute");
                }

                // Add pageSize and other query parameters
                if (searchQueryDTO.getValues() != null && searchQueryDTO.getValues().get("pageSize") == null) {
                    url.append("?size=100");
                } else {
                    url.append("?size=" + searchQueryDTO.getValues().get("pageSize"));
                    searchQueryDTO.getValues().remove("pageSize");
                }
                if (searchQueryDTO.getValues() != null && searchQueryDTO.getValues().get("facilityOffset") != null) {
                    url.append("&offset=" + searchQueryDTO.getValues().get("facilityOffset"));
                    searchQueryDTO.getValues().remove("facilityOffset");
                }
                if (searchQueryDTO.getValues() != null && searchQueryDTO.getValues().get("sortAttribute") != null) {
                    url.append("&sortAttribute=" + searchQueryDTO.getValues().get("sortAttribute"));
                    searchQueryDTO.getValues().remove("sortAttribute");
                }
                if (searchQueryDTO.getValues() != null && searchQueryDTO.getValues().get("sortDirection") != null) {
                    url.append("&sortDirection=" + searchQueryDTO.getValues().get("sortDirection"));
                    searchQueryDTO.getValues().remove("sortDirection");
                }

                // Adjust timezone based on facility-specific timezone
                adjustIntervalBasedOnFacilityTimezone(facilityId, searchQueryDTO);
                // The adjustment above reads the user's time zone from the query values, so it
                // must run before the time zone entry is removed from them.
                facilityIds.add(facilityId);
                // Set request data
                searchQueryDTO.getValues().remove("timeZone");
                bIPServicesMqttRequestDTO.setRequestBody(searchQueryDTO);
                bIPServicesMqttRequestDTO.setRestRequestEndPoint(url.toString());
                bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.POST);
                // Each request is addressed to exactly one facility, so every published payload
                // reaches only its own facility.
                bIPServicesMqttRequestDTO.setRequestDeploymentId(Collections.singleton(facilityId));
                // Compress the request and publish it to MQTT
                mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
                ObjectMapper mapperObj = new ObjectMapper();
                String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);
                mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")), "MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload, Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));
            }

            // Handle MQTT response and wait for the response
            long mqttResponseWaitTime = Long.parseLong(env.getProperty(SEARCH_MQTT_RESPONSE_TIME));
            // One reply is expected per map entry. For example, three queries mean the wait ends
            // early only once three replies share the request id.
            int facilityCount = searchQueryDTOs.size();
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            long timeElapsed = endTime - startTime;

            while (mqttResponseWaitTime >= timeElapsed) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }
                if (isMqttResponseReceived(requestId, facilityCount)) {
                    LOG.info("Response is recieved for all the facilities.");
                    break;
                }
                endTime = System.currentTimeMillis();
                timeElapsed = endTime - startTime;
            }

            // Check if the response was received within the timeout
            bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(requestId);
            // Removing the entry after reading keeps later calls from seeing this request's
            // replies.
            TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(requestId);

            // Only a full timeout with no replies is treated as a total failure; partial replies
            // go through the normal path below.
            if ((timeElapsed > mqttResponseWaitTime) && ObjectUtils.isEmpty(bipServicesMqttResponseDTOList)) {
                throw new NoResultException();
            }

            // Process the received responses
            if ((bipServicesMqttResponseDTOList != null) && (!bipServicesMqttResponseDTOList.isEmpty())) {
                responseObjectMap = new HashMap<>();

                LOG.debug("SEARCH RESPONSE List size {}", bipServicesMqttResponseDTOList.size());

                for (int i = 0; i < bipServicesMqttResponseDTOList.size(); i++) {
                    IdentityObject object = new IdentityObject();
                    object.setId(bipServicesMqttResponseDTOList.get(i).getDeploymentId());

                    ObjectMapper mapper = new ObjectMapper();
                    LOG.debug("SEARCH RESPONSE Deployment Id {}", bipServicesMqttResponseDTOList.get(i).getDeploymentId());
                    String jsonInString;
                    if (bipServicesMqttResponseDTOList.get(i).getResponseBody() instanceof String) {
                        jsonInString = (String) bipServicesMqttResponseDTOList.get(i).getResponseBody();
                    } else {
                        jsonInString = mapper.writeValueAsString(bipServicesMqttResponseDTOList.get(i).getResponseBody());
                    }
                    object.setValue(jsonInString);
                    responseObjectMap.put(bipServicesMqttResponseDTOList.get(i).getDeploymentId(), object);
                    // The facilities that remain in facilityIds after this loop are the ones that
                    // did not answer in time.
                    facilityIds.remove(bipServicesMqttResponseDTOList.get(i).getDeploymentId());
                }

                if (!ObjectUtils.isEmpty(facilityIds)) {
                    for (String facilityId : facilityIds) {
                        String errorResponse = responseMessageService.getResponseMessage("TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME", locale);
                        IdentityObject object = new IdentityObject();
                        object.setId("error");
                        object.setValue(errorResponse);
                        responseObjectMap.put(facilityId, object);
                    }
                }
                LOG.debug("SEARCH RESPONSE SIZE: {}", responseObjectMap.size());
            }

        } catch (NoResultException e) {
            // On a full timeout every facility that was published to gets the timeout text, keyed
            // by its facility id.
            for (String facilityId : facilityIds) {
                String errorResponse = responseMessageService.getResponseMessage("TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME", locale);
                IdentityObject object = new IdentityObject();
                object.setId("error");
                object.setValue(errorResponse);
                responseObjectMap.put(facilityId, object);
            }
        } catch (Exception e) {
            LOG.error("Error {}", e);
        }
        // Empty when searchQueryDTOs is empty or when an early failure was only logged.
        return responseObjectMap;
    }



    /**
     * Moves startDate and endDate so that the interval's wall-clock times in the user's zone apply
     * at the facility's offset instead. For example, 10:00Z with user zone UTC+02:00 is 12:00
     * local; at facility offset -05:00 that becomes 17:00Z. The values are changed in place.
     * Nothing changes if the facility has no known offset or if a date fails to parse.
     */
    private void adjustIntervalBasedOnFacilityTimezone(String facilityId, SearchQueryDTO searchQueryDTO) {
        // Retrieve facility-specific ZoneOffset (skip the adjustment if none found)
        ZoneOffset facilityZoneOffset = FacilityMqttTimezoneService.getFacilityTimezoneMap().get(facilityId);
        // The offset map is static and filled elsewhere; an unknown facility keeps the dates it
        // was given.
        if (facilityZoneOffset == null) {
            LOG.warn("No timezone offset found for facilityId: {}", facilityId);
            return;
        }

        // Both dates must be ISO instants with a trailing Z for Instant.parse below.
        String startDateString = (String) searchQueryDTO.getValues().get("startDate");
        String endDateString = (String) searchQueryDTO.getValues().get("endDate");
        // Example: "2025-01-10T10:00:00.000Z"

        try {
            LOG.debug("Original UTC interval for facilityId {}: {} - {}",
                    facilityId, startDateString, endDateString);
            Instant startInstant = Instant.parse(startDateString);
            Instant endInstant = Instant.parse(endDateString);

            // use the user's time zone for the wall-clock time, falling back to UTC
            ZoneId userZone;

            // A missing or unknown zone id makes ZoneId.of throw, and UTC is used instead, leaving
            // the wall-clock times equal to the given UTC times.
            try{
                userZone = ZoneId.of((String) searchQueryDTO.getValues().get("timeZone"));
            }catch (Exception e){
                userZone = ZoneOffset.UTC;
            }

            LocalDateTime startLocalDateTime = LocalDateTime.ofInstant(startInstant, userZone);
            LocalDateTime endLocalDateTime   = LocalDateTime.ofInstant(endInstant,   userZone);

            LOG.debug("EA wall-clock LocalDateTime for facilityId {}: {} - {}",
                    facilityId, startLocalDateTime, endLocalDateTime);

            // The same local date and time is pinned to the facility's fixed offset, which
            // produces the shifted instant.
            OffsetDateTime startFacilityTime = OffsetDateTime.of(startLocalDateTime, facilityZoneOffset);
            OffsetDateTime endFacilityTime   = OffsetDateTime.of(endLocalDateTime,   facilityZoneOffset);

            Instant adjustedStartInstant = startFacilityTime.toInstant();
            Instant adjustedEndInstant   = endFacilityTime.toInstant();

            // The output keeps the input form, milliseconds and a literal Z, rendered in UTC.
            DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .withZone(ZoneOffset.UTC);
            String adjustedStartDateString = isoFormatter.format(adjustedStartInstant);
            String adjustedEndDateString   = isoFormatter.format(adjustedEndInstant);

            // Put the adjusted values back into the query DTO
            searchQueryDTO.getValues().put("startDate", adjustedStartDateString);
            // Overwrites the original strings, so the caller's values map holds the shifted
            // interval afterwards.
            searchQueryDTO.getValues().put("endDate",   adjustedEndDateString);

            LOG.debug("Adjusted UTC interval for facilityId {}: {} - {}",
                    facilityId, adjustedStartDateString, adjustedEndDateString);

        } catch (DateTimeParseException e) {
            // On a parse failure both dates stay as they were, because the puts above are skipped.
            LOG.error("Error parsing date strings during facility timezone adjustment: {}", e.getMessage(), e);
        }
    }

    /**
     * Same shift as the overload above, except that the user's zone is passed in explicitly. The
     * export path needs this because it removes the time zone from the query values before the
     * per-facility queries are built.
     */
    private void adjustIntervalBasedOnFacilityTimezone(String facilityId, SearchQueryDTO searchQueryDTO, String timeZone) {
        // Retrieve facility-specific ZoneOffset (skip the adjustment if none found)
        ZoneOffset facilityZoneOffset = FacilityMqttTimezoneService.getFacilityTimezoneMap().get(facilityId);
        if (facilityZoneOffset == null) {
            LOG.warn("No timezone offset found for facilityId: {}", facilityId);
            return;
        }

        String startDateString = (String) searchQueryDTO.getValues().get("startDate");
        String endDateString = (String) searchQueryDTO.getValues().get("endDate");
        // Example: "2025-01-10T10:00:00.000Z"

        try {
            LOG.debug("Original UTC interval for facilityId {}: {} - {}",
                    facilityId, startDateString, endDateString);
            Instant startInstant = Instant.parse(startDateString);
            Instant endInstant = Instant.parse(endDateString);

            // use the user's time zone for the wall-clock time, falling back to UTC
            ZoneId userZone;

            try{
                // Null or unknown ids fall back to UTC, as in the overload above.
                userZone = ZoneId.of(timeZone);
            }catch (Exception e){
                userZone = ZoneOffset.UTC;
            }

            LocalDateTime startLocalDateTime = LocalDateTime.ofInstant(startInstant, userZone);
            LocalDateTime endLocalDateTime   = LocalDateTime.ofInstant(endInstant,   userZone);

            LOG.debug("EA wall-clock LocalDateTime for facilityId {}: {} - {}",
                    facilityId, startLocalDateTime, endLocalDateTime);

            OffsetDateTime startFacilityTime = OffsetDateTime.of(startLocalDateTime, facilityZoneOffset);
            OffsetDateTime endFacilityTime   = OffsetDateTime.of(endLocalDateTime,   facilityZoneOffset);

            Instant adjustedStartInstant = startFacilityTime.toInstant();
            Instant adjustedEndInstant   = endFacilityTime.toInstant();

            DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .withZone(ZoneOffset.UTC);
            String adjustedStartDateString = isoFormatter.format(adjustedStartInstant);
            String adjustedEndDateString   = isoFormatter.format(adjustedEndInstant);

            // Put the adjusted values back into the query DTO
            searchQueryDTO.getValues().put("startDate", adjustedStartDateString);
            searchQueryDTO.getValues().put("endDate",   adjustedEndDateString);

            LOG.debug("Adjusted UTC interval for facilityId {}: {} - {}",
                    facilityId, adjustedStartDateString, adjustedEndDateString);

        } catch (DateTimeParseException e) {
            LOG.error("Error parsing date strings during facility timezone adjustment: {}", e.getMessage(), e);
        }
    }

    /**
     * Starts a search export on every connected and licensed facility and waits until export files
     * or error replies account for all of them, or the wait runs out. The returned request id
     * names the export folder and is the key for getErrors. The request id is returned even when
     * the export fails.
     */
    public String facilitySearchDownloadMqttService(DownloadRequestDTO downloadRequestDTO) {
        // The request id names the file-manager folder that is polled, and it is the key passed to
        // the cleanup in the finally block.
        String requestId =  DOWNLOAD_KEY_PREFIX + UUID.randomUUID().toString();
        BIPServicesMqttRequestDTO mqttRequestDTO = new BIPServicesMqttRequestDTO();

        // The first list gathers names of skipped or dropped facilities. The map holds facilities
        // still expected to deliver, by id, and is rechecked while polling.
        List<String> disconnectedFacilities = new ArrayList<>();
        List<String> facilitiesToBeEvaluated = new ArrayList<>();
        Map<String, String> facilitiesToBeEvaluatedMap = new HashMap<>();
        // Read before the time zone entry is removed below, so each per-facility query can still
        // be shifted from the user's zone.
        String userTimeZone = (String)
                downloadRequestDTO.getSearchObj().getQuery().getValues().get("timeZone");
        try {
            Set<FacilityEntity> facilities = new HashSet<>();
            if ((downloadRequestDTO.getFacility() != null) && (!downloadRequestDTO.getFacility().isEmpty())) {
                // Explicitly named facilities are looked up by id; otherwise every active facility
                // is looked up by name and URL.
                facilities = facilityRepository.findByFacilityIdIn(downloadRequestDTO.getFacility());
            } else {
                Set<IdentityObject> facilityObjects = facilityService.getActiveFacilities("en_US");
                if (facilityObjects != null) {
                    for (IdentityObject facilityObject : facilityObjects) {
                        // The cast requires the active-facility set to contain
                        // IdentityObjectWithUrl instances; a facility not found by name and URL is
                        // left out.
                        IdentityObjectWithUrl entity = (IdentityObjectWithUrl) facilityObject;
                        FacilityEntity facilityEntity = facilityRepository.findByFacilityNameAndUrl(entity.getValue(), entity.getProductUrl());
                        if (facilityEntity != null) {
                            facilities.add(facilityEntity);
                        }
                    }
                }
            }

            ObjectMapper mapper = new ObjectMapper();

            int facilityCount = 0;
            // Removed from the shared query values so no facility receives it. convert copies the
            // values per facility anyway.
            downloadRequestDTO.getSearchObj().getQuery().getValues().remove("timeZone");
            for (FacilityEntity facility : facilities) {
                String facilityId = facility.getFacilityId();
                String facilityName = facility.getFacilityName();

                // One request object is reused for every facility. It is serialized right after
                // its fields are set, so each payload carries only that facility's data.
                mqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
                mqttRequestDTO.setRequestId(requestId);

                // Only connected facilities whose id and whitespace-free name are in the license
                // set receive an export request and count toward facilityCount.
                if (facilityMqttSummaryDataService.checkIfFacilityIsConnected(facilityId) && FacilitySummaryDataConverterService.getLicenseSet().contains(new IdentityObject(facilityId, facilityName.replaceAll("\\s", "")))) {
                    Set<String> deploymentIds = new HashSet<>();
                    deploymentIds.add(facilityId);
                    facilitiesToBeEvaluated.add(facilityName);
                    facilitiesToBeEvaluatedMap.put(facilityId, facilityName);
                    mqttRequestDTO.setRequestDeploymentId(deploymentIds);
                    facilityCount++;
                } else {
                    // Skipped facilities get no publish. The names gathered so far, together with
                    // any error replies already present, are stored at once, and all of them are
                    // stored again after polling.
                    disconnectedFacilities.add(facilityName);
                    mqttRequestDTO.setRequestDeploymentId(Collections.emptySet());

                    if (!disconnectedFacilities.isEmpty()) {
                        disconnectedFacilitiesMap.put(requestId, String.join(",", disconnectedFacilities));
                    }
                    errorResponses.put(requestId, collectErrorMessages(requestId));

                    continue;
                }
                // Each facility gets its own converted export body with dates shifted to its
                // offset.
                mqttRequestDTO.setRequestBody(convert(facilityId, downloadRequestDTO, userTimeZone));
                mqttRequestDTO.setRestRequestEndPoint("/fa/api/v1/search/export");
                mqttRequestDTO.setRequestMethod(RestRequestMethod.POST);
                mqttClientBipService.checkForCompression(mqttRequestDTO);
                String mqttPayload = mapper.writeValueAsString(mqttRequestDTO);

                mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")), "MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttPayload, Boolean.parseBoolean(env.getProperty("IS_RETAIN_FLAG")));
            }
            // Both the first and the later System.currentTimeMillis calls are in milliseconds, so
            // the property must be given in milliseconds.
            long mqttResponseWaitTime = Long.parseLong(env.getProperty(SEARCH_DOWNLOAD_MQTT_RESPONSE_TIME));

            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            long timeElapsed = endTime - startTime;
            LOG.info("calling Facility Search download for request ID {}", mqttRequestDTO.getRequestId());
            List<FileData> fileData = null;
            // Polls every 4 seconds. The loop ends when files plus error replies reach the
            // expected count, when nothing is expected, or when the wait runs out.
            while (mqttResponseWaitTime >= timeElapsed) {
                try {
                    // A facility that loses its connection is moved to the disconnected list and
                    // leaves the map. It is therefore counted down only once, however many polls
                    // follow.
                    Thread.sleep(4000);
                    // Count each facility that dropped its connection only once
                    Iterator<Map.Entry<String, String>> evaluatedIterator = facilitiesToBeEvaluatedMap.entrySet().iterator();
                    while (evaluatedIterator.hasNext()) {
                        Map.Entry<String, String> evaluated = evaluatedIterator.next();
                        if (!facilityMqttSummaryDataService.checkIfFacilityIsConnected(evaluated.getKey())){
                            disconnectedFacilities.add(evaluated.getValue());
                            evaluatedIterator.remove();
                            facilityCount--;
                        }
                    }
                    // Keeps the name list of facilities still being evaluated in line with the map
                    // after any drops.
                    facilitiesToBeEvaluated.removeAll(disconnectedFacilities);
                    try {
                        // Until a facility writes into the folder, listing it throws; fileData
                        // then keeps its previous value, which is null at first.
                        fileData = fileManagerBipService.actionReadFolder(mqttRequestDTO.getRequestId(), null);
                    } catch (Exception e) {
                        LOG.error("Folder is not yet created {}", mqttRequestDTO.getRequestId(), e);
                    }
                    List<BIPServicesMqttResponseDTO> bipServicesMqttErrorResponseDTOList =
                            TopicSubscriptionCallBack.getMqttRequestResponseMap().get(mqttRequestDTO.getRequestId());
                    // No files and an error reply from every remaining facility means nothing more
                    // will arrive.
                    if (ObjectUtils.isEmpty(fileData) && (bipServicesMqttErrorResponseDTOList != null) && (!bipServicesMqttErrorResponseDTOList.isEmpty()) && (bipServicesMqttErrorResponseDTOList.size() == facilityCount)) {
                        LOG.info("Errors in every facility for request Id  {}", mqttRequestDTO.getRequestId());

                        break;
                    } else if ((fileData != null) && (!fileData.isEmpty()) && (bipServicesMqttErrorResponseDTOList != null) && (bipServicesMqttErrorResponseDTOList.size() + fileData.size() == facilityCount)) {
                        LOG.info("Folder is created for request Id  {}", mqttRequestDTO.getRequestId());
                        break;
                    } else if ((fileData != null) && (!fileData.isEmpty()) && (fileData.size() == facilityCount)) {
                        LOG.info("Folder is created for request Id  {}", mqttRequestDTO.getRequestId());
                        break;

                    } else if ((fileData == null) && (facilityCount == 0)) {
                        // Nothing is expected, for example when every facility was skipped or
                        // dropped, and no folder exists, so there is nothing to wait for.
                        break;
                    }
                } catch (Exception e) {
                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }
                endTime = System.currentTimeMillis();
                timeElapsed = endTime - startTime;
            }
            LOG.info("response from search download request Id {}", mqttRequestDTO.getRequestId());
            // The list holds every skipped and dropped name, so this entry covers all of them even
            // where an earlier put was already consumed.
            if (!disconnectedFacilities.isEmpty()) {
                disconnectedFacilitiesMap.put(requestId, String.join(",", disconnectedFacilities));
            }
            // Overwrites any entry stored while facilities were being skipped, so getErrors
            // returns the final set of messages.
            errorResponses.put(requestId, collectErrorMessages(requestId));
            LOG.info("Response collection completed for  request ID {}", requestId);
            return requestId;
        } catch (Exception e) {
            // Only logged; the request id is still returned below after the cleanup in the finally
            // block.
            LOG.error("Exception occured while exporting search results: {}", e.getMessage());
        } finally {
            // Runs on every exit and clears this request's response-map entries.
            mqttRequestResponseMapCleanupService.cleanupMQTTRequestResponseMapWithKeyPrefix(requestId);
        }

        return requestId;
    }

    /**
     * True once at least facilityCount replies share the request id. For example, with a count of
     * 3, two replies give false. With a count of 0 a non-empty list is still needed, so an empty
     * request waits out the full time.
     */
    private boolean isMqttResponseReceived(String reqeustId, Integer facilityCount) {
        List<BIPServicesMqttResponseDTO> responseList =
                TopicSubscriptionCallBack.getMqttRequestResponseMap().get(reqeustId);
        return (responseList != null) && (!responseList.isEmpty()) && (responseList.size() >= facilityCount);
    }


    /**
     * Builds one facility's export body: the search options are copied and the query is converted
     * with dates shifted for that facility. The search object's conditions are set as both the
     * package and the barcode conditions.
     */
    private SearchExportDTO convert(String facilityId, DownloadRequestDTO requestDto, String timeZone) {
        SearchExportDTO result = new SearchExportDTO();

        requestDto.getSearchObj();
        result.setOptions(requestDto.getSearchObj().getOptions());
        result.setQuery(convert(facilityId, requestDto.getSearchObj().getQuery(), timeZone));
        result.getQuery().setPackageConditions(requestDto.getSearchObj().getConditions());
        result.getQuery().setBarcodeConditions(requestDto.getSearchObj().getConditions());

        return result;
    }

    /**
     * The dates are shifted in a copy of the caller's query values, so that one facility's shift
     * does not carry over to the next facility's export query.
     */
    private com.galrivio.as.models.enterprise.v1.SearchQueryDTO convert(String facilityId,  SearchQueryDTO query, String timeZone) {
        // Builds the export-model query from the copied and shifted values plus the original type
        // and id.
        com.galrivio.as.models.enterprise.v1.SearchQueryDTO result = new com.galrivio.as.models.enterprise.v1.SearchQueryDTO();
        SearchQueryDTO facilityQuery = new SearchQueryDTO();
        // The copy is shallow: the values map is new, but the values it holds are the same objects
        // as the caller's.
        facilityQuery.getValues().putAll(query.getValues());
        adjustIntervalBasedOnFacilityTimezone(facilityId, facilityQuery, timeZone);
        result.setValues(facilityQuery.getValues());
        result.setType(query.getType());
        result.setId(query.getId());

        return result;
    }

    /**
     * Turns the error replies stored under a request id into one line per facility, then adds one
     * line for the disconnected facilities. Both sources are removed after reading, so a second
     * call for the same id returns only what arrived since.
     */
    private List<String> collectErrorMessages(String requestId) {
        List<BIPServicesMqttResponseDTO> bipServicesMqttErrorResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(requestId);
        // Removed at once, so error replies for this request are reported a single time.
        TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(requestId);
        List<String> errors = new ArrayList<>();
        if ((bipServicesMqttErrorResponseDTOList != null) && (!bipServicesMqttErrorResponseDTOList.isEmpty())) {
            for (BIPServicesMqttResponseDTO errorResponseDTO : bipServicesMqttErrorResponseDTOList) {
                // Each error body must be a list of strings. For example, the body ["Exception:
                // Timeout"] from server F1 gives "F1 has Timeout error(s)".
                String errorMessages = String.join(", ", (List) errorResponseDTO.getResponseBody());
                String errorFacilityName;
                // The deployment id is used as the name when the reply carries no server name.
                if (ObjectUtils.isEmpty(errorResponseDTO.getServerName())) {
                    errorFacilityName = errorResponseDTO.getDeploymentId();
                } else {
                    errorFacilityName = errorResponseDTO.getServerName();
                }
                // Any message containing "unauthorized" is reported as a facility that needs a
                // restart instead of being listed as errors.
                errors.add(errorFacilityName + (errorMessages.contains("unauthorized") ? " needs to be restarted" : (" has " + errorMessages.replaceAll("Exception: ", "") + " error(s)")));
            }
        }
        // For example, the entry "F2,F3" adds "F2,F3 have been disconnected." and is then removed.
        if ((!disconnectedFacilitiesMap.isEmpty()) && disconnectedFacilitiesMap.containsKey(requestId)) {
            errors.add(disconnectedFacilitiesMap.get(requestId) + " have been disconnected.");
            disconnectedFacilitiesMap.remove(requestId);
        }
        return errors;
    }

    /**
     * Hands out the stored error lines for a download request once: the entry is removed. It
     * returns null when the id is unknown or was already read.
     */
    public List<String> getErrors(String requestId) {
        if ((errorResponses != null) && (!errorResponses.isEmpty()) && errorResponses.containsKey(requestId)) {
            List<String> errors = errorResponses.get(requestId);
            errorResponses.remove(requestId);
            return errors;
        }
        return null;
    }
}
