// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): the country list
// of the region screens.
package com.galrivio.ap.services.geolocation.service;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

import java.util.Set;

public interface IGeolocationService {

    /** Every country as (id, country name), ordered by name. */
    Set<IdentityObject> getCountries(String locale);
}
