/*
 * Declares the chart data contract: one call runs the chart data task with no result, and another
 * builds a string-keyed map of ChartDataObject values for one facility and locale. Both may fail
 * on I/O or invalid localization data.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.service.objects.ChartDataObject;

import java.io.IOException;
import java.util.Map;

/**
 * Interface to handle request on different operations
 * for the specified requests for the Chart functionalities.
 *
 */
public interface IFacilityMqttChartService {

    /**
     * Method to process Chart data task
     * @throws java.io.IOException
     * @throws com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException
     */
    void getFacilityChartData() throws IOException, ApI18nL10NInvalidDataException;

    Map<String, ChartDataObject> getChartDataObjectMap(String facilityId, String locale)
            throws ApI18nL10NInvalidDataException, IOException;

}
