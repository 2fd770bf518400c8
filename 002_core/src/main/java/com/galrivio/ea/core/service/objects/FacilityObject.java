/*
 * Carries one facility's record between services as a mutable object. Its ids, label, URL and
 * product type are plain strings, city, state and country are IdentityObject values, and its
 * groups and regions are sets of IdentityObject. State is filled either by the long constructor or
 * field by field through setters, and the getters hand back the stored references without copying.
 * One static comparator, shared by every instance, defines compareTo, so facility lists sort by
 * name with the id as the last tie-break.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

import java.util.Comparator;
import java.util.Date;
import java.util.Set;

/**
 * A facility as the services pass it around: its record's values with location, groups and
 * regions as IdentityObjects. systemFlag marks a facility the system created from a heartbeat, which
 * keeps the creator it was given. Ordered by facility name, ignoring case first, then by id.
 */
public class FacilityObject implements Comparable<FacilityObject> {

    /**
     * Compares the name ignoring case, then the name case-sensitively, then the id, with null keys
     * sorted first at every step. The middle key gives names that differ only in case a fixed
     * order, so "Hall" comes before "hall".
     */
    private static final Comparator<FacilityObject> ORDER = Comparator
            .comparing(FacilityObject::getFacilityName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(FacilityObject::getFacilityName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(FacilityObject::getId, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String id;
    private String facilityName;
    private String facilityId;
    private String facilityLabel;
    private IdentityObject city;
    private IdentityObject state;
    private IdentityObject country;
    private Set<IdentityObject> facilityGroups;
    /**
     * This field and systemFlag are Boolean wrappers and can be null, so a caller that unboxes
     * getIsActive() or getSystemFlag() needs a null check.
     */
    private Boolean isActive;
    private String url;
    private Integer pollingFrequency;
    private String createdBy;
    private Date createdDate;
    private String productType;
    private Boolean systemFlag;
    private Set<IdentityObject> region;

    public FacilityObject() {
    }

    /**
     * Fills every field except systemFlag and region, which stay null until their setters run, so
     * callers that need them must set them afterwards.
     */
    public FacilityObject(String id, String facilityName, String facilityId, String facilityLabel,
            IdentityObject city, IdentityObject state, IdentityObject country, Set<IdentityObject> facilityGroups,
            Boolean isActive, String url, Integer pollingFrequency, String createdBy, Date createdDate,
            String productType) {
        this.id = id;
        this.facilityName = facilityName;
        this.facilityId = facilityId;
        this.facilityLabel = facilityLabel;
        this.city = city;
        this.state = state;
        this.country = country;
        this.facilityGroups = facilityGroups;
        this.isActive = isActive;
        this.url = url;
        this.pollingFrequency = pollingFrequency;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.productType = productType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityLabel() {
        return facilityLabel;
    }

    public void setFacilityLabel(String facilityLabel) {
        this.facilityLabel = facilityLabel;
    }

    public IdentityObject getCity() {
        return city;
    }

    public void setCity(IdentityObject city) {
        this.city = city;
    }

    public IdentityObject getState() {
        return state;
    }

    public void setState(IdentityObject state) {
        this.state = state;
    }

    public IdentityObject getCountry() {
        return country;
    }

    public void setCountry(IdentityObject country) {
        this.country = country;
    }

    /**
     * Returns the stored set itself, so adding to it or removing from it changes this object;
     * getRegion behaves the same way.
     */
    public Set<IdentityObject> getFacilityGroups() {
        return facilityGroups;
    }

    public void setFacilityGroups(Set<IdentityObject> facilityGroups) {
        this.facilityGroups = facilityGroups;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPollingFrequency() {
        return pollingFrequency;
    }

    public void setPollingFrequency(Integer pollingFrequency) {
        this.pollingFrequency = pollingFrequency;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public Boolean getSystemFlag() {
        return systemFlag;
    }

    public void setSystemFlag(Boolean systemFlag) {
        this.systemFlag = systemFlag;
    }

    public Set<IdentityObject> getRegion() {
        return region;
    }

    public void setRegion(Set<IdentityObject> region) {
        this.region = region;
    }

    /**
     * A null argument throws NullPointerException, because the comparator reads the name of both
     * sides. Two different objects with the same name and id compare as 0, while equals stays
     * identity-based, so a TreeSet or TreeMap keyed by them keeps only one of them.
     */
    @Override
    public int compareTo(FacilityObject other) {
        return ORDER.compare(this, other);
    }

    /**
     * Lists only the scalar identity fields; location, groups, regions, polling frequency,
     * creator, creation date and systemFlag are left out of the output.
     */
    @Override
    public String toString() {
        return "FacilityObject [id=" + id + ", facilityName=" + facilityName + ", facilityId=" + facilityId
                + ", facilityLabel=" + facilityLabel + ", isActive=" + isActive + ", url=" + url + ", productType="
                + productType + "]";
    }
}
