/*
 * Holds the id, key and label of one choice-list entry, filled through setters, and is the base
 * that FacilityInfoDTO extends.
 */
package com.galrivio.ea.core.controller.dto.ruleengine;

/**
 * An entry of the notification settings' choice lists: its id, its key and the text shown.
 */
public class BaseInfoDTO {

    private String id;
    private String key;
    private String label;

    public BaseInfoDTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Uses the simple name of the runtime class, so a subclass that does not override toString
        // still prints its own name.
        return getClass().getSimpleName() + " [id=" + id + ", key=" + key + ", label=" + label + "]";
    }
}
