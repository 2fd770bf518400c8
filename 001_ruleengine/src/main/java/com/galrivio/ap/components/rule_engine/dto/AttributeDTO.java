/*
 * Plain bean with getters and setters for an attribute's id, key, type, label, dependent attribute
 * ids, position, validations and metadata. It holds no logic. The validation list and the metadata
 * start non-null, so code that fills them after mapping can add to them directly.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a rule type, mapped from the Attribute entity. The label, dependent ids, order
 * and the metadata's value lists are filled in after mapping. (ModelMapper's loose matching finds
 * both attributeKey and attributeType for attributeLabel and attributeOrder, so, ambiguity being
 * ignored, it maps neither into them.)
 */
public class AttributeDTO {

    private Integer id;
    private String attributeKey;
    private String attributeType;
    /**
     * Null until a caller sets the localized text of the key.
     */
    private String attributeLabel;
    /**
     * Unlike the validation list, this starts null and stays null until set.
     */
    private List<Integer> dependentIds;
    /**
     * Position of the attribute within its rule type; null until a caller sets it.
     */
    private Integer attributeOrder;
    /**
     * Starts empty rather than null, so an attribute with no validations still returns an empty
     * list from the getter.
     */
    private List<ValidationDTO> attributeValidations = new ArrayList<>();
    /**
     * Starts non-null: the mapping gives it nothing, and the converter sets value lists on it.
     */
    private AttributeMetaDataDTO attributeMetaData = new AttributeMetaDataDTO();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public List<Integer> getDependentIds() {
        return dependentIds;
    }

    public void setDependentIds(List<Integer> dependentIds) {
        this.dependentIds = dependentIds;
    }

    public Integer getAttributeOrder() {
        return attributeOrder;
    }

    public void setAttributeOrder(Integer attributeOrder) {
        this.attributeOrder = attributeOrder;
    }

    public List<ValidationDTO> getAttributeValidations() {
        return attributeValidations;
    }

    public void setAttributeValidations(List<ValidationDTO> attributeValidations) {
        this.attributeValidations = attributeValidations;
    }

    public AttributeMetaDataDTO getAttributeMetaData() {
        return attributeMetaData;
    }

    public void setAttributeMetaData(AttributeMetaDataDTO attributeMetaData) {
        // Passing null here undoes the non-null start, and later code that sets value lists on the
        // metadata would then throw NullPointerException.
        this.attributeMetaData = attributeMetaData;
    }
}
