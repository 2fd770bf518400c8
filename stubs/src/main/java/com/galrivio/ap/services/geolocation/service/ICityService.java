// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): city look-ups
// within a state.
package com.galrivio.ap.services.geolocation.service;

import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;

public interface ICityService {

    /** The state's city of that name (case-insensitive); javax.persistence.EntityNotFoundException if there is none. */
    CityEntity getCityByStateIdAndName(Long stateId, String cityName, String locale);

    /** The city with that id if it belongs to the state; javax.persistence.EntityNotFoundException otherwise. */
    CityEntity getCityByStateIdAndCityId(Long stateId, Long cityId, String locale);
}
