// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): where a heartbeat's
// sender stands, by names that the geolocation service resolves.
package com.galrivio.ap.services.mqttclient.dto;

public class LocationDto {

    private String countryName;
    private String stateName;
    private String cityName;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
