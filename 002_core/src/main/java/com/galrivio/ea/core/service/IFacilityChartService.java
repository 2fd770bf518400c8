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
     * @param latest gets FacilityStatisticReadCountDTO for latest data. 
     * @param compare gets FacilityStatisticReadCountDTO for compare data.
     * @param locale language info
     * @return ChartDataObject object.
     * @throws ApI18nL10NInvalidDataException 
     * @throws IOException 
     */
    public Map<String, ChartDataObject> convertFacilityChartData(FacilityStatisticReadCountDTO latest, FacilityStatisticReadCountDTO compare,
            String locale) throws ApI18nL10NInvalidDataException, IOException;

    /**
     * To initialize empty facility to Chart Data Object
     *
     * @param chartData Chart data model
     * @param key key
     * @param label cahrt name
     * @return ChartData Object with prepared data
     */
    public ChartDataObject createEmptySeries(ChartDataObject chartData, String key, String label);
    
    


}
