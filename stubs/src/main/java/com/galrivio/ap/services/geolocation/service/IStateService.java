// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): state look-ups
// within a country.
package com.galrivio.ap.services.geolocation.service;

import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;

public interface IStateService {

    /** The country's state of that name (case-insensitive); javax.persistence.EntityNotFoundException if there is none. */
    StateEntity getStateByCountryIdAndName(Long countryId, String stateName, String locale);

    /** The state with that id if it belongs to the country; javax.persistence.EntityNotFoundException otherwise. */
    StateEntity getStateByCountryIdAndStateId(Long countryId, Long stateId, String locale);
}
