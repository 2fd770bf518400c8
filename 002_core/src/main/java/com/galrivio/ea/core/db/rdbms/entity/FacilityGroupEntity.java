/*
 * Maps rows of ea_facility_group to a JPA entity whose members come from a join table and load
 * together with the group. The database assigns the id on insert, and the name must be present and
 * unique. The audit columns are written through setters but read back only through toString. The
 * copy constructor gives callers a member set they can change without touching the one the entity
 * manager holds.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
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
 * A named group of facilities. The members are kept in ea_facility_group_mapping, which this side
 * owns as well as FacilityEntity.facilityGroup (see there), and are loaded eagerly.
 */
@Entity
@Table(name = "ea_facility_group")
public class FacilityGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IDENTITY the database generates the key during insert, so a group built with new keeps
     * a null id until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * A second group with the same name, or one with no name, fails at the database when it is
     * written.
     */
    @Column(name = "group_name", nullable = false, unique = true)
    private String groupName;

    /**
     * Eager loading means every read of a group also reads all its members, however many there
     * are.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "ea_facility_group_mapping",
            joinColumns = @JoinColumn(name = "facility_group_id"),
            inverseJoinColumns = @JoinColumn(name = "facility_entity_id"))
    private Set<FacilityEntity> facility;

    /**
     * The four audit fields have setters but no getters, and only createdBy and createdOn appear
     * in toString.
     */
    @Column(name = "created_by")
    private String createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_on")
    private Date createdOn;

    @Column(name = "modified_by")
    private String modifiedBy;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified_on")
    private Date modifiedOn;

    public FacilityGroupEntity() {
    }

    /**
     * A detached copy: same id and values, and a set of its own holding the same facilities.
     */
    public FacilityGroupEntity(FacilityGroupEntity other) {
        this.id = other.id;
        this.groupName = other.groupName;
        // On the copy, adding or removing members leaves the original's set, and so the mapping,
        // untouched, but the FacilityEntity instances are shared. A null set stays null rather
        // than becoming empty.
        this.facility = other.facility == null ? null : new HashSet<>(other.facility);
        this.createdBy = other.createdBy;
        this.createdOn = other.createdOn;
        this.modifiedBy = other.modifiedBy;
        this.modifiedOn = other.modifiedOn;
    }

    public Long getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The set is returned as held, so changing it on a managed group changes the join-table rows
     * on the next flush.
     */
    public Set<FacilityEntity> getFacility() {
        return facility;
    }

    public void setFacility(Set<FacilityEntity> facility) {
        this.facility = facility;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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
     * Names the facilities by id only, since each facility lists its groups in turn.
     */
    @Override
    public String toString() {
        StringBuilder facilities = new StringBuilder();
        if (facility != null) {
            for (FacilityEntity member : facility) {
                // The separator is added only after something has been written, so ids 3 and 7
                // give "3,7" and an empty or null set gives "[]". The ids come out in the set's
                // iteration order.
                facilities.append(facilities.length() == 0 ? "" : ",").append(member.getId());
            }
        }
        // modifiedBy and modifiedOn are left out of the text.
        return "FacilityGroupEntity [id=" + id + ", groupName=" + groupName + ", facility=[" + facilities
                + "], createdBy=" + createdBy + ", createdOn=" + createdOn + "]";
    }
}
