/*
 * Declares the status queries for one facility: device-event and system-event aggregates over a
 * list of system ids and a start and end time given as strings, localized by the locale argument,
 * plus the facility's shift history. The two aggregate calls can fail with
 * ResourceNotFoundException or invalid localization data; getAllShifts declares no checked
 * exception.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedSystemEventDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;

import java.util.List;

/**
 * Interface to handle request on different operations
 * for the specified requests for the Status functionalities.
 *
 */
public interface IFacilityMqttStatusService {

    FacilityAggregatedDeviceEventDTO getFacilityStatusHealthInfo(String facilityId, 
            List<String> systemIds, String startTime, String endTime, String locale) throws ApI18nL10NInvalidDataException, ResourceNotFoundException;
    
    FacilityAggregatedSystemEventDTO getFacilityStatusPerformanceInfo(String facilityId, 
            List<String> systemIds, String startTime, String endTime, String locale) throws ApI18nL10NInvalidDataException, ResourceNotFoundException;
    
    List<ShiftHistoryDTO> getAllShifts(String facilityId, String locale);
}
