// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): the country list
// of the region screens, from the geolocation database. Names are English; the locale is not used.
package com.galrivio.ap.services.geolocation.service.impl;

import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.geolocation.service.IGeolocationService;

import java.util.Set;
import java.util.TreeSet;

import org.springframework.stereotype.Service;

@Service
public class GeolocationService implements IGeolocationService {

    private final ICountryRepository countryRepository;

    public GeolocationService(ICountryRepository countryRepository) {
        this.countryRepository = countryRepository;
    }

    @Override
    public Set<IdentityObject> getCountries(String locale) {
        Set<IdentityObject> countries = new TreeSet<>();
        for (CountryEntity country : countryRepository.findAll()) {
            countries.add(new IdentityObject(String.valueOf(country.getId()), country.getCountryName()));
        }
        return countries;
    }
}
