/*
 * Entity that reuses every column of BaseActionEvent as it is; it differs from ActionEvent only in
 * its table and in lacking ActionEvent's three extra columns.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An action event of a health rule watching all severities, in the hourly-partitioned table
 * all_severity_action_event. Adds no fields to BaseActionEvent.
 */
@Entity
@Table(name = "all_severity_action_event")
public class AllSeverityActionEvent extends BaseActionEvent {

    private static final long serialVersionUID = 1L;

}
