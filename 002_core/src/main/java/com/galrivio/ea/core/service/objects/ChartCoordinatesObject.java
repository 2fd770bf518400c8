/*
 * Holds one chart point as a mutable bean: a Long x, an exact BigDecimal y, a label, a tooltip, a
 * colour and a weekday index, all null until set.
 */
package com.galrivio.ea.core.service.objects;

import java.math.BigDecimal;

/**
 * One point of a chart series. x is the slot index the points are sorted on, weekIndex the day of
 * the week (Monday 1 to Sunday 7) that daily series are sorted on.
 */
public class ChartCoordinatesObject {

    private Long x;
    /**
     * BigDecimal keeps decimal values exact, so a value such as 0.1 reaches the chart without a
     * binary approximation.
     */
    private BigDecimal y;
    private String xLabel;
    private String toolTip;
    private String color;
    /**
     * Boxed, so a point outside a daily series can leave it null, and any sort on it then has to
     * handle nulls.
     */
    private Integer weekIndex;

    public Long getX() {
        return x;
    }

    public void setX(Long x) {
        this.x = x;
    }

    public BigDecimal getY() {
        return y;
    }

    public void setY(BigDecimal y) {
        this.y = y;
    }

    /**
     * The lower-case letter after get and set keeps the JSON property name xLabel.
     */
    public String getxLabel() {
        return xLabel;
    }

    /**
     * Pairs with getxLabel so both sides of the property carry the same name.
     */
    public void setxLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(Integer weekIndex) {
        this.weekIndex = weekIndex;
    }

    @Override
    public String toString() {
        return "ChartCoordinatesObject [x=" + x + ", y=" + y + ", xLabel=" + xLabel + ", toolTip=" + toolTip
                + ", color=" + color + ", weekIndex=" + weekIndex + "]";
    }
}
