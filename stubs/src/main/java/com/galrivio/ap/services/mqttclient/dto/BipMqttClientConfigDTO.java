// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): the MQTT settings the
// program posts to a facility's /api/v1/mqtt/config.
package com.galrivio.ap.services.mqttclient.dto;

public class BipMqttClientConfigDTO {

    private boolean enable;
    private String enterpriseAddress;
    private String hostAddress;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
}
