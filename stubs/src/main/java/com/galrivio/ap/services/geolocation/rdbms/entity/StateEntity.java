// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): a state (or
// region) of a country, from the geolocation database (read-only reference data).
package com.galrivio.ap.services.geolocation.rdbms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "state")
public class StateEntity {

    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "country_id", nullable = false)
    private Long countryId;

    @Column(name = "state_name", nullable = false)
    private String stateName;

    public Long getId() {
        return id;
    }

    public Long getCountryId() {
        return countryId;
    }

    public String getStateName() {
        return stateName;
    }
}
