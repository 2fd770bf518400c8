/*
 * Holds display settings for one chart as plain fields with a getter and setter each, and carries
 * no logic of its own. It can be built empty and filled through setters, or filled in one step by
 * the twelve-argument constructor. Either way the list fields hold the references they are given,
 * so a later change to the passed toolbar or range list shows through this object.
 */
package com.galrivio.ea.core.controller.dto.chart;

import com.galrivio.ea.core.controller.constants.ChartTypeEnum;

import java.util.List;

public class ChartConfigDTO {
	private boolean timeline;
	private boolean selectSeries;
	private boolean zoom;
	private List<ChartToolBarDTO> toolBar;
	private boolean showXaxisLabel;
	private boolean showYaxisLabel;
	private ChartTypeEnum chartType;
	private boolean showGridLines;
	private boolean showYaxis;
	private String xAxisAlign;
	/**
	 * Set only through the constructor or setter. The empty constructor leaves it 0, leaves the
	 * boolean flags false, and leaves the list, enum and string fields null.
	 */
	private int barWidth;
	private List<Integer> yRange;
	

	public ChartConfigDTO() {

	}

	/**
	 * Arguments are positional and several neighbours share a type, so swapping two booleans such
	 * as showXaxisLabel and showYaxisLabel compiles and silently moves the setting.
	 */
	public ChartConfigDTO(boolean timeline, boolean selectSeries, boolean zoom, List<ChartToolBarDTO> toolBar,
			boolean showXaxisLabel, boolean showYaxisLabel, ChartTypeEnum chartType, boolean showGridLines,boolean showYaxis,String xAxisAlign,
			int barWidth,List<Integer> yRange) {
		super();
		this.timeline = timeline;
		this.selectSeries = selectSeries;
		this.zoom = zoom;
		this.toolBar = toolBar;
		this.showXaxisLabel = showXaxisLabel;
		this.showYaxisLabel = showYaxisLabel;
		this.chartType = chartType;
		this.showGridLines = showGridLines;
		this.showYaxis=showYaxis;
		this.xAxisAlign=xAxisAlign;
		this.barWidth=barWidth;
		this.yRange=yRange;
	}

	public boolean isTimeline() {
		return timeline;
	}

	public void setTimeline(boolean timeline) {
		this.timeline = timeline;
	}

	public boolean isSelectSeries() {
		return selectSeries;
	}

	public void setSelectSeries(boolean selectSeries) {
		this.selectSeries = selectSeries;
	}

	public boolean isZoom() {
		return zoom;
	}

	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}

	public List<ChartToolBarDTO> getToolBar() {
		return toolBar;
	}

	public void setToolBar(List<ChartToolBarDTO> toolBar) {
		this.toolBar = toolBar;
	}

	public ChartTypeEnum getChartType() {
		return chartType;
	}

	public void setChartType(ChartTypeEnum chartType) {
		this.chartType = chartType;
	}

	public boolean isShowXaxisLabel() {
		return showXaxisLabel;
	}

	public void setShowXaxisLabel(boolean showXaxisLabel) {
		this.showXaxisLabel = showXaxisLabel;
	}

	public boolean isShowYaxisLabel() {
		return showYaxisLabel;
	}

	public void setShowYaxisLabel(boolean showYaxisLabel) {
		this.showYaxisLabel = showYaxisLabel;
	}

	public boolean isShowGridLines() {
		return showGridLines;
	}

	public void setShowGridLines(boolean showGridLines) {
		this.showGridLines = showGridLines;
	}

	public boolean isShowYaxis() {
		return showYaxis;
	}

	public void setShowYaxis(boolean showYaxis) {
		this.showYaxis = showYaxis;
	}

	/**
	 * Accessors for xAxisAlign and yRange keep the field's lowercase first letter after get and
	 * set, so java.beans introspection reports them under the field names xAxisAlign and yRange.
	 */
	public String getxAxisAlign() {
		return xAxisAlign;
	}

	public void setxAxisAlign(String xAxisAlign) {
		this.xAxisAlign = xAxisAlign;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public List<Integer> getyRange() {
		return yRange;
	}

	public void setyRange(List<Integer> yRange) {
		this.yRange = yRange;
	}



}
