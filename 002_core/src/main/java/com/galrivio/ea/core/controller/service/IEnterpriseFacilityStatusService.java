/*
 * Declares the enterprise facility status operations: reading a facility's health and performance
 * events for chosen systems and a time range, listing its shifts, and resetting health or
 * performance events for one facility or a batch.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedSystemEventDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;

import javax.management.InvalidAttributeValueException;

import org.json.JSONObject;

public interface IEnterpriseFacilityStatusService {

    FacilityAggregatedDeviceEventDTO getFacilityHealthStatus(String facilityId, List<String> systemIds, String startTime, String endTime, String locale) throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException;

    FacilityAggregatedSystemEventDTO getFacilityPerformanceStatus(String facilityId, List<String> systemIds, String startTime, String endTime, String locale) throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException;

    List<ShiftHistoryDTO> getAllShifts(String facilityId, String locale);

    /**
     * In EnterpriseFacilityStatusService, true means the facility's reset PUT returned 2xx, while
     * a connection failure or a 404 arrives as a ConnectException.
     */
    boolean resetAllHealthEvents(String facilityId, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException;

    /**
     * Batch boolean variant that stops at the first false and lets exceptions escape.
     */
    boolean resetHealthEventsAllFacilites(String[] facilityIds, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException;

    boolean resetAllPerformanceEvents(String facilityId, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException;

    boolean resetPerformanceEventsAllFacilites(String[] facilityIds, String authToken, String locale) throws ApI18nL10NInvalidDataException, ConnectException;

    /**
     * Batch variant that catches per-facility failures. eventType selects performance or health,
     * and the JSON reports status, messageKey and errorMessages.
     */
    JSONObject resetEventsAllFacilities(String eventType, String[] facilityIds, String authToken, String locale);

}
