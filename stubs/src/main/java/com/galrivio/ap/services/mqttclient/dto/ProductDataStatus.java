// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): the heartbeat of a
// facility or product. A null productType marks an analytics facility; any other type is a product.
package com.galrivio.ap.services.mqttclient.dto;

import java.util.List;

public class ProductDataStatus extends HeartBeatMessageData {

    private String name;
    private String productType;
    private String callBackUrl;
    private List<String> groups;
    private LocationDto locationInfo;
    private DataNode dataNode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public LocationDto getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationDto locationInfo) {
        this.locationInfo = locationInfo;
    }

    public DataNode getDataNode() {
        return dataNode;
    }

    public void setDataNode(DataNode dataNode) {
        this.dataNode = dataNode;
    }
}
