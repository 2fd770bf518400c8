// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): a country of
// the geolocation database (read-only reference data).
package com.galrivio.ap.services.geolocation.rdbms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "country")
public class CountryEntity {

    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "country_name", nullable = false)
    private String countryName;

    public Long getId() {
        return id;
    }

    public String getCountryName() {
        return countryName;
    }
}
