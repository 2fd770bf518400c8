// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): a request published on
// MQTT/REQUEST; a facility runs restRequestEndPoint on its own API when requestDeploymentId is empty or
// names it. Plain getters and setters, so codehaus and fasterxml Jackson write it alike.
package com.galrivio.ap.services.mqttclient.rest.contract.dto;

import java.util.Set;

import com.galrivio.ap.services.mqttclient.rest.contract.constants.RestRequestMethod;

public class BIPServicesMqttRequestDTO {

    private String deploymentId;
    private String requestId;
    private String restRequestEndPoint;
    private RestRequestMethod requestMethod;
    private String isRestRequest;
    private Set<String> requestDeploymentId;
    private Object requestBody;

    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRestRequestEndPoint() {
        return restRequestEndPoint;
    }

    public void setRestRequestEndPoint(String restRequestEndPoint) {
        this.restRequestEndPoint = restRequestEndPoint;
    }

    public RestRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RestRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getIsRestRequest() {
        return isRestRequest;
    }

    public void setIsRestRequest(String isRestRequest) {
        this.isRestRequest = isRestRequest;
    }

    public Set<String> getRequestDeploymentId() {
        return requestDeploymentId;
    }

    public void setRequestDeploymentId(Set<String> requestDeploymentId) {
        this.requestDeploymentId = requestDeploymentId;
    }

    public Object getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
    }
}
