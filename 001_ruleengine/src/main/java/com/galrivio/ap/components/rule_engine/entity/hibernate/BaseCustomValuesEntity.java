/*
 * Column mapping shared by lookup tables such as frequency and timing. Each subclass gets its own
 * table, with the id from BaseEntity plus the key and label columns.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * A fixed value a rule attribute can take (notification type, frequency, severity, level,
 * timing): its id, its key (also its message key) and a label.
 */
@MappedSuperclass
public abstract class BaseCustomValuesEntity extends BaseEntity<Integer> {

    /**
     * The backquotes stop the column name from being read as the SQL keyword KEY.
     */
    @Column(name = "`key`")
    private String key;

    @Column(name = "label")
    private String label;

    /**
     * key has no setter, so it is only filled when the row is loaded; label is the only field that
     * can be changed.
     */
    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
