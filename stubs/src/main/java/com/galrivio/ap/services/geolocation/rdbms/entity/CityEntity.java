// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): a city of a
// state, with its coordinates in decimal degrees (WGS 84), from the geolocation database (read-only
// reference data). The map places facilities at their city's coordinates.
package com.galrivio.ap.services.geolocation.rdbms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "city")
public class CityEntity {

    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "state_id", nullable = false)
    private Long stateId;

    @Column(name = "country_id", nullable = false)
    private Long countryId;

    @Column(name = "city_name", nullable = false)
    private String cityName;

    @Column(name = "latitude", nullable = false)
    private Double latitude;

    @Column(name = "longitude", nullable = false)
    private Double longitude;

    public Long getId() {
        return id;
    }

    public Long getStateId() {
        return stateId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public String getCityName() {
        return cityName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
