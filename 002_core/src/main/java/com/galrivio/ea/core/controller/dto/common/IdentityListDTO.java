/*
 * Mutable bean for one group: its id, its name and its identities. The set is kept as given, so
 * its order and duplicate handling are those of the set the caller supplies; a TreeSet, for
 * example, orders alphabetically through IdentityDTO.compareTo.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.Set;

/**
 * The identities of one facility group. groupId -1 with the name "Ungrouped" holds those that
 * belong to no group.
 */
public class IdentityListDTO {

    private Long groupId;
    private String groupName;
    private Set<IdentityDTO> identities;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Set<IdentityDTO> getIdentities() {
        return identities;
    }

    /**
     * Stores the reference without copying it.
     */
    public void setIdentities(Set<IdentityDTO> identities) {
        this.identities = identities;
    }

    @Override
    public String toString() {
        return "IdentityListDTO [groupId=" + groupId + ", groupName=" + groupName + ", identities=" + identities + "]";
    }
}
