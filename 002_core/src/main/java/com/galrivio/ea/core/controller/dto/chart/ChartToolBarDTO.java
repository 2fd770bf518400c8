/*
 * Holds three toolbar switches (visibility, chart type selection and download), and ChartConfigDTO
 * keeps a list of these.
 */
package com.galrivio.ea.core.controller.dto.chart;

public class ChartToolBarDTO {

	private boolean isVisible;

	private boolean chartTypeSelection;

	private boolean download;
	
	

	/**
	 * This is the only constructor, so every instance must be given all three flags up front;
	 * setters can change them afterwards.
	 */
	public ChartToolBarDTO(boolean isVisible, boolean chartTypeSelection, boolean download) {
		super();
		this.isVisible = isVisible;
		this.chartTypeSelection = chartTypeSelection;
		this.download = download;
	}

	/**
	 * The field is named isVisible but the accessors are isVisible and setVisible, so bean
	 * introspection names the property visible.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isChartTypeSelection() {
		return chartTypeSelection;
	}

	public void setChartTypeSelection(boolean chartTypeSelection) {
		this.chartTypeSelection = chartTypeSelection;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	@Override
	public String toString() {
		return "ChartToolBarDTO [isVisible=" + isVisible + ", chartTypeSelection=" + chartTypeSelection + ", download="
				+ download + "]";
	}
	
	

}
