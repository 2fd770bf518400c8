package com.galrivio.ea.core.controller.service;

import com.galrivio.as.models.enterprise.v1.DataConversionDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseDataConversionDTO;
import com.galrivio.ea.core.controller.dto.facility.ListStatusDTO;
import com.galrivio.ea.core.controller.dto.facility.StatisticsMapDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only getFacilitySummaryDataStatus declares MQTT client errors and InterruptedException. The
 * other methods work on their arguments and declare at most ApI18nL10NInvalidDataException.
 * getFacilityConditionsMap and getModifiedFacilityConditionsMap take identical arguments and
 * differ in the element type returned. getStatusFromDatatypes also takes the state parameters.
 */
public interface IFacilitySummaryDataConverterService {

    /**
     * it returns the Facility summary data
     *
     * @param locale : locale of the messages
     * @return DataDTO
     * @throws ApI18nL10NInvalidDataException
     * @throws IOException
     * @throws EmptyMessegeException
     * @throws ClientNotFoundException
     * @throws EmptyTopicException
     * @throws InterruptedException
     */
    DataDTO getFacilitySummaryDataStatus(String locale) throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, InterruptedException;

    /**
     * @param condition
     * @return datatypes
     */
    List<EnterpriseDataConversionDTO> getFacilityConditionsMap(
            Map<String, Set<String>> condition, Map<String, String> statisticsPercentage, String facilityId, Map<String, Float> exptAvgRedRate);

    /**
     * converting data from datatype conditions to datatypesList to minimized Json response
     * @param conditions
     * @param statisticsPercentages
     * @param facilityId
     * @param expectedStatisticsPercentages
     * @return List<DataConversionDTO>
     */
    List<DataConversionDTO> getModifiedFacilityConditionsMap(
            Map<String, Set<String>> conditions, Map<String, String> statisticsPercentages, String facilityId, Map<String, Float> expectedStatisticsPercentages);

    /**
     * @param summaryObject
     * @return List<StatisticsMapDTO>
     */
    List<StatisticsMapDTO> getStatistics(FacilitySummaryDataObject summaryObject);

    /**
     * @param facilitySummary
     * @param locale
     * @param isOffline
     * @return Set<ListStatusDTO>
     * @throws ApI18nL10NInvalidDataException
     */
    Set<ListStatusDTO> getStatusFromDatatypes(FacilitySummaryDataObject facilitySummary, String locale,
                                              boolean isOffline, List<String> stateParams) throws ApI18nL10NInvalidDataException;

    /**
     * format string containing measurement unit.
     *
     * @param value
     * @return returns string after formatting
     */
    String formatValue(String value);
}
