/*
 * Bean for one validation of an attribute: its type and value as text, its message key and the
 * message text, each null until set.
 */
package com.galrivio.ap.components.rule_engine.dto;

/**
 * One validation of an attribute, mapped from the Validation entity; validationMsg is the
 * localized text of validationKey.
 */
public class ValidationDTO {

    private Integer id;
    private String validationType;
    /**
     * Held as a String whatever the type, so a numeric limit such as 50 arrives as "50" and the
     * reader must parse it.
     */
    private String validationValue;
    private String validationKey;
    private String validationMsg;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValidationType() {
        return validationType;
    }

    public void setValidationType(String validationType) {
        this.validationType = validationType;
    }

    public String getValidationValue() {
        return validationValue;
    }

    public void setValidationValue(String validationValue) {
        this.validationValue = validationValue;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }

    public String getValidationMsg() {
        return validationMsg;
    }

    public void setValidationMsg(String validationMsg) {
        this.validationMsg = validationMsg;
    }
}
