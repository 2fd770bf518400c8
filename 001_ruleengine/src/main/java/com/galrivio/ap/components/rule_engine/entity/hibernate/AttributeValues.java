/*
 * Entity for one chosen value: the Attribute it belongs to, loaded eagerly as a whole entity, plus
 * a numeric value id and a text. The attributeId field holds the Attribute object, not an integer,
 * and its getter and setter pass that entity.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One value chosen for one attribute of a rule: the attribute, the value's id (a facility id, a
 * frequency id, a group id, ...) and its text. Owned by RuleEntity through rule_id_attribute_values.
 */
@Entity
@Table(name = "attribute_values")
public class AttributeValues extends BaseEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Eager, so reading a value row also reads its Attribute and, through Attribute's own eager
     * sets, that attribute's validations and children.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "attribute_id")
    private Attribute attributeId;

    @Column(name = "attribute_values_id")
    private Integer attributeValuesId;

    @Column(name = "attribute_value")
    private String attributeValue;

    public Attribute getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(Attribute attributeId) {
        this.attributeId = attributeId;
    }

    public Integer getAttributeValuesId() {
        return attributeValuesId;
    }

    public void setAttributeValuesId(Integer attributeValuesId) {
        this.attributeValuesId = attributeValuesId;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    @Override
    public String toString() {
        // Printing attributeId uses Attribute.toString, which shows only the attribute's id and
        // key.
        return "AttributeValues [id=" + getId() + ", attributeId=" + attributeId + ", attributeValuesId="
                + attributeValuesId + ", attributeValue=" + attributeValue + "]";
    }
}
