// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): a heartbeat as received;
// acquiredTime is the receipt time (epoch ms) that the subscription callback sets.
package com.galrivio.ap.services.mqttclient.dto;

public class HeartBeatMessageData {

    private String deploymentId;
    private Long heartBeatTime;
    private long acquiredTime;
    private String httpUrl;
    private String httpsUrl;

    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public Long getHeartBeatTime() {
        return heartBeatTime;
    }

    public void setHeartBeatTime(Long heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public long getAcquiredTime() {
        return acquiredTime;
    }

    public void setAcquiredTime(long acquiredTime) {
        this.acquiredTime = acquiredTime;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }
}
