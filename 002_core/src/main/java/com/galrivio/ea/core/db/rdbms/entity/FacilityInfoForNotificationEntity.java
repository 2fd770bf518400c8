/*
 * Maps rows of ea_facility_info_for_notification: a database-assigned id, a required facility id,
 * a display name and a product URL. Only the name has a setter, so the facility id and URL are
 * fixed once the object is built or loaded.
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
 * A facility as the notification rules know it: its id here is the system id a rule names, and
 * its name is what notifications show.
 */
@Entity
@Table(name = "ea_facility_info_for_notification")
public class FacilityInfoForNotificationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "facility_name")
    private String facilityName;

    /**
     * An entity made with the no-argument constructor has no way to set this, so persisting it
     * fails on the not-null column.
     */
    @Column(name = "facility_id", nullable = false)
    private String facilityId;

    /**
     * Nullable, so a facility can be stored without a product URL.
     */
    @Column(name = "product_url")
    private String productUrl;

    public FacilityInfoForNotificationEntity() {
    }

    /**
     * The id is left null here and filled by the database on insert.
     */
    public FacilityInfoForNotificationEntity(String facilityName, String facilityId, String productUrl) {
        this.facilityName = facilityName;
        this.facilityId = facilityId;
        this.productUrl = productUrl;
    }

    public Long getId() {
        return id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    @Override
    public String toString() {
        return "FacilityInfoForNotificationEntity [id=" + id + ", facilityName=" + facilityName + ", facilityId="
                + facilityId + ", productUrl=" + productUrl + "]";
    }
}
