/*
 * Carries a saved search between client and server as plain fields filled through setters: its
 * identity and owner, the privacy flag, the two dates as DateDTO, and the search itself as an
 * EnterpriseSearchDTO. toString prints them all, the nested search included.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.as.models.common.v1.DateDTO;

/**
 * A saved search as the client sends and reads it. A private one is listed only to its owner,
 * userName.
 */
public class EnterpriseSavedSearchQueryDTO {

    private String id;
    private String name;
    private String userName;
    /**
     * A Boolean rather than a boolean, so it stays null when the client leaves it out, and readers
     * must handle that third state as well as true and false.
     */
    private Boolean isPrivate;
    private DateDTO dateAdded;
    private DateDTO dateUpdated;
    /**
     * Null until set; toString prints it through its own toString.
     */
    private EnterpriseSearchDTO enterpriseSearchDTO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    /**
     * getIsPrivate keeps the JSON property name isPrivate.
     */
    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public DateDTO getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(DateDTO dateAdded) {
        this.dateAdded = dateAdded;
    }

    public DateDTO getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(DateDTO dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public EnterpriseSearchDTO getEnterpriseSearchDTO() {
        return enterpriseSearchDTO;
    }

    public void setEnterpriseSearchDTO(EnterpriseSearchDTO enterpriseSearchDTO) {
        this.enterpriseSearchDTO = enterpriseSearchDTO;
    }

    @Override
    public String toString() {
        return "EnterpriseSavedSearchQueryDTO [id=" + id + ", name=" + name + ", userName=" + userName
                + ", isPrivate=" + isPrivate + ", dateAdded=" + dateAdded + ", dateUpdated=" + dateUpdated
                + ", enterpriseSearchDTO=" + enterpriseSearchDTO + "]";
    }
}
