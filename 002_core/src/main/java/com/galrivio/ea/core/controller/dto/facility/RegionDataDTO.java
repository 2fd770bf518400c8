/*
 * Carries one region's id, name and set of countries, with Bean Validation constraints on the name
 * and countries. The constraints are checked only when a validator is run on the object. Duplicate
 * countries are merged by the Set according to IdentityDTO's equals and hashCode.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.web.context.annotation.RequestScope;

/**
 * If this class is registered as a Spring bean, this annotation gives each web request its own
 * instance.
 */
@RequestScope
public class RegionDataDTO {

    private String id;
   
    /**
     * A null name fails with EMPTY_REGION_NAME, and an empty or 65-character name fails with
     * REGION_NAME_INVALID_LENGTH.
     */
    @NotNull (message = "EMPTY_REGION_NAME")
    @Size (min = 1, max = 64, message = "REGION_NAME_INVALID_LENGTH")  
    private String name;
    
    /**
     * This constraint has no message of its own, so a null set reports the validator's default
     * text, while an empty set reports EMPTY_COUNTRY_LIST.
     */
    @NotNull 
    @Size (min = 1, message = "EMPTY_COUNTRY_LIST")
    private Set<IdentityDTO> countries;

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

    public Set<IdentityDTO> getCountries() {
        return countries;
    }

    public void setCountries(Set<IdentityDTO> countries) {
        this.countries = countries;
    }

    public RegionDataDTO(String id, String name, Set<IdentityDTO> countries) {
        super();
        this.id = id;
        this.name = name;
        this.countries = countries;
    }

    public RegionDataDTO() {
        super();
    }

    @Override
    public String toString() {
        return "RegionDataDTO [id=" + id + ", name=" + name + ", countries=" + countries + "]";
    }

    
}
