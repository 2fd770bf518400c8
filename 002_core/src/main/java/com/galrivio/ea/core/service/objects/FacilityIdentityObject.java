/*
 * Carries a facility's id, display name and coordinates as a plain mutable bean, and gives it a
 * total order through one shared static comparator, so sorted collections and listings of
 * facilities come out by name.
 */
package com.galrivio.ea.core.service.objects;

import java.util.Comparator;

/**
 * A facility on the map: its id, its name (value) and its position. Ordered by name, ignoring
 * case first, then by id.
 */
public class FacilityIdentityObject implements Comparable<FacilityIdentityObject> {

    /**
     * Uses three keys, each with nulls first: the name ignoring case, then the name
     * case-sensitively, then the id. The middle key separates names that differ only in case. For
     * example, "Hall" (uppercase H, 72) sorts before "hall" (104), instead of the two comparing as
     * 0 and falling through to the id.
     */
    private static final Comparator<FacilityIdentityObject> ORDER = Comparator
            .comparing(FacilityIdentityObject::getValue, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(FacilityIdentityObject::getValue, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(FacilityIdentityObject::getId, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String id;
    private String value;
    private Double latitude;
    private Double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
    public int compareTo(FacilityIdentityObject other) {
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return "FacilityIdentityObject [id=" + id + ", value=" + value + ", latitude=" + latitude + ", longitude="
                + longitude + "]";
    }
}
