/*
 * Holds a region: an id, a value and a set of country identities, as mutable fields with getters
 * and setters.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

import java.util.Set;

public class RegionObject {

    private String id;
    private String value;
    private Set<IdentityObject> countries;

    public RegionObject(String id, String value, Set<IdentityObject> countries) {
        super();
        this.id = id;
        this.value = value;
        this.countries = countries;
    }

    public RegionObject() {
        super();
    }

    /**
     * Leaves id null until setId is called.
     */
    public RegionObject(String value, Set<IdentityObject> countries) {
        super();
        this.value = value;
        this.countries = countries;
    }

    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Set<IdentityObject> getCountries() {
        return countries;
    }

    /**
     * Stores the set itself, not a copy, so the caller's later changes show here.
     */
    public void setCountries(Set<IdentityObject> countries) {
        this.countries = countries;
    }

    @Override
    public String toString() {
        // Prints value under the label name, so log text shows name= for this field.
        return "RegionObject [id=" + id + ", name=" + value + ", countries=" + countries + "]";
    }

}
