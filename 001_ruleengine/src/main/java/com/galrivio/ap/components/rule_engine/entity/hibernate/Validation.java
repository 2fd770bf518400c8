/*
 * Read-only lookup row: every field has only a getter. validationValue is kept as text whatever
 * the type, so its reader has to interpret it by validationType, as a number for minlength and
 * maxlength or as a pattern for regexfortitle.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A check on the first value of an attribute: validationType is required, minlength, maxlength or
 * regexfortitle, validationValue its limit or pattern, validationKey the key of its message.
 */
@Entity
@Table(name = "validation")
public class Validation extends BaseEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "validation_type")
    private String validationType;

    @Column(name = "validation_value")
    private String validationValue;

    /**
     * Holds a message key, not the message text itself.
     */
    @Column(name = "validation_key")
    private String validationKey;

    public String getValidationType() {
        return validationType;
    }

    public String getValidationValue() {
        return validationValue;
    }

    public String getValidationKey() {
        return validationKey;
    }
}
