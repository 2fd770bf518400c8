/*
 * Requests hourly and daily read-rate statistics from facility deployments over MQTT and caches
 * each parsed result in one of two static maps, keyed by the id inside the statistics.
 * getFacilityChartData selects the facilities whose polling frequency divides the current UTC
 * minute. For each chart type it publishes one request, sleeps for a configured time, and collects
 * the responses that TopicSubscriptionCallBack stored under that request's id.
 * getChartDataObjectMap fills the caches on demand when either one is empty, then pairs one
 * facility's hourly and daily entries into chart objects. The shown code only adds or replaces
 * cache entries, so stale data from earlier refreshes stays until its id is overwritten.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.mqttclient.configuration.BIPMqttClientConfiguration;
import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.service.IFacilityChartService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.objects.ChartDataObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityNotFoundException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class FacilityMqttChartService implements IFacilityMqttChartService{

    public static final Logger LOG = LoggerFactory.getLogger(FacilityMqttChartService.class);
    
    @Autowired
    private IMqttClientBipService mqttClientBipService;

    @Autowired
    private BIPMqttClientConfiguration clientConfig;

    @Autowired
    private Environment env;
    
    @Autowired
    private IFacilityChartService facilityChartService;

    @Autowired
    private ILicenseService licenseService;

    @Autowired
    private IResponseMessageService responseMessageService;
    
    @Autowired
    IFacilityService facilityService;

    @Autowired
    IMqttRequestResponseMapCleanupService mqttRequestResponseMapCleanupService;
    
    /**
     * The prefix starts each request id, for example "HOURLY_CHART-" followed by a random UUID.
     * The same prefixed id is later used to clean up the callback map.
     */
    private static final String HOURLY_CHART_PREFIX = "HOURLY_CHART-";
    private static final String DAILY_CHART_PREFIX = "DAILY_CHART-";
    /**
     * Property name for how long to wait for MQTT responses. The value is parsed as a long and
     * compared against elapsed System.currentTimeMillis, so it is in milliseconds.
     */
    private static final String CHART_MQTT_RESPONSE_TIME = "CHART_MQTT_RESPONSE_TIME";

    /**
     * Static and concurrent, so the cache is shared by every instance and can be read while a
     * refresh writes to it. Both maps are keyed by the id taken from the parsed statistics DTO.
     */
    private static final Map<String, FacilityStatisticReadCountDTO> facilitystatHourlyDataDtoMap = new ConcurrentHashMap<>();
    private static final Map<String, FacilityStatisticReadCountDTO> facilityStateDailyDtoMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, ChartDataObject> getChartDataObjectMap(String facilityId, String locale) throws ApI18nL10NInvalidDataException, IOException {

        // Fetches synchronously only when a cache is empty. If no facility is due in the current
        // minute, the fetch returns without filling anything and this method returns an empty map.
        if (facilityStateDailyDtoMap.isEmpty() || facilitystatHourlyDataDtoMap.isEmpty()) {
            try {
                getFacilityChartData();
            } catch (EntityNotFoundException ex) {
                // Rethrows the no-data case with the localized DATA_NOT_FOUND message for the
                // caller's locale.
                throw new EntityNotFoundException(
                        responseMessageService.getResponseMessage("DATA_NOT_FOUND", locale));
            }
        }

        Map<String, ChartDataObject> chartDataObjectMap = new HashMap<>();
        // Compare both map for each facility and convert into chart data objects
        Iterator<Map.Entry<String, FacilityStatisticReadCountDTO>> statDTOsItr = facilitystatHourlyDataDtoMap.entrySet().iterator();

        while (statDTOsItr.hasNext()) {
            Map.Entry<String, FacilityStatisticReadCountDTO> facilityStateHourlyEntry = statDTOsItr.next();
            // The match ignores case, so several cached keys that differ only in case can all
            // match. Their results are merged with putAll, and later entries overwrite earlier
            // ones with the same chart key.
            if (facilityStateHourlyEntry.getKey().equalsIgnoreCase(facilityId)) {
                // The daily lookup uses the hourly key exactly as stored, so a daily entry whose
                // id differs in case is not found.
                FacilityStatisticReadCountDTO facilityDailyEntry = facilityStateDailyDtoMap.get(facilityStateHourlyEntry.getKey());

                // Both the hourly and the daily data are needed to build a chart. A facility with
                // only hourly data yields nothing.
                if (facilityDailyEntry == null)
                    continue;

                try {
                    Map<String, ChartDataObject> chartDataObjectMapTemp = facilityChartService.convertFacilityChartData(
                            facilityStateHourlyEntry.getValue(), facilityDailyEntry, locale);
                    chartDataObjectMap.putAll(chartDataObjectMapTemp);
                } catch (EntityNotFoundException e) {
                    LOG.error("Facility id does not have required data. ", e);
                }
            }
        }

        LOG.debug("Chart data size() {} ",chartDataObjectMap.size());
        LOG.info("getChartDataObjectMap(): End");

        // Returns a new map holding only this call's results.
        return chartDataObjectMap;
    }

    /**
     * To publish mqtt request topic and to get mqtt response topic via mqtt call back class.
     *
     * @throws IOException
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public void getFacilityChartData() throws IOException, ApI18nL10NInvalidDataException {
        LOG.info("getFacilityChartData(): Begin");
        List<IdentityObject> facilityDailyChartData;
        List<IdentityObject> facilityHourlyChartData;

        Instant currentInstant = Instant.now();
        int currentMinute = currentInstant.atZone(ZoneOffset.UTC).getMinute();
        Set<FacilityEntity> facilitySet = facilityService.getActiveFacilityList("en_US");
        Set<String> requestDeploymentIds = new HashSet<>();
        for (FacilityEntity facility : facilitySet) {
            // Due when the minute is a multiple of the polling frequency. A frequency of 15
            // selects minutes 0, 15, 30 and 45. A frequency of 7 selects minutes 0, 7, …, 56 and
            // then 0 again, so the last gap is 4 minutes.
            if (currentMinute % facility.getPollingFrequency() == 0) {
                requestDeploymentIds.add(facility.getFacilityId());
            }
        }
        if (requestDeploymentIds.isEmpty()) {
            // Returns without touching the caches or throwing, so data from the previous refresh
            // remains available.
            return;
        } else {
            LOG.info("At {} min, getCharts of, {}", currentMinute, requestDeploymentIds.toArray());
        }
        // Daily data is requested before hourly data. Each request blocks for the full wait time,
        // so a refresh takes at least twice that wait.
        facilityDailyChartData = facilityChartStatsMqttService("/fa/api/v1/facility/1/statistics/readrate/daily", DAILY_CHART_PREFIX, requestDeploymentIds);
        facilityHourlyChartData = facilityChartStatsMqttService("/fa/api/v1/facility/1/statistics/readrate/hourly", HOURLY_CHART_PREFIX, requestDeploymentIds);

        // An empty or null result here covers both no responses and a failure inside
        // facilityChartStatsMqttService, which returns null after logging the error.
        if (facilityDailyChartData == null || facilityDailyChartData.isEmpty() || (facilityHourlyChartData == null
                || facilityHourlyChartData.isEmpty())) {
            LOG.error("Facility hourly and daily data are not found from facility server.");
            throw new EntityNotFoundException("No Data Available");
        }

        for (int i = 0; i < facilityHourlyChartData.size(); i++) {
            String hourlyChartDataJson = facilityHourlyChartData.get(i).getValue();

            // A blank response aborts the refresh partway through. Entries already put in this
            // loop stay in the cache.
            if (hourlyChartDataJson == null || hourlyChartDataJson.isEmpty()) {
                throw new EntityNotFoundException("No Data Available");
            }

            LOG.trace("hourlyChartDataJson values {}", hourlyChartDataJson);
            FacilityStatisticReadCountDTO facilitystatHourlyDataDto = jsonMapper(hourlyChartDataJson, FacilityStatisticReadCountDTO.class);
            // Keyed by the DTO's own id, not by the responding deployment id. A newer response
            // replaces the cached one for the same id.
            facilitystatHourlyDataDtoMap.put(facilitystatHourlyDataDto.getId(), facilitystatHourlyDataDto);
        }

        for (int j = 0; j < facilityDailyChartData.size(); j++) {
            String dailyChartDataJson = facilityDailyChartData.get(j).getValue();

            // Hourly entries are already updated at this point, so a blank daily response leaves
            // the two caches refreshed to different degrees.
            if (dailyChartDataJson == null || dailyChartDataJson.isEmpty()) {
                throw new EntityNotFoundException("No Data Available");
            }

            LOG.trace("dailyChartDataJson values {}", dailyChartDataJson);
            FacilityStatisticReadCountDTO facilitystatDailyDataDto = jsonMapper(dailyChartDataJson, FacilityStatisticReadCountDTO.class);
            facilityStateDailyDtoMap.put(facilitystatDailyDataDto.getId(), facilitystatDailyDataDto);
        }

        if (facilityStateDailyDtoMap.isEmpty() || facilitystatHourlyDataDtoMap.isEmpty()) {
            LOG.info("Facility hourly and daily data are not found from facility server.");
            throw new EntityNotFoundException("No Data Available");
        }
    }

    /**
     * To map JSON TO POJO object.
     * @param json
     * @param className
     * @return
     * @throws IOException
     */
    private <T> T jsonMapper(String json, Class<T> className) throws IOException {
        try {
            // Only parse and mapping errors are wrapped in IOException after logging the JSON.
            // Other IOExceptions from readValue propagate unchanged.
            return new ObjectMapper().readValue(json, className);
        } catch (JsonParseException | JsonMappingException e) {
            LOG.error("Unable to parse JSON {} into object: {}", json, className);
            throw new IOException(e);
        }
    }

    /**
     * method for Facility HOURLY|DAILY chart request and response.
     * @param - url (service url)
     * @return - List<IdentityObject>
     */
    private List<IdentityObject> facilityChartStatsMqttService(String url, String prefix, Set<String> deploymentIds) {
        LOG.info("facilityChartStatsMqttService(): Begin");
        List<IdentityObject> responseObject = null;
        // A UUID per call keeps responses to separate requests apart. The same id is used for the
        // callback map lookup and for the cleanup in finally.
        String requestId = prefix + UUID.randomUUID().toString();

        try {
        BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
        // The sender is identified by this installation's license id. requestDeploymentId lists
        // the facilities that should answer.
        bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
        bIPServicesMqttRequestDTO.setRequestId(requestId);
        bIPServicesMqttRequestDTO.setRestRequestEndPoint(url);
        bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.GET);
        bIPServicesMqttRequestDTO.setIsRestRequest(Boolean.TRUE.toString());
        // getFacilityChartData returns before calling this method when its set is empty, so the
        // shown callers always set the target list.
        if (!deploymentIds.isEmpty()) {
            bIPServicesMqttRequestDTO.setRequestDeploymentId(deploymentIds);
        }
        
        // Called before the DTO is serialized, so whatever this call sets on the DTO ends up in
        // the payload.
        mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);

        ObjectMapper mapperObj = new ObjectMapper();
        String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);

        LOG.info("publishTopic, wating for response.");
        // Publishing MQTT request topic.
        mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
                "MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload,
                Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));

        long mqttResponseWaitTime = Long.parseLong(env.getProperty(CHART_MQTT_RESPONSE_TIME));
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();

        long timeElapsed = endTime - startTime;

        // The wait always runs to the end, even if responses arrive early, and it stops on the
        // first 500 ms step past the limit. With a limit of 3000 ms the loop exits after about
        // 3500 ms.
        while (mqttResponseWaitTime >= timeElapsed) {
            TimeUnit.MILLISECONDS.sleep(500);
            endTime = System.currentTimeMillis();
            timeElapsed = endTime - startTime;
        }

        // Responses are read once, after the wait. The list can hold one response per deployment
        // that answered, and later arrivals are not part of this result.
        List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack
                .getMqttRequestResponseMap().get(bIPServicesMqttRequestDTO.getRequestId());
        LOG.info("response from chart request Id {} and response chart Map size {}",
                bIPServicesMqttRequestDTO.getRequestId(), TopicSubscriptionCallBack.getMqttRequestResponseMap().size());
        TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());
        if (bipServicesMqttResponseDTOList != null && !bipServicesMqttResponseDTOList.isEmpty()) {
            responseObject = new ArrayList<>();
            LOG.info("requestedFacilities {}, and chart response size {}", deploymentIds.size(), bipServicesMqttResponseDTOList.size());
            for (int i = 0; i < bipServicesMqttResponseDTOList.size(); i++) {
                IdentityObject object = new IdentityObject();
                // Each response becomes an id and value pair: the deployment that answered, and
                // its body re-serialized to a JSON string for jsonMapper to parse.
                object.setId(bipServicesMqttResponseDTOList.get(i).getDeploymentId());
                ObjectMapper mapper = new ObjectMapper();

                String jsonInString = mapper.writeValueAsString(bipServicesMqttResponseDTOList.get(i).getResponseBody());
                object.setValue(jsonInString);

                responseObject.add(object);
            }
        }
        } catch(Exception e ) {
            // A failure after the list is created returns the responses converted so far. A
            // failure before that point returns null.
            LOG.error("Error {}",e.getMessage(),e);
        } finally {
            // Runs even on failure and removes this request's callback map entry.
            mqttRequestResponseMapCleanupService.cleanupMQTTRequestResponseMapWithKeyPrefix(requestId);
        }
        LOG.info("facilityChartStatsMqttService(): End");
        return responseObject;
    }
}
