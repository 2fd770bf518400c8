/*
 * Lookup row of the table timing with only the inherited id, key and label, of which only label
 * has a setter.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * When a summary rule reports. Adds no fields; its columns come from BaseCustomValuesEntity.
 */
@Entity
@Table(name = "timing")
public class TimingEntity extends BaseCustomValuesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

}
