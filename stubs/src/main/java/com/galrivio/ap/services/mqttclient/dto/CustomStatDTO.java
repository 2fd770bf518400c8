// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): one statistic of a
// data entry, with its value and expected value as text.
package com.galrivio.ap.services.mqttclient.dto;

public class CustomStatDTO {

    private String name;
    private String value;
    private String expected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExpected() {
        return expected;
    }

    public void setExpected(String expected) {
        this.expected = expected;
    }
}
