// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): country look-up.
package com.galrivio.ap.services.geolocation.service;

import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;

public interface ICountryService {

    /** The country of that name (case-insensitive); javax.persistence.EntityNotFoundException if there is none. */
    CountryEntity getCountryByName(String countryName, String locale);
}
