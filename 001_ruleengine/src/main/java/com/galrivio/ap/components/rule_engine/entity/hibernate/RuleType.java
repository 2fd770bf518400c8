/*
 * Lookup entity loaded together with its attributes and their display orders. Both collections are
 * eager, so any RuleType in hand already has them filled without an open session. The attributes
 * come through the join table rule_type_attribute, and the orders come from AttributeOrder rows
 * that point back at this type.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A rule type (health, performance, summary): its key, which is also its message key, the
 * attributes a rule of this type must carry, and the order they are shown in.
 */
@Entity
@Table(name = "rule_type")
public class RuleType extends BaseEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "rule_key")
    private String ruleKey;

    /**
     * Each eager collection is read by its own select instead of a join, so loading the List and
     * the Set together does not multiply the result rows.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "rule_type_attribute",
            joinColumns = { @JoinColumn(name = "rule_type_id", referencedColumnName = "id") },
            inverseJoinColumns = { @JoinColumn(name = "attribute_id", referencedColumnName = "id") })
    @OrderBy("id")
    private List<Attribute> attributes = new ArrayList<>();

    /**
     * AttributeOrder.ruleType owns this relation, so changing this set alone writes nothing.
     */
    @OneToMany(mappedBy = "ruleType", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<AttributeOrder> attributeOrder = new LinkedHashSet<>();

    public String getRuleKey() {
        return ruleKey;
    }

    public void setRuleKey(String ruleKey) {
        this.ruleKey = ruleKey;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public Set<AttributeOrder> getAttributeOrder() {
        return attributeOrder;
    }

    @Override
    public String toString() {
        return "RuleType [id=" + getId() + ", ruleKey=" + ruleKey + "]";
    }
}
