package com.galrivio.ea.core.service.objects;

public class MqttResponseDataObject {

    /**
     * Held as raw text; nothing here parses it or checks that it is valid JSON.
     */
    private String jsonResponse;
    private String deploymentId;
    private String licenseName;

    /**
     * The only constructor; every field stays null until its setter runs.
     */
    public MqttResponseDataObject() {

    }

    /**
     * @return the jsonResponse
     */
    public String getJsonResponse() {
        return jsonResponse;
    }

    /**
     * @param jsonResponse
     *            the jsonResponse to set
     */
    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    /**
     * @return the deploymentId
     */
    public String getDeploymentId() {
        return deploymentId;
    }

    /**
     * @param deploymentId
     *            the deploymentId to set
     */
    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    /**
     * @return the licenseName
     */
    public String getLicenseName() {
        return licenseName;
    }

    /**
     * @param licenseName
     *            the licenseName to set
     */
    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }
}
