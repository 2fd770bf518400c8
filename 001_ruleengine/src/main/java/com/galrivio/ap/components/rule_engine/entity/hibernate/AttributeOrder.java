/*
 * Read-only entity linking an attribute to a rule type and a sort position. The attribute is held
 * as a plain id, while the rule type is loaded as a full entity on every read.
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
 * The position of one attribute within one rule type.
 */
@Entity
@Table(name = "attribute_order")
public class AttributeOrder extends BaseEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "attribute_id")
    private Integer attributeId;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "rule_type_id")
    private RuleType ruleType;

    /**
     * The column is named sort_order, not order, which is an SQL keyword.
     */
    @Column(name = "sort_order")
    private Integer order;

    public Integer getAttributeId() {
        return attributeId;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public Integer getOrder() {
        return order;
    }
}
