/*
 * Collects each active facility's UTC offset over MQTT and keeps it in a static map keyed by
 * facility id. getFacilityTimezoneData lists the active facilities, sends one current-status
 * request to all of them, waits the whole configured response time, then reads every reply stored
 * under the request id. Each reply body becomes JSON text, and its timeZoneID field is searched
 * for a "(UTC±hh:mm)" offset. The resulting ZoneOffset is put into the map, which other code reads
 * through getFacilityTimezoneMap; this class only adds or replaces entries.
 */
package com.galrivio.ea.core.mqtt.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.mqttclient.configuration.BIPMqttClientConfiguration;
import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.service.IFacilityService;

import java.time.DateTimeException;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class FacilityMqttTimezoneService {

    private static final String TIMEZONE_ID = "timeZoneID";
    private static final Logger LOG = LoggerFactory.getLogger(FacilityMqttTimezoneService.class);

    @Autowired
    private IMqttClientBipService mqttClientBipService;

    @Autowired
    private BIPMqttClientConfiguration clientConfig;

    @Autowired
    private IFacilityService facilityService;

    @Autowired
    private ILicenseService licenseService;

    @Autowired
    private Environment env;

    private static final String TIMEZONE_PREFIX = "TIMEZONE-";
    private static final String CHART_MQTT_RESPONSE_TIME = "CHART_MQTT_RESPONSE_TIME";

    @Autowired
    private IMqttRequestResponseMapCleanupService mqttRequestResponseMapCleanupService;

    /**
     * Static and concurrent, so one cache is shared and can be read while a refresh writes to it.
     * Facilities whose replies are missing or cannot be parsed keep whatever offset they had
     * before.
     */
    private static final Map<String, ZoneOffset> FACILITY_TIMEZONE_MAP = new ConcurrentHashMap<>();

    /**
     * Returns the live map itself, so callers see later updates.
     */
    public static Map<String, ZoneOffset> getFacilityTimezoneMap() {
        return FACILITY_TIMEZONE_MAP;
    }

    /**
     * Entry point for a refresh. Any failure is logged and swallowed, leaving the cache as it was
     * for every facility not updated.
     */
    public void getFacilityTimezoneData() {
        LOG.info("getFacilityTimezoneData(): Begin");
        try {
            // Facility ids are collected into a set, so a duplicate in the active list is
            // requested only once.
            Set<String> deploymentIds = facilityService
                    .getActiveFacilityList("en_US")
                    .stream()
                    .map(FacilityEntity::getFacilityId)
                    .collect(Collectors.toSet());

            if (deploymentIds.isEmpty()) {
                LOG.info("No active facilities found for timezone data collection.");
                return;
            }

            // A null result means no facility answered or the MQTT call failed.
            List<IdentityObject> timezoneDataList = facilityTimezoneMqttService(
                    "/fa/api/v2/facility/1/status/current",
                    TIMEZONE_PREFIX, deploymentIds);

            if (timezoneDataList == null || timezoneDataList.isEmpty()) {
                LOG.warn("No timezone data received from facilities.");
                return;
            }

            processAndCacheTimezoneData(timezoneDataList);

        } catch (Exception ex) {
            LOG.error("Error in getFacilityTimezoneData: {}", ex.getMessage(), ex);
        }
        LOG.info("getFacilityTimezoneData(): End");
    }

    /**
     * Publishes one GET for url to all the given deployments. Returns each reply as an
     * IdentityObject holding the answering deployment id and the body as JSON text, or null when
     * nothing was collected.
     */
    private List<IdentityObject> facilityTimezoneMqttService(String url, String prefix, Set<String> deploymentIds) {
        LOG.info("facilityTimezoneMqttService(): Begin");
        List<IdentityObject> responseList = new ArrayList<>();

        try {
            BIPServicesMqttRequestDTO requestDTO = new BIPServicesMqttRequestDTO();
            requestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
            requestDTO.setRequestId(prefix + UUID.randomUUID());
            requestDTO.setRestRequestEndPoint(url);
            requestDTO.setRequestMethod(RestRequestMethod.GET);
            requestDTO.setIsRestRequest(Boolean.TRUE.toString());

            // An empty set leaves the target unset; the only caller returns early on an empty set,
            // so here the set is always filled.
            if (!deploymentIds.isEmpty()) {
                requestDTO.setRequestDeploymentId(deploymentIds);
            }

            mqttClientBipService.checkForCompression(requestDTO);

            ObjectMapper objectMapper = new ObjectMapper();
            String mqttPayload = objectMapper.writeValueAsString(requestDTO);

            mqttClientBipService.publishTopic(
                    Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
                    "MQTT/REQUEST",
                    clientConfig.getBipMqttClient(),
                    mqttPayload,
                    Boolean.parseBoolean(env.getProperty("IS_RETAIN_FLAG")));

            // Wait the full response time so that all facilities can answer
            long waitTime = Long.parseLong(env.getProperty(CHART_MQTT_RESPONSE_TIME));
            // Unlike the status service there is no early exit, because several facilities may
            // answer. With CHART_MQTT_RESPONSE_TIME at 5000 the thread blocks for about five
            // seconds, and an interrupt jumps to the catch below.
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime <= waitTime) {
                TimeUnit.MILLISECONDS.sleep(500);
            }

            // remove both reads the entry and drops it from the shared map in one step.
            List<BIPServicesMqttResponseDTO> mqttResponses = TopicSubscriptionCallBack.getMqttRequestResponseMap()
                    .remove(requestDTO.getRequestId());

            LOG.info("MQTT response for requestId {} with {} responses",
                    requestDTO.getRequestId(), mqttResponses != null ? mqttResponses.size() : 0);

            if (mqttResponses != null) {
                for (BIPServicesMqttResponseDTO dto : mqttResponses) {
                    IdentityObject identityObject = new IdentityObject();
                    identityObject.setId(dto.getDeploymentId());
                    // The body is written back to JSON text so processAndCacheTimezoneData can
                    // read its fields as a tree.
                    identityObject.setValue(objectMapper.writeValueAsString(dto.getResponseBody()));
                    responseList.add(identityObject);
                }
            }

        } catch (Exception ex) {
            LOG.error("Error in facilityTimezoneMqttService: {}", ex.getMessage(), ex);
        } finally {
            // Runs on success and on failure alike, passing the TIMEZONE- prefix to the cleanup
            // service.
            mqttRequestResponseMapCleanupService.cleanupMQTTRequestResponseMapWithKeyPrefix(prefix);
        }

        LOG.info("facilityTimezoneMqttService(): End");
        return responseList.isEmpty() ? null : responseList;
    }

    /**
     * Each entry is parsed on its own, so one bad body is logged and the remaining entries are
     * still cached.
     */
    private void processAndCacheTimezoneData(List<IdentityObject> timezoneDataList) {
        ObjectMapper mapper = new ObjectMapper();

        timezoneDataList.forEach(identityObject -> {
            String json = identityObject.getValue();
            if (json == null || json.isEmpty()) {
                return;
            }

            try {
                JsonNode node = mapper.readTree(json);
                String facilityId = identityObject.getId();
                // path returns a missing node rather than null when the field is absent, and
                // asText(null) then yields null, which the check below skips.
                String timeZoneID = node.path(TIMEZONE_ID).asText(null);

                if (StringUtils.isNotEmpty(facilityId) && StringUtils.isNotEmpty(timeZoneID)) {
                    populateTimezoneCache(facilityId, timeZoneID);
                }
            } catch (Exception ex) {
                LOG.error("Error parsing timezone JSON for facility: {}", json, ex);
            }
        });

        LOG.info("Facility timezone map cache populated with {} entries.", FACILITY_TIMEZONE_MAP.size());
    }

    /**
     * ZoneOffset.of throws DateTimeException when the matched text is out of range, such as
     * +19:00; that facility is skipped and keeps any earlier offset.
     */
    private void populateTimezoneCache(String facilityId, String timeZoneIDString) {
        try {
            ZoneOffset offset = extractZoneOffset(timeZoneIDString);
            if (offset != null) {
                FACILITY_TIMEZONE_MAP.put(facilityId, offset);
                LOG.debug("Cached timezone offset for facilityId {}: {}", facilityId, offset);
            } else {
                LOG.warn("Unable to extract offset from '{}', skipping facilityId {}", timeZoneIDString, facilityId);
            }
        } catch (DateTimeException ex) {
            LOG.warn("Invalid offset extracted from '{}' for facilityId {}", timeZoneIDString, facilityId);
        }
    }

    private ZoneOffset extractZoneOffset(String timeZoneIDString) {
        if (timeZoneIDString == null) {
            return null;
        }

        // Matches offsets written like "(UTC+01:00)"
        Pattern pattern = Pattern.compile("\\(UTC([+-]\\d{2}:\\d{2})\\)");
        // find searches anywhere in the string and takes the first match. For "(UTC+05:30)
        // Chennai" the group is +05:30, which ZoneOffset.of returns as an offset, while "(UTC)
        // Dublin" has no hours and minutes, so it gives no match and null.
        Matcher matcher = pattern.matcher(timeZoneIDString);

        if (matcher.find()) {
            return ZoneOffset.of(matcher.group(1));
        }
        return null;
    }
}
