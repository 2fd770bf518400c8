/*
 * Serves enterprise-level facility health and performance status and resets those events on remote
 * facility servers. Status reads go to the MQTT status service, and then each event's first and
 * last occurrence is rebuilt with a label formatted by the user's table preference. A reset looks
 * up the facility's base URL and gets a facility-app access token from this server's
 * trusted-application login endpoint. It then sends an authorized PUT to the facility. The batch
 * methods repeat this for each facility, either stopping at the first false or collecting
 * per-facility errors into a JSON summary with an HTTP status code.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.ap.services.settings.controller.DataConversionService;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.as.models.enterprise.v1.AggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.AggregatedSystemEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedSystemEventDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttStatusService;
import com.galrivio.ea.core.service.IResponseMessageService;

import java.io.IOException;
import java.net.ConnectException;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.InvalidAttributeValueException;
import javax.persistence.EntityNotFoundException;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/***************************************************************
 * Provides facility health and performance status and resets their events.
 *
 ****************************************************************/
@Service
public class EnterpriseFacilityStatusService implements IEnterpriseFacilityStatusService {

    public static final Logger LOG = LoggerFactory.getLogger(EnterpriseFacilityStatusService.class);

    @Autowired
    private IFacilityMqttStatusService facilityMqttStatusService;

    @Autowired
    private IFacilityRepository facilityRepository;

    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Shared by the token request and both reset PUTs, so its configured error handling decides
     * which failures reach the catch blocks below as exceptions.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * Supplies the address and port of this server, which generateFacilityAppAuthToken calls over
     * https to exchange the caller's token.
     */
    @Autowired
    private ServerProperties serverProperties;

    @Autowired
    DataConversionService dataConversionService;

    @Autowired
    IUserPreferenceService userPreferenceService;

    /**
     * Key in the token endpoint response that holds the nested map containing access_token.
     */
    private static final String DATA = "data";

    private static final String ACCESS_TOKEN = "access_token";

    private static final String AUTHORIZATION = "Authorization";

    /**
     * Query parameter names and the fixed client id sent to the trusted-application token
     * endpoint.
     */
    private static final String CLIENT_ID = "client_id";

    private static final String CLIENT_APP = "clientapp";

    private static final String TRUSTED_APP_URL = "trusted_app_url";

    /**
     * Query parameter that passes the caller's locale on to the facility reset endpoints.
     */
    private static final String LOCALE = "locale";

    /**
     * Preference name read by both status processors to choose how occurrence dates are labelled.
     */
    private static final String MY_PREFERENCE_SETTING = "mypreferencesetting";

    @Override
    public FacilityAggregatedDeviceEventDTO getFacilityHealthStatus(String facilityId, List<String> systemIds, String startTime, String endTime, String locale)
            throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException {
        // Fetches aggregated device events from the MQTT status service and then relabels their
        // dates; the same DTO is returned after being changed in place.
        return proccesFacilityHealthStatus(facilityMqttStatusService.getFacilityStatusHealthInfo(facilityId, systemIds, startTime, endTime, locale));
    }

    /**
     * @param facilityHealthStatus This function to process facilityHealthStatus model based on User Preference
     */
    private FacilityAggregatedDeviceEventDTO proccesFacilityHealthStatus(FacilityAggregatedDeviceEventDTO facilityHealthStatus) throws InvalidAttributeValueException, IOException {
        // Read once per call and reused for every event, so all labels in one response share the
        // same format.
        String mypreferencesetting = userPreferenceService.getTableUserPreference(MY_PREFERENCE_SETTING);
        for (AggregatedDeviceEventDTO aggregatedDeviceEventDTO : facilityHealthStatus.getDeviceEventDTO()) {
            // Both occurrences are replaced with new DateDTO instances rather than edited.
            aggregatedDeviceEventDTO.setFirstOccurrence(getDateDTOInFormat(aggregatedDeviceEventDTO.getFirstOccurrence(), mypreferencesetting));
            aggregatedDeviceEventDTO.setLastOccurrence(getDateDTOInFormat(aggregatedDeviceEventDTO.getLastOccurrence(), mypreferencesetting));
        }
        return facilityHealthStatus;
    }

    @Override
    public FacilityAggregatedSystemEventDTO getFacilityPerformanceStatus(String facilityId, List<String> systemIds, String startTime, String endTime, String locale)
            throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException {
        // Same flow as the health status read, applied to system events instead of device events.
        return proccesFacilityPerformanceStatus(facilityMqttStatusService.getFacilityStatusPerformanceInfo(facilityId, systemIds, startTime, endTime, locale));
    }

    /**
     * @param facilityPerformanceStatus This function to process facilityPerformanceStatus model based on User Preference
     */
    private FacilityAggregatedSystemEventDTO proccesFacilityPerformanceStatus(FacilityAggregatedSystemEventDTO facilityPerformanceStatus) throws InvalidAttributeValueException, IOException {
        String mypreferencesetting = userPreferenceService.getTableUserPreference(MY_PREFERENCE_SETTING);
        for (AggregatedSystemEventDTO aggregatedSystemEventDTO : facilityPerformanceStatus.getSystemEventDTO()) {
            aggregatedSystemEventDTO.setFirstOccurrence(getDateDTOInFormat(aggregatedSystemEventDTO.getFirstOccurrence(), mypreferencesetting));
            aggregatedSystemEventDTO.setLastOccurrence(getDateDTOInFormat(aggregatedSystemEventDTO.getLastOccurrence(), mypreferencesetting));
        }
        return facilityPerformanceStatus;
    }

    /**
     * Convert Normal DateTime into User based DateTime {@param dateDTO,mypreferencesetting}
     */
    private DateDTO getDateDTOInFormat(DateDTO dateDTO, String mypreferencesetting) throws IOException, InvalidAttributeValueException {
        // Converts the stored epoch milliseconds to a wall-clock date and time in the JVM default
        // zone, then back to an instant in that same zone.
        Instant dateTime = Instant.ofEpochMilli(dateDTO.getUtcTime());
        LocalTime time = LocalDateTime.ofInstant(dateTime, ZoneOffset.systemDefault()).toLocalTime();
        LocalDate date = LocalDateTime.ofInstant(dateTime, ZoneOffset.systemDefault()).toLocalDate();
        // toEpochSecond drops the millisecond part before multiplying by 1000, so a utcTime of
        // 1500 becomes "1000". This string is both the formatter's input and the value of the new
        // DateDTO's instant.
        String dateTimeMillis = String.valueOf(LocalDateTime.of(date, time).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
        // The third argument is passed as true; the returned string becomes the DateDTO label.
        String label = dataConversionService.formatedDateBasedOnPreference(dateTimeMillis,
                mypreferencesetting, true);
        dateDTO = new DateDTO(Instant.ofEpochMilli(Long.parseLong(dateTimeMillis)), label);
        return dateDTO;
    }

    @Override
    public List<ShiftHistoryDTO> getAllShifts(String facilityId, String locale) {
        // Passes straight through to the MQTT status service without reformatting any dates.
        return facilityMqttStatusService.getAllShifts(facilityId, locale);
    }

    @Override
    public boolean resetAllHealthEvents(String facilityId, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException {

        // A facility not found in the repository ends the call with an EntityNotFoundException
        // carrying the localized PRODUCT_ENTITY_NOT_EXIST message, before any network call is
        // made.
        FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);
        if (ObjectUtils.isEmpty(facility)) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
        }

        // The health reset path is appended to the facility's stored base URL as plain text, and
        // the caller's locale is added as the locale query parameter.
        String resetUrl = UriComponentsBuilder
                .fromUriString(new StringBuilder(facility.getUrl()).append("/fa/api/v2/facility/1/status/health/resetall").toString())
                .queryParam(LOCALE, locale).build().toUriString();
        MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();

        try {
            // The token is fetched inside the try, so its ConnectException, raised for any
            // RestClientException from the token call, is reworded here with the facility name
            // just like a failed reset.
            String facilityAppAuthToken = generateFacilityAppAuthToken(authToken, facility.getUrl());
            headers.add(AUTHORIZATION, facilityAppAuthToken);
            HttpEntity<?> entity = new HttpEntity<Object>(headers);
            // Only a 2xx status returns true; any other status that reaches this line without an
            // exception returns false.
            HttpStatus responseStatus = restTemplate.exchange(resetUrl, HttpMethod.PUT, entity, Void.class)
                    .getStatusCode();
            if (responseStatus.is2xxSuccessful()) {
                return true;
            } else {
                return false;
            }

        } catch (ConnectException e) {
            // The message pattern from the response service is filled with the facility name and
            // replaces the original exception text.
            throw new ConnectException(MessageFormat.format(responseMessageService.getResponseMessage("FAILED_TO_RESET_HEALTH_STATUS", locale), facility.getFacilityName()));
        } catch (HttpClientErrorException e) {
            // A 404 from the facility is turned into a ConnectException with the not-supported
            // message, and other client errors are rethrown unchanged. HttpServerErrorException is
            // not caught here and propagates.
            if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
                throw new ConnectException(MessageFormat.format(responseMessageService.getResponseMessage("RESET_EVENTS_FUNCTIONALITY_NOT_SUPPORTED", locale), facility.getFacilityName()));
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean resetAllPerformanceEvents(String facilityId, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException {

        // Same flow as resetAllHealthEvents against the performance reset path; the only
        // difference is that a connection failure is logged before it is reworded.
        FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);
        if (ObjectUtils.isEmpty(facility)) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
        }
        String resetUrl = UriComponentsBuilder
                .fromUriString(new StringBuilder(facility.getUrl()).append("/fa/api/v2/facility/1/status/performance/resetall").toString())
                .queryParam(LOCALE, locale).build().toUriString();
        MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
        try {
            String facilityAppAuthToken = generateFacilityAppAuthToken(authToken, facility.getUrl());
            headers.add(AUTHORIZATION, facilityAppAuthToken);
            HttpEntity<?> entity = new HttpEntity<Object>(headers);
            HttpStatus responseStatus = restTemplate.exchange(resetUrl, HttpMethod.PUT, entity, Void.class)
                    .getStatusCode();
            if (responseStatus.is2xxSuccessful()) {
                return true;
            } else {
                return false;
            }
        } catch (ConnectException e) {
            LOG.error(e.getMessage());
            throw new ConnectException(MessageFormat.format(responseMessageService.getResponseMessage("FAILED_TO_RESET_PERFORMANCE_STATUS", locale), facility.getFacilityName()));
        } catch (HttpClientErrorException e) {
            if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
                throw new ConnectException(MessageFormat.format(responseMessageService.getResponseMessage("RESET_EVENTS_FUNCTIONALITY_NOT_SUPPORTED", locale), facility.getFacilityName()));
            } else {
                throw e;
            }
        }
    }

    /**
     * @param authToken    is the access token
     * @param facilityUrl  is the url of the facility
     * @return the access token for the facility app
     */
    private String generateFacilityAppAuthToken(String authToken, String facilityUrl) throws ConnectException {
        ObjectMapper mapper = new ObjectMapper();
        // Targets this server itself over https at its configured address and port, asking the
        // trusted-application login to issue a token for the facility URL under the clientapp
        // client id.
        String authTokenUrl = UriComponentsBuilder
                .fromUriString(new StringBuilder("https://").append(serverProperties.getAddress().getHostAddress()).append(":")
                        .append(serverProperties.getPort()).append("/api/v1/token/logintrustedapplication").toString())
                .queryParam(CLIENT_ID, CLIENT_APP).queryParam(TRUSTED_APP_URL, facilityUrl).build().toUriString();
        MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
        // The caller's own token authorizes this exchange.
        headers.add(AUTHORIZATION, authToken);
        HttpEntity<?> entity = new HttpEntity<Object>(headers);
        Map<String, Object> restResponse = new HashMap<>();
        try {
            // Any RestClientException becomes a ConnectException with the fixed text
            // UNABLE_TO_CONNECT, which the reset methods then replace with a localized message.
            restResponse = restTemplate.exchange(authTokenUrl, HttpMethod.GET, entity, Map.class).getBody();
        } catch (RestClientException e) {
            throw new ConnectException("UNABLE_TO_CONNECT");
        }
        // The body's data entry is converted to a map, and its access_token value is returned with
        // nothing prepended; it becomes the Authorization header of the reset call.
        Map<String, String> accessToken = mapper.convertValue(restResponse.get(DATA), Map.class);
        return accessToken.get(ACCESS_TOKEN);

    }

    @Override
    public boolean resetHealthEventsAllFacilites(String[] facilityIds, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException {

        // Facilities are reset one at a time in array order. The first false stops the loop and
        // leaves later facilities untouched, and any exception propagates at once. An empty array
        // returns true.
        for (String facilityId : facilityIds) {
            if (!resetAllHealthEvents(facilityId, authToken, locale)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean resetPerformanceEventsAllFacilites(String[] facilityIds, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException {
        // Same short-circuit loop as resetHealthEventsAllFacilites, applied to performance events.
        for (String facilityId : facilityIds) {
            if (!resetAllPerformanceEvents(facilityId, authToken, locale)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public JSONObject resetEventsAllFacilities(String eventType, String[] facilityIds, String authToken, String locale) {
        JSONObject errorResponse = new JSONObject();
        Map<String, String> errorMessages = new HashMap<>();
        // Holds the success key of the last facility that reset without error. It stays null if
        // none did, or if the event type matched no case.
        String messageKey = null;
        for (String facilityId : facilityIds) {
            try {
                // The switch matches exact lowercase strings; any other value, such as
                // "Performance", resets nothing and raises no error.
                switch (eventType) {
                    case "performance":
                        resetAllPerformanceEvents(facilityId, authToken, locale);
                        messageKey = "PERFORMANCE_STATUS_RESET_SUCCESS";
                        break;
                    case "health":
                        resetAllHealthEvents(facilityId, authToken, locale);
                        messageKey = "HEALTH_STATUS_RESET_SUCCESS";
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Every exception, including the EntityNotFoundException for an unknown id,
                // becomes one entry keyed by facility name. Two failures under the same name
                // therefore leave a single entry.
                FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);
                // unknown facilities are reported under their id
                String facilityName = facility != null ? facility.getFacilityName() : facilityId;
                errorMessages.put(facilityName, e.getMessage());
            }
        }
        // The status comes from the error count compared with the input length. With three ids and
        // one failure the size is 1, giving 206 and the partial-success key. If all three fail the
        // result is 424 with the failure key, and with none failing it stays 200. An empty array
        // has 0 errors, equal to its length 0, so it yields 424.
        int resetAllStatus = HttpStatus.OK.value();
        if (errorMessages.size() == facilityIds.length) {
            resetAllStatus = HttpStatus.FAILED_DEPENDENCY.value();
            // Unlike the switch, this test ignores case, and any type other than performance falls
            // through to the health keys.
            if (eventType.equalsIgnoreCase("performance")) {
                messageKey = "PERFORMANCE_STATUS_RESET_FAILURE";
            } else {
                messageKey = "HEALTH_STATUS_RESET_FAILURE";
            }
        } else if (errorMessages.size() > 0 && errorMessages.size() < facilityIds.length) {
            resetAllStatus = HttpStatus.PARTIAL_CONTENT.value();
            if (eventType.equalsIgnoreCase("performance")) {
                messageKey = "PERFORMANCE_STATUS_RESET_PARTIAL_SUCCESS";
            } else {
                messageKey = "HEALTH_STATUS_RESET_PARTIAL_SUCCESS";
            }
        }
        // The JSON carries the numeric status, the chosen key, which may be null at 200, and the
        // name-to-message map, which is empty when every reset succeeded.
        errorResponse.put("status", resetAllStatus);
        errorResponse.put("messageKey", messageKey);
        errorResponse.put("errorMessages", errorMessages);
        return errorResponse;
    }

}
