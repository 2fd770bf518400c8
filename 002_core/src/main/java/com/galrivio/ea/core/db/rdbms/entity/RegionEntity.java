/*
 * Maps rows of ea_region: a database-assigned id, a required name, and who created and last
 * changed the row and when. The audit fields can be set but are read back only through toString.
 * The copy constructor gives a detached instance that can be changed without touching a managed
 * one.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A named region. Its countries are the RegionCountriesEntity rows with its id.
 */
@Entity
@Table(name = "ea_region")
public class RegionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Required but, unlike the group name, not declared unique, so two regions may share a name.
     */
    @Column(name = "name", nullable = false)
    private String name;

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

    public RegionEntity() {
    }

    /**
     * A detached copy with the same id and values.
     */
    public RegionEntity(RegionEntity other) {
        // Every field is assigned as is, so the two Date objects are shared with the original;
        // calling setTime on one would show in both.
        this.id = other.id;
        this.name = other.name;
        this.createdBy = other.createdBy;
        this.createdOn = other.createdOn;
        this.modifiedBy = other.modifiedBy;
        this.modifiedOn = other.modifiedOn;
    }

    /**
     * Null until the region has been inserted, because the key comes from the database's identity
     * column.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * These four setters are the only way into the audit columns, since there are no matching
     * getters.
     */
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

    @Override
    public String toString() {
        // Unlike the group's toString, this one includes modifiedBy and modifiedOn.
        return "RegionEntity [id=" + id + ", name=" + name + ", createdBy=" + createdBy + ", createdOn=" + createdOn
                + ", modifiedBy=" + modifiedBy + ", modifiedOn=" + modifiedOn + "]";
    }
}
