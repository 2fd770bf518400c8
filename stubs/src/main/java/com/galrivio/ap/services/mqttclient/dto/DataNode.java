// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): a node of a product's
// status tree in its heartbeat, with its data entries and child nodes.
package com.galrivio.ap.services.mqttclient.dto;

import java.util.List;
import java.util.Set;

public class DataNode {

    private String name;
    private String type;
    private Set<DataDTO> data;
    private List<DataNode> dataNode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Set<DataDTO> getData() {
        return data;
    }

    public void setData(Set<DataDTO> data) {
        this.data = data;
    }

    public List<DataNode> getDataNode() {
        return dataNode;
    }

    public void setDataNode(List<DataNode> dataNode) {
        this.dataNode = dataNode;
    }
}
