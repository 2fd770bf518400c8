// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): city look-ups
// within a state over the geolocation database. Error texts are plain English; the locale is not used.
package com.galrivio.ap.services.geolocation.service.impl;

import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICityRepository;
import com.galrivio.ap.services.geolocation.service.ICityService;

import javax.persistence.EntityNotFoundException;

import org.springframework.stereotype.Service;

@Service
public class CityService implements ICityService {

    private final ICityRepository cityRepository;

    public CityService(ICityRepository cityRepository) {
        this.cityRepository = cityRepository;
    }

    @Override
    public CityEntity getCityByStateIdAndName(Long stateId, String cityName, String locale) {
        if (stateId != null && cityName != null) {
            String name = cityName.trim();
            for (CityEntity city : cityRepository.findByStateId(stateId)) {
                if (city.getCityName().equalsIgnoreCase(name)) {
                    return city;
                }
            }
        }
        throw new EntityNotFoundException("No city named " + cityName + " in state " + stateId);
    }

    @Override
    public CityEntity getCityByStateIdAndCityId(Long stateId, Long cityId, String locale) {
        CityEntity city = (cityId == null) ? null : cityRepository.findById(cityId);
        if (city == null || !city.getStateId().equals(stateId)) {
            throw new EntityNotFoundException("No city " + cityId + " in state " + stateId);
        }
        return city;
    }
}
