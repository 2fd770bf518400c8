package com.galrivio.ea.core.service.objects;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DTO used to send ChartDataDTO Data
 *
 */
public class ChartDataObject {

    private String dailyStatus;
    private String weeklyStatus;
    /**
     * Keyed by a string, each entry holding a list of series. Stored by reference, so later
     * changes to the caller's map show up here.
     */
    private Map<String, List<ChartSeriesDataObject>> chartData;
    private Set<IdentityDTO> region;
    private String country;
    private ChartMetaDataObject metaData;
    /**
     * Leaves every field null until a setter runs.
     */
    public ChartDataObject() {

    }
    /**
     * Stores all six arguments as given, including null and the caller's own collections.
     */
    public ChartDataObject(String dailyStatus, String weeklyStatus, Map<String, List<ChartSeriesDataObject>> chartData, Set<IdentityDTO> region,
            String country, ChartMetaDataObject metaData) {
        super();
        this.dailyStatus = dailyStatus;
        this.weeklyStatus = weeklyStatus;
        this.chartData = chartData;
        this.region = region;
        this.country = country;
        this.metaData = metaData;
    }
    /**
     * @return the dailyStatus
     */
    public String getDailyStatus() {
        return dailyStatus;
    }
    /**
     * @return the region
     */
    public Set<IdentityDTO> getRegion() {
        return region;
    }
    /**
     * @param region the region to set
     */
    public void setRegion(Set<IdentityDTO> region) {
        this.region = region;
    }
    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }
    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }
    /**
     * @return the metaData
     */
    public ChartMetaDataObject getMetaData() {
        return metaData;
    }
    /**
     * @param metaData the metaData to set
     */
    public void setMetaData(ChartMetaDataObject metaData) {
        this.metaData = metaData;
    }
    /**
     * @param dailyStatus the dailyStatus to set
     */
    public void setDailyStatus(String dailyStatus) {
        this.dailyStatus = dailyStatus;
    }
    /**
     * @return the weeklyStatus
     */
    public String getWeeklyStatus() {
        return weeklyStatus;
    }
    /**
     * @param weeklyStatus the weeklyStatus to set
     */
    public void setWeeklyStatus(String weeklyStatus) {
        this.weeklyStatus = weeklyStatus;
    }
    /**
     * @return the chartData
     */
    public Map<String, List<ChartSeriesDataObject>> getChartData() {
        return chartData;
    }
    /**
     * @param chartData the chartData to set
     */
    public void setChartData(Map<String, List<ChartSeriesDataObject>> chartData) {
        this.chartData = chartData;
    }
    /**
     * Includes the whole chartData map, so the output grows with every series entry.
     */
    @Override
    public String toString() {
        return "ChartDataDTO [dailyStatus=" + dailyStatus + ", weeklyStatus=" + weeklyStatus + ", chartData=" + chartData + ", region=" + region
                + ", country=" + country + ", metaData=" + metaData + "]";
    }

}
