/*
 * Holds a latitude and a longitude as Double wrappers, either of which may be null, with a
 * value-based equals and a hashCode that agree with each other.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.Objects;

/**
 * A map position. Equal coordinates are equal, so a set holds each position once.
 */
public class LatLongDTO {

    private Double latitude;
    private Double longitude;

    public LatLongDTO() {
    }

    public LatLongDTO(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares classes exactly, so an instance of a subclass never equals a LatLongDTO.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LatLongDTO other = (LatLongDTO) obj;
        // Objects.equals uses Double.equals, so two null latitudes match, NaN matches NaN, and 0.0
        // does not match -0.0.
        return Objects.equals(latitude, other.latitude) && Objects.equals(longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals reads; if a setter is called on a position held
        // in a hash set, its hash moves and the set may no longer find it.
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "LatLongDTO [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
