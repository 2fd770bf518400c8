/*
 * Maps rows of ea_statistics_info_for_notification, each pairing a facility id with the name of
 * one statistic. Both values are set once by the constructor and have no setters, and the id is
 * generated on insert.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A statistic of a facility as the notification rules know it: its id here is the device id a
 * rule names.
 */
@Entity
@Table(name = "ea_statistics_info_for_notification")
public class StatisticsInfoForNotification implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * A plain String, not a relation, so no facility is loaded with the row and the mapping
     * enforces no link to another table.
     */
    @Column(name = "facility_id", nullable = false)
    private String facilityId;

    /**
     * Required, as is facilityId, so an entity from the no-argument constructor cannot be
     * persisted as it stands.
     */
    @Column(name = "statistics_name", nullable = false)
    private String statisticsName;

    public StatisticsInfoForNotification() {
    }

    /**
     * The id stays null until the database assigns it on insert.
     */
    public StatisticsInfoForNotification(String facilityId, String statisticsName) {
        this.facilityId = facilityId;
        this.statisticsName = statisticsName;
    }

    public Long getId() {
        return id;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getStatisticsName() {
        return statisticsName;
    }

    @Override
    public String toString() {
        return "StatisticsInfoForNotification [id=" + id + ", facilityId=" + facilityId + ", statisticsName="
                + statisticsName + "]";
    }
}
