/*
 * Holds a region's name and id together with a list of location entries from the service layer,
 * built either all at once or field by field through setters.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.service.objects.EditListDataObject;

import java.util.List;

public class RegionEditDataDTO {

    private String regionName;
    private String id;
    /**
     * The list is stored as passed, with no copy, so later changes to it show through this object.
     */
    private List<EditListDataObject> locationList;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<EditListDataObject> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<EditListDataObject> locationList) {
        this.locationList = locationList;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public RegionEditDataDTO() {

    }

    public RegionEditDataDTO(String regionName, String id, List<EditListDataObject> locationList) {
        super();
        this.regionName = regionName;
        this.id = id;
        this.locationList = locationList;
    }

    @Override
    public String toString() {
        return "RegionEditDataDTO [regionName=" + regionName + ", id=" + id + ", locationList=" + locationList + "]";
    }

}
