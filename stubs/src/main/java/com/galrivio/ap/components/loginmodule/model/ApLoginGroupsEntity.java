// Stands in for the maker's login module (sign-in host, not rebuilt): a user group of the login
// database with its privileges. Privileges and groups are read eagerly, because the rule engine
// reads them outside any transaction.
package com.galrivio.ap.components.loginmodule.model;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "ap_login_groups")
public class ApLoginGroupsEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "display_name", nullable = false)
    private String displayName;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "ap_login_group_privileges", joinColumns = @JoinColumn(name = "group_id"))
    @Column(name = "privilege")
    private Set<String> privileges = new HashSet<>();

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<String> getPrivileges() {
        return privileges;
    }

    /** Groups are equal by id, so a group added twice to a user's set counts once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApLoginGroupsEntity)) {
            return false;
        }
        ApLoginGroupsEntity other = (ApLoginGroupsEntity) o;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
