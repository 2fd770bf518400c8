// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): country look-up
// over the geolocation database. Error texts are plain English; the locale is not used.
package com.galrivio.ap.services.geolocation.service.impl;

import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.geolocation.service.ICountryService;

import javax.persistence.EntityNotFoundException;

import org.springframework.stereotype.Service;

@Service
public class CountryService implements ICountryService {

    private final ICountryRepository countryRepository;

    public CountryService(ICountryRepository countryRepository) {
        this.countryRepository = countryRepository;
    }

    @Override
    public CountryEntity getCountryByName(String countryName, String locale) {
        CountryEntity country = (countryName == null) ? null : countryRepository.findByCountryName(countryName.trim());
        if (country == null) {
            throw new EntityNotFoundException("No country named " + countryName);
        }
        return country;
    }
}
