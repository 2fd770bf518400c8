/*
 * Maps rows of ea_region_countries, each linking one region id to one country id held as plain
 * numbers.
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
 * Puts one country (an id of the geolocation database) in one region.
 */
@Entity
@Table(name = "ea_region_countries")
public class RegionCountriesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert and never exposed, since there is no getter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * A bare Long rather than a relation to RegionEntity, so loading this row never loads the
     * region, and nothing in the mapping ties the value to an existing region. Finding a region's
     * countries means querying by this column.
     */
    @Column(name = "region_id", nullable = false)
    private Long regionId;

    /**
     * Required like regionId. The mapping declares no uniqueness on the pair, so the same country
     * can appear in a region twice unless the schema forbids it.
     */
    @Column(name = "country_id", nullable = false)
    private Long countryId;

    public RegionCountriesEntity() {
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    @Override
    public String toString() {
        return "RegionCountriesEntity [id=" + id + ", regionId=" + regionId + ", countryId=" + countryId + "]";
    }
}
