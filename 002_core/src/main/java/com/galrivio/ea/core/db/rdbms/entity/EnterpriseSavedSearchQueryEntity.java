/*
 * Maps one row of enterprise_saved_search_query and ties it one-to-one to the stored search by a
 * shared key, so the two rows are written, loaded and removed together. The fields are plain
 * values set through setters before saving; getPrivate and setPrivate read and write the isPrivate
 * field.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;
import java.time.Instant;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * A saved search: its name, owner, whether only the owner sees it, and when it was added and last
 * changed. The search itself is the EnterpriseSearchQueryEntity whose id this row shares: saving,
 * merging and deleting this row does the same to that one.
 *
 * Mapped on the fields, so the attribute for the JPQL is isPrivate, whatever its accessors are
 * named.
 */
@Entity
@Table(name = "enterprise_saved_search_query")
public class EnterpriseSavedSearchQueryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id")
    private Integer id;

    /**
     * Required, so the name must be set before the row is written.
     */
    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "user_name")
    private String userName;

    /**
     * Required, so a Boolean left null makes the row fail to write; the wrapper type still lets it
     * be null in Java.
     */
    @Column(name = "is_private", nullable = false)
    private Boolean isPrivate;

    @Column(name = "date_added")
    private Instant dateAdded;

    @Column(name = "date_updated")
    private Instant dateUpdated;

    /**
     * optional = false makes the query required, and EAGER loads it with every saved search. The
     * join column is the id column itself, and that is what makes the two rows share one key.
     */
    @MapsId
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "id")
    private EnterpriseSearchQueryEntity query;

    /**
     * Empty constructor for the persistence provider, which fills the fields from the row.
     */
    public EnterpriseSavedSearchQueryEntity() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Instant getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Instant dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Instant getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(Instant dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public EnterpriseSearchQueryEntity getQuery() {
        return query;
    }

    public void setQuery(EnterpriseSearchQueryEntity query) {
        this.query = query;
    }

    /**
     * Leaves out the query, whose own toString prints this row.
     */
    @Override
    public String toString() {
        return "EnterpriseSavedSearchQueryEntity [id=" + id + ", name=" + name + ", userName=" + userName
                + ", isPrivate=" + isPrivate + ", dateAdded=" + dateAdded + ", dateUpdated=" + dateUpdated + "]";
    }
}
