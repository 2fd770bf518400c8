/*
 * Lookup row of the table frequency that adds the period in seconds to the inherited id, key and
 * label. The period has only a getter, so it is read as stored.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * How often the notifications of a rule are sent, in seconds (0: at the next poll). Id -1 is the
 * summary rules' frequency and is not offered to users.
 */
@Entity
@Table(name = "frequency")
public class FrequencyEntity extends BaseCustomValuesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is boxed, so a row with no value gives null.
     */
    @Column(name = "frequency_value_in_sec")
    private Integer frequencyValueInSec;

    public Integer getFrequencyValueInSec() {
        return frequencyValueInSec;
    }
}
