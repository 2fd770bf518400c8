package com.galrivio.ea.core.controller.dto.chart;

import com.galrivio.ea.core.service.objects.ChartCoordinatesObject;

/**
 * The name ChartSeriesDataDTO gives a chart point; the point itself is ChartCoordinatesObject.
 */
public class ChartCoordinatesDTO extends ChartCoordinatesObject {
}
