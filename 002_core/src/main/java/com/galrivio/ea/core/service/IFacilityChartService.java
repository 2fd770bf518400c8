package com.galrivio.ea.core.service;

import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.service.objects.ChartDataObject;

import java.io.IOException;
import java.util.Map;

/**
 * convertFacilityChartData is service interface.
 */
public interface IFacilityChartService {
    
    /**
     * convertFacilityChartData method convert the 'FacilityStatisticReadCountDTO' data into 'ChartDataObject' object data.
     * @param facilitystatHourlyDataDto gets FacilityStatisticReadCountDTO for hourly data. 
     * @param facilitystatDailyDataDto gets FacilityStatisticReadCountDTO for daily data.
     * @param locale language info
     * @return ChartDataObject object.
     * @throws ApI18nL10NInvalidDataException 
     * @throws IOException 
     */
    public Map<String, ChartDataObject> convertFacilityChartData(FacilityStatisticReadCountDTO facilitystatHourlyDataDto, FacilityStatisticReadCountDTO facilitystatDailyDataDto,
            String locale) throws ApI18nL10NInvalidDataException, IOException;

    /**
     * To initialize empty facility to Chart Data Object
     *
     * @param chartDataObject Chart data model
     * @param type hourly or daily
     * @param locale locale of the labels
     * @return ChartData Object with prepared data
     */
    public ChartDataObject createEmptySeries(ChartDataObject chartDataObject, String type, String locale);
    
    


}
