package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * <p>
 * This class holds the data required to render the tree view
 * </p>
 * 
 */
public class TreeDataDTO {

    /**
     * One tree node. Each node holds its own data list and child nodes of the same type, so the
     * structure can nest to any depth.
     */
    private String deploymentId;
    private String name;
    private String callBackUrl;
    private String type;
    private List<Data> data;
    /**
     * Null after the no-argument constructor and whenever null is passed. A recursive walk must
     * check for null before iterating.
     */
    private List<TreeDataDTO> children;

    /**
     * <p>
     * This function will return the deployment id
     * </p>
     * 
     * @return deployment id
     */
    public String getDeploymentId() {
        return this.deploymentId;
    }

    /**
     * <p>
     * To set the value of the deployment id
     * </p>
     * 
     * @param deploymentId
     */
    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getCallBackUrl() {
        return this.callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Data> getData() {
        return this.data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * toString is not overridden, so logging a node shows only the default identity string, not
     * its contents.
     */
    public List<TreeDataDTO> getChildren() {
        return this.children;
    }

    public void setChildren(List<TreeDataDTO> children) {
        this.children = children;
    }

    public TreeDataDTO() {
        super();
    }

    /**
     * <p>
     * Parameterized constructor
     * </p>
     * 
     * @param name
     * @param type
     * @param data
     * @param children
     */
    public TreeDataDTO(String name, String type, List<Data> data, List<TreeDataDTO> children) {
        // This form leaves deploymentId and callBackUrl null.
        super();
        this.name = name;
        this.type = type;
        this.data = data;
        this.children = children;
    }

    /**
     * <p>
     * Parameterized constructor
     * </p>
     * 
     * @param deploymentId
     * @param name
     * @param callBackUrl
     * @param type
     * @param data
     * @param children
     */
    public TreeDataDTO(String deploymentId, String name, String callBackUrl, String type, List<Data> data, List<TreeDataDTO> children) {
        // name comes before type, and both are Strings, so swapping them still compiles. Lists are
        // stored by reference.
        super();
        this.deploymentId = deploymentId;
        this.name = name;
        this.callBackUrl = callBackUrl;
        this.type = type;
        this.data = data;
        this.children = children;
    }

}
