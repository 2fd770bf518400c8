// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): a facility's answer to
// a request, published on the response topic. responseBody is the JSON of the REST result, read as a
// Map, a List or a String.
package com.galrivio.ap.services.mqttclient.rest.contract.dto;

public class BIPServicesMqttResponseDTO {

    private String requestId;
    private String deploymentId;
    private String serverName;
    private Object responseBody;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Object getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(Object responseBody) {
        this.responseBody = responseBody;
    }
}
