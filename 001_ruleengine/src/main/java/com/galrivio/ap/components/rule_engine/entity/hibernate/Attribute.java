/*
 * Read-side entity for one attribute definition: a key, a type, its validations and the attributes
 * that depend on it, exposed through getters only. Both sets are LinkedHashSets filled in id
 * order, so iterating them yields validations and children sorted by id. The child relation points
 * back to Attribute itself, so loading one attribute eagerly loads its children and their children
 * in turn, with one select per collection.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * An attribute a rule type asks for (notification title, facility, frequency, ...). Its key is
 * also its message key. Both collections are read eagerly, each with its own select, because the
 * entities are used outside any rule-engine session.
 */
@Entity
@Table(name = "attribute")
public class Attribute extends BaseEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "attribute_key")
    private String attributeKey;

    /**
     * How a client asks for the value: text, select or multiselect.
     */
    @Column(name = "attribute_type")
    private String attributeType;

    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "attribute_validation",
            joinColumns = { @JoinColumn(name = "attribute_id", referencedColumnName = "id") },
            inverseJoinColumns = { @JoinColumn(name = "validation_id", referencedColumnName = "id") })
    @OrderBy("id")
    private Set<Validation> attributeValidations = new LinkedHashSet<>();

    /**
     * Attributes whose values depend on the value chosen for this one (the statistics of a
     * facility, the devices of a level).
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "attribute_dependency",
            joinColumns = { @JoinColumn(name = "attribute_id", referencedColumnName = "id") },
            inverseJoinColumns = { @JoinColumn(name = "child_attribute_id", referencedColumnName = "id") })
    @OrderBy("id")
    private Set<Attribute> childAttributes = new LinkedHashSet<>();

    public String getAttributeKey() {
        return attributeKey;
    }

    public String getAttributeType() {
        return attributeType;
    }

    /**
     * Returns the entity's own set, so changes made through it change the mapped collection.
     */
    public Set<Validation> getAttributeValidations() {
        return attributeValidations;
    }

    public Set<Attribute> getChildAttributes() {
        return childAttributes;
    }

    @Override
    public String toString() {
        // Prints only the id and key, leaving out both sets, so logging an attribute does not walk
        // its validations or children.
        return "Attribute [id=" + getId() + ", attributeKey=" + attributeKey + "]";
    }
}
