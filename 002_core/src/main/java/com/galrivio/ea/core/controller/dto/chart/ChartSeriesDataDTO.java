package com.galrivio.ea.core.controller.dto.chart;

import com.galrivio.ea.core.service.objects.ChartCoordinatesObject;

import java.util.List;

/**
 * This DTO represents one series of a chart. Here the name parameter
 * denotes the name of the series.
 */
public class ChartSeriesDataDTO {

	@Override
	public String toString() {
		return "StatisticsDataDTO [name=" + name + ", data=" + data + "]";
	}

	/**
	 * data keeps the points in list order. The list is stored as given, not copied.
	 */
	private String name;
	private List<ChartCoordinatesObject> data;

	/**
	 * name and data stay null until set.
	 */
	public ChartSeriesDataDTO() {
		super();
	}

	public ChartSeriesDataDTO(String name, List<ChartCoordinatesObject> data) {
		super();
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ChartCoordinatesObject> getData() {
		return data;
	}

	public void setData(List<ChartCoordinatesObject> data) {
		this.data = data;
	}

}
