/*
 * Holds a chart's title and axis labels, set once through the constructor; with no setters they
 * cannot change afterwards.
 */
package com.galrivio.ea.core.service.objects;

/**
 * Title and axis labels of a chart.
 */
public class ChartMetaDataObject {

    private String title;
    private String xLabel;
    private String yLabel;

    /**
     * Nothing is checked, so any label may be null.
     */
    public ChartMetaDataObject(String title, String xLabel, String yLabel) {
        this.title = title;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The lower-case letter after get keeps the JSON property names xLabel and yLabel.
     */
    public String getxLabel() {
        return xLabel;
    }

    public String getyLabel() {
        return yLabel;
    }

    @Override
    public String toString() {
        return "ChartMetaDataObject [title=" + title + ", xLabel=" + xLabel + ", yLabel=" + yLabel + "]";
    }
}
