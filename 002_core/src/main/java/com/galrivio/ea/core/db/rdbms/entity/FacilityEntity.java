/*
 * Maps one row of ea_facility, with the facility's groups read from the mapping table. Three
 * constructors build one: an empty one for the persistence provider, one without an id for a
 * facility not yet saved, and a full one with an id, to which the others chain. A copy constructor
 * also brings the audit fields. equals and hashCode are split on purpose: an edit changes equality
 * but not the hash. toString prints only group ids, so printing a group does not print its
 * facilities again.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A configured facility. facilityId is the id the facility reports itself under (its deployment
 * id), id the database key. countryId, stateId and cityId point into the geolocation database.
 *
 * The groups are kept in ea_facility_group_mapping. Both this side and FacilityGroupEntity.facility
 * own that table, since the code saves changes from either side; the groups are loaded eagerly
 * because they are read after the transaction that loaded the facility.
 */
@Entity
@Table(name = "ea_facility")
public class FacilityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert (IDENTITY), so it stays null on a facility built without
     * an id until the facility is saved. There is no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Required, while facilityLabel may be null.
     */
    @Column(name = "facility_name", nullable = false)
    private String facilityName;

    /**
     * Declared required and unique, so the schema allows only one row per reported facility id.
     */
    @Column(name = "facility_id", nullable = false, unique = true)
    private String facilityId;

    @Column(name = "facility_label")
    private String facilityLabel;

    /**
     * The three location ids are independent nullable Longs; nothing here checks that a city lies
     * in the given state or country.
     */
    @Column(name = "country_id")
    private Long countryId;

    @Column(name = "state_id")
    private Long stateId;

    @Column(name = "city_id")
    private Long cityId;

    /**
     * Required column held as a Boolean, so it must be non-null when the row is written.
     */
    @Column(name = "is_active", nullable = false)
    private Boolean isActive;

    /**
     * May be null when a constructor is given null; equals and toString read it through
     * groupsOrEmpty.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "ea_facility_group_mapping",
            joinColumns = @JoinColumn(name = "facility_entity_id"),
            inverseJoinColumns = @JoinColumn(name = "facility_group_id"))
    private Set<FacilityGroupEntity> facilityGroup;

    @Column(name = "url")
    private String url;

    @Column(name = "polling_frequency")
    private Integer pollingFrequency;

    @Column(name = "product_type")
    private String productType;

    @Column(name = "created_by")
    private String createdBy;

    /**
     * The audit fields are set by no constructor but the copy one and are left out of equals, so
     * set them through their setters.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_on")
    private Date createdOn;

    @Column(name = "modified_by")
    private String modifiedBy;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified_on")
    private Date modifiedOn;

    /**
     * Leaves every field null, for the persistence provider to fill from a row.
     */
    public FacilityEntity() {
    }

    /**
     * A detached copy: same id and values, and a set of its own holding the same groups.
     */
    public FacilityEntity(FacilityEntity other) {
        // Chains to the full constructor for the twelve editable values. It passes a new HashSet,
        // so adding or removing groups on the copy leaves the original's set alone, though the
        // group objects themselves are shared; a null set stays null. The four audit fields are
        // set afterwards because that constructor takes none of them.
        this(other.id, other.facilityName, other.facilityId, other.facilityLabel, other.countryId, other.stateId,
                other.cityId, other.isActive,
                other.facilityGroup == null ? null : new HashSet<>(other.facilityGroup), other.url,
                other.pollingFrequency, other.productType);
        this.createdBy = other.createdBy;
        this.createdOn = other.createdOn;
        this.modifiedBy = other.modifiedBy;
        this.modifiedOn = other.modifiedOn;
    }

    /**
     * For a facility not yet saved: passes a null id, which the database fills on insert.
     */
    public FacilityEntity(String facilityName, String facilityId, String facilityLabel, Long countryId, Long stateId,
            Long cityId, Boolean isActive, Set<FacilityGroupEntity> facilityGroup, String url,
            Integer pollingFrequency, String productType) {
        this(null, facilityName, facilityId, facilityLabel, countryId, stateId, cityId, isActive, facilityGroup, url,
                pollingFrequency, productType);
    }

    /**
     * Stores the group set passed in without copying it, so later changes to the caller's set show
     * here.
     */
    public FacilityEntity(Long id, String facilityName, String facilityId, String facilityLabel, Long countryId,
            Long stateId, Long cityId, Boolean isActive, Set<FacilityGroupEntity> facilityGroup, String url,
            Integer pollingFrequency, String productType) {
        this.id = id;
        this.facilityName = facilityName;
        this.facilityId = facilityId;
        this.facilityLabel = facilityLabel;
        this.countryId = countryId;
        this.stateId = stateId;
        this.cityId = cityId;
        this.isActive = isActive;
        this.facilityGroup = facilityGroup;
        this.url = url;
        this.pollingFrequency = pollingFrequency;
        this.productType = productType;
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

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityLabel() {
        return facilityLabel;
    }

    public void setFacilityLabel(String facilityLabel) {
        this.facilityLabel = facilityLabel;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Set<FacilityGroupEntity> getFacilityGroup() {
        return facilityGroup;
    }

    public void setFacilityGroup(Set<FacilityGroupEntity> facilityGroup) {
        this.facilityGroup = facilityGroup;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    /**
     * Equal when every value an edit can change is equal: id, name, facility id, label, location,
     * active flag, groups, URL, polling frequency and product type. Who created or modified the
     * record and when does not count, so an edit that changes nothing compares equal to the stored
     * record. A null group set and an empty one are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than an exact class test, so an instance of a subclass can
        // compare equal to a FacilityEntity with the same values.
        if (!(obj instanceof FacilityEntity)) {
            return false;
        }
        FacilityEntity other = (FacilityEntity) obj;
        // Example: the stored record and a copy with only its label changed are not equal here,
        // yet they hash the same because the id is unchanged. A copy that differs only in
        // modifiedOn is equal.
        return Objects.equals(id, other.id) && Objects.equals(facilityName, other.facilityName)
                && Objects.equals(facilityId, other.facilityId) && Objects.equals(facilityLabel, other.facilityLabel)
                && Objects.equals(countryId, other.countryId) && Objects.equals(stateId, other.stateId)
                && Objects.equals(cityId, other.cityId) && Objects.equals(isActive, other.isActive)
                && Objects.equals(groupsOrEmpty(), other.groupsOrEmpty()) && Objects.equals(url, other.url)
                && Objects.equals(pollingFrequency, other.pollingFrequency)
                && Objects.equals(productType, other.productType);
    }

    /**
     * Over the id alone, which equal facilities share, so that a facility held in a group's set
     * keeps its hash when its other values are edited.
     */
    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, so all unsaved facilities share one hash; equal
        // facilities always share an id, and so share a hash.
        return Objects.hashCode(id);
    }

    private Set<FacilityGroupEntity> groupsOrEmpty() {
        // Set.of() is immutable, and it is only read, by equals and toString.
        return facilityGroup == null ? Set.of() : facilityGroup;
    }

    /**
     * Names the groups by id only, since each group lists its facilities in turn.
     */
    @Override
    public String toString() {
        // Puts a comma before every id except the first: groups with ids 3 and 7 give 3,7 in the
        // set's iteration order. No groups give an empty string, printed as facilityGroup=[].
        StringBuilder groups = new StringBuilder();
        for (FacilityGroupEntity group : groupsOrEmpty()) {
            groups.append(groups.length() == 0 ? "" : ",").append(group.getId());
        }
        return "FacilityEntity [id=" + id + ", facilityName=" + facilityName + ", facilityId=" + facilityId
                + ", facilityLabel=" + facilityLabel + ", countryId=" + countryId + ", stateId=" + stateId
                + ", cityId=" + cityId + ", isActive=" + isActive + ", facilityGroup=[" + groups + "], url=" + url
                + ", pollingFrequency=" + pollingFrequency + ", productType=" + productType + "]";
    }
}
