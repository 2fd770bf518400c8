package com.galrivio.ea.core.controller.dto.chart;

import com.galrivio.ea.core.service.objects.ChartMetaDataObject;

/**
 * The name ChartDataDTO gives a chart's title and axis labels; they are ChartMetaDataObject's.
 */
public class ChartMetaDataDTO extends ChartMetaDataObject {

    public ChartMetaDataDTO(String title, String xLabel, String yLabel) {
        super(title, xLabel, yLabel);
    }
}
