/*
 * Fetches health status, performance status and shift lists from one remote facility by wrapping a
 * REST GET path in an MQTT request and publishing it on the MQTT/REQUEST topic. Each public method
 * builds the request with a fresh prefixed id and publishes it. It then polls the subscription
 * callback's shared request-response map until an entry for that id appears or the configured wait
 * time runs out. The entry is read and removed, and the response body is turned into the result
 * DTO by a JSON round trip. The status calls turn any failure into ResourceNotFoundException,
 * while the shift call logs the failure and returns whatever it has collected.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.mqttclient.configuration.BIPMqttClientConfiguration;
import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedSystemEventDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;
import com.galrivio.ea.core.service.IResponseMessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class FacilityMqttStatusService implements IFacilityMqttStatusService{

	public static final Logger LOG = LoggerFactory.getLogger(FacilityMqttStatusService.class);



	@Autowired
	ILicenseService licenseService;

	@Autowired
	IMqttClientBipService mqttClientBipService;

	@Autowired
	private BIPMqttClientConfiguration clientConfig;

	@Autowired
    private Environment env;

	@Autowired
    private IResponseMessageService responseMessageService;

	/**
	 * Asks the facility for its health view over the given systems and time range and returns the
	 * first response body as a FacilityAggregatedDeviceEventDTO. The request id is what links the
	 * published request to its reply in the shared map, so it is set before publishing and then
	 * used for both polling and removal.
	 */
	@Override
    public FacilityAggregatedDeviceEventDTO getFacilityStatusHealthInfo(String facilityId, List<String> systemIds, String startTime, String endTime,String locale) throws ApI18nL10NInvalidDataException,ResourceNotFoundException {
        FacilityAggregatedDeviceEventDTO resultData = new FacilityAggregatedDeviceEventDTO();
        try{
            BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
            // The random UUID keeps concurrent calls from reading each other's replies; the
            // HEALTH-STATUS- prefix only marks the kind of request.
            bIPServicesMqttRequestDTO.setRequestId("HEALTH-STATUS-" + UUID.randomUUID().toString());
            bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
            bIPServicesMqttRequestDTO.setRestRequestEndPoint(generateHealthStatusUrl(systemIds, startTime, endTime,locale));
            bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.GET);
            // Only this one facility is targeted, which is why the polling below waits for a
            // single response.
            bIPServicesMqttRequestDTO.setRequestDeploymentId(Collections.singleton(facilityId));
            // Compression is settled on the DTO before it is serialized, so the payload string
            // carries whatever the MQTT client service set on it.
            mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
            ObjectMapper mapperObj = new ObjectMapper();
            String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);
            // Quality of service and the retain flag come from the environment. A missing
            // QUALITY_OF_SERVICE makes Integer.parseInt throw, which ends in the catch below,
            // while an absent IS_RETAIN_FLAG reads as false.
            mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
            		"MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload,
                            Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));

            // Poll until the response arrives or the wait time has elapsed
            long mqttResponseWaitTime = Long.parseLong(env.getProperty("MQTT_RESPONSE_WAIT_TIME"));
            long startingTime = System.currentTimeMillis();
            long endingTime = System.currentTimeMillis();
            long timeElapsed = endingTime - startingTime;
            // Each pass sleeps 500 ms before checking, so the first check comes after half a
            // second. With MQTT_RESPONSE_WAIT_TIME at 3000, the loop checks about six or seven
            // times before the elapsed time passes 3000 ms.
            while (mqttResponseWaitTime >= timeElapsed) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    // An interrupted sleep is only logged, and the loop keeps going until a reply
                    // arrives or the time limit is reached.
                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }
                // The count 1 matches the single facility targeted above.
                if (isMqttResponseReceived(bIPServicesMqttRequestDTO.getRequestId(), 1)) {
                	LOG.info("Health Status Response is recieved for selected the facility.");
                    break;
                }
                endingTime=System.currentTimeMillis();
                timeElapsed = endingTime - startingTime;

            }
            // When nothing arrived in time this list is null, so get(0) below throws and the call
            // ends in ResourceNotFoundException.
            List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(bIPServicesMqttRequestDTO.getRequestId());
            // The entry is removed once read so the shared static map does not keep replies for
            // finished requests.
            TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());

            ObjectMapper mapper = new ObjectMapper();
            // Only the first response is used; its body is serialized to bytes and read back so
            // the untyped structure becomes the typed DTO.
            byte[] json = mapper.writeValueAsBytes(bipServicesMqttResponseDTOList.get(0).getResponseBody());
            resultData = mapper.readValue(json, FacilityAggregatedDeviceEventDTO.class);
            return resultData;
        }catch(Exception e){
            // Failures from config parsing, a missing reply or an unmappable body all reach this
            // catch and are rethrown with the localized UNABLE_TO_FETCH_STATUS message.
            LOG.error("Health Status fetch Error: {}", e.getMessage());
            throw new ResourceNotFoundException(responseMessageService.getResponseMessage("UNABLE_TO_FETCH_STATUS",locale));
        }
    }

	/**
	 * Builds the relative facility endpoint with its query parameters. For example, systemIds [s1,
	 * s2], startTime t1, endTime t2 and locale en give
	 * /fa/api/v2/facility/1/status/health?systemIds=s1,s2&startTime=t1&endTime=t2&locale=en.
	 */
	private String generateHealthStatusUrl(List<String> systemIdList, String startTime, String endTime,String locale) {
        UriComponentsBuilder uriBuilder = UriComponentsBuilder
                .fromUriString(new StringBuilder("/fa/api/v2/facility/1/status")
                    .append("/health").toString());
        // A null or empty list still sends the parameter, as systemIds with an empty value.
        String systemIds = ObjectUtils.isEmpty(systemIdList) ? "" : String.join(",", systemIdList);
        return uriBuilder.queryParam("systemIds", systemIds).queryParam("startTime", startTime).queryParam("endTime", endTime)
                .queryParam("locale", locale).build().toUriString();
    }



    /**
     * Follows the same request, poll and mapping flow as the health call, but against the
     * performance path, with ids starting PERFORMANCE-STATUS-, and mapped to
     * FacilityAggregatedSystemEventDTO.
     */
    @Override
    public FacilityAggregatedSystemEventDTO getFacilityStatusPerformanceInfo(String facilityId, List<String> systemIds, String startTime, String endTime, String locale) throws ApI18nL10NInvalidDataException, ResourceNotFoundException {
        FacilityAggregatedSystemEventDTO resultData = new FacilityAggregatedSystemEventDTO();
        try {
            BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
            bIPServicesMqttRequestDTO.setRequestId("PERFORMANCE-STATUS-" + UUID.randomUUID().toString());
            bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
            bIPServicesMqttRequestDTO.setRestRequestEndPoint(generatePerformanceStatusUrl(systemIds, startTime, endTime, locale));
            bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.GET);
            bIPServicesMqttRequestDTO.setRequestDeploymentId(Collections.singleton(facilityId));
            mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
            ObjectMapper mapperObj = new ObjectMapper();
            String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);
            mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
                    "MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload,
                    Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));

            long mqttResponseWaitTime = Long.parseLong(env.getProperty("MQTT_RESPONSE_WAIT_TIME"));
            long startingTime = System.currentTimeMillis();
            long endingTime = System.currentTimeMillis();
            long timeElapsed = endingTime - startingTime;
            while (mqttResponseWaitTime >= timeElapsed) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }
                if (isMqttResponseReceived(bIPServicesMqttRequestDTO.getRequestId(), 1)) {
                    LOG.info("Performance Status Response is recieved for selected the facility.");
                    break;
                }
                endingTime = System.currentTimeMillis();
                timeElapsed = endingTime - startingTime;

            }
            // As with health, a missing reply leaves this null and the lookup below fails into
            // ResourceNotFoundException.
            List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(bIPServicesMqttRequestDTO.getRequestId());
            TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());

            ObjectMapper mapper = new ObjectMapper();
            // Only the first response body is converted.
            byte[] json = mapper.writeValueAsBytes(bipServicesMqttResponseDTOList.get(0).getResponseBody());
            resultData = mapper.readValue(json, FacilityAggregatedSystemEventDTO.class);
            return resultData;
        } catch (Exception e) {
            LOG.error("Performance Status fetch Error: {}", e.getMessage());
            throw new ResourceNotFoundException(responseMessageService.getResponseMessage("UNABLE_TO_FETCH_STATUS", locale));
        }
    }




	/**
	 * Uses the same query layout as the health URL, with the path ending in /performance instead
	 * of /health.
	 */
	private String generatePerformanceStatusUrl(List<String> systemIdList, String startTime, String endTime,String locale) {
		UriComponentsBuilder uriBuilder = UriComponentsBuilder
                .fromUriString(new StringBuilder("/fa/api/v2/facility/1/status")
                    .append("/performance").toString());
        String systemIds = ObjectUtils.isEmpty(systemIdList) ? "" : String.join(",", systemIdList);
        return uriBuilder.queryParam("systemIds", systemIds).queryParam("startTime", startTime).queryParam("endTime", endTime)
                .queryParam("locale", locale).build().toUriString();
	}
	/**
	 * Fetches the facility's shift list. Unlike the status calls it reports no failure to the
	 * caller: errors are logged, and an empty or partly filled list is returned.
	 */
	@Override
	public List<ShiftHistoryDTO> getAllShifts(String facilityId, String locale) {
		List<ShiftHistoryDTO> resultShiftDataList = new ArrayList<ShiftHistoryDTO>();
        try{
            BIPServicesMqttRequestDTO bIPServicesMqttRequestDTO = new BIPServicesMqttRequestDTO();
            bIPServicesMqttRequestDTO.setRequestId("SHIFTS-" + UUID.randomUUID().toString());
            bIPServicesMqttRequestDTO.setDeploymentId(licenseService.getLicenseInstance().getId());
            bIPServicesMqttRequestDTO.setRestRequestEndPoint(generateShiftUrl(locale));
            bIPServicesMqttRequestDTO.setRequestMethod(RestRequestMethod.GET);
            bIPServicesMqttRequestDTO.setRequestDeploymentId(Collections.singleton(facilityId));
            mqttClientBipService.checkForCompression(bIPServicesMqttRequestDTO);
            ObjectMapper mapperObj = new ObjectMapper();
            String mqttRequestPayload = mapperObj.writeValueAsString(bIPServicesMqttRequestDTO);
            mqttClientBipService.publishTopic(Integer.parseInt(env.getProperty("QUALITY_OF_SERVICE")),
            		"MQTT/REQUEST", clientConfig.getBipMqttClient(), mqttRequestPayload,
                            Boolean.valueOf(env.getProperty("IS_RETAIN_FLAG")));

            long mqttResponseWaitTime = Long.parseLong(env.getProperty("MQTT_RESPONSE_WAIT_TIME"));
            long startingTime = System.currentTimeMillis();
            long endingTime = System.currentTimeMillis();
            long timeElapsed = endingTime - startingTime;
            // Polls every 500 ms like the status calls and stops at the first stored reply or once
            // the configured wait has passed.
            while (mqttResponseWaitTime >= timeElapsed) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    LOG.error("Exception while thread was sleeping for 500 ms {}", e);
                }
                if (isMqttResponseReceived(bIPServicesMqttRequestDTO.getRequestId(), 1)) {
                	LOG.info("Performance Status Response is recieved for selected the facility.");
                    break;
                }
                endingTime=System.currentTimeMillis();
                timeElapsed = endingTime - startingTime;

            }
            // If no reply arrived this is null; the loop below then throws, and the catch leads to
            // the empty list being returned.
            List<BIPServicesMqttResponseDTO> bipServicesMqttResponseDTOList = TopicSubscriptionCallBack.getMqttRequestResponseMap().get(bIPServicesMqttRequestDTO.getRequestId());
            TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(bIPServicesMqttRequestDTO.getRequestId());


            // Shifts from every stored response are merged in order, not just those from the first
            // response.
            for (BIPServicesMqttResponseDTO responseDTO : bipServicesMqttResponseDTOList) {
				// The body is written back to JSON and read again so its elements become typed DTOs.
				byte[] json = mapperObj.writeValueAsBytes(responseDTO.getResponseBody());
				// The anonymous TypeReference keeps the generic element type, so Jackson builds
				// ShiftHistoryDTO objects instead of maps.
				List<ShiftHistoryDTO> shifts = mapperObj.readValue(json, new TypeReference<List<ShiftHistoryDTO>>() {});
				resultShiftDataList.addAll(shifts);
			}
            return resultShiftDataList;
        }catch(Exception e){
            // A failure partway through the loop still returns the shifts already added from
            // earlier responses.
            LOG.error("Health Status fetch Error: " + e.getMessage());
        }
        return resultShiftDataList;
	}

	/**
	 * Produces /fa/api/v1/facility/1/shifts?locale=<locale>; this path is under v1, while the
	 * status paths are under v2.
	 */
	private String generateShiftUrl(String locale) {
        UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromUriString(
            new StringBuilder("/fa/api/v1/facility/1/shifts").toString());
        return uriBuilder.queryParam("locale", locale).build().toUriString();
    }

	/**
	 * Returns true once the shared map holds at least facilityCount responses for the id, so a
	 * missing or empty list counts as not received. For example, a count of 1 with one stored
	 * reply gives true.
	 */
	private boolean isMqttResponseReceived(String reqeustId, Integer facilityCount) {
        List<BIPServicesMqttResponseDTO> responseList = TopicSubscriptionCallBack.getMqttRequestResponseMap()
                .get(reqeustId);
        return responseList != null && !responseList.isEmpty() && responseList.size() >= facilityCount;
    }


}
