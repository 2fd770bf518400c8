// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): state look-ups
// within a country over the geolocation database. Error texts are plain English; the locale is not used.
package com.galrivio.ap.services.geolocation.service.impl;

import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.IStateRepository;
import com.galrivio.ap.services.geolocation.service.IStateService;

import javax.persistence.EntityNotFoundException;

import org.springframework.stereotype.Service;

@Service
public class StateService implements IStateService {

    private final IStateRepository stateRepository;

    public StateService(IStateRepository stateRepository) {
        this.stateRepository = stateRepository;
    }

    @Override
    public StateEntity getStateByCountryIdAndName(Long countryId, String stateName, String locale) {
        StateEntity state = (countryId == null || stateName == null) ? null
                : stateRepository.findByCountryIdAndStateName(countryId, stateName.trim());
        if (state == null) {
            throw new EntityNotFoundException("No state named " + stateName + " in country " + countryId);
        }
        return state;
    }

    @Override
    public StateEntity getStateByCountryIdAndStateId(Long countryId, Long stateId, String locale) {
        StateEntity state = (stateId == null) ? null : stateRepository.findById(stateId);
        if (state == null || !state.getCountryId().equals(countryId)) {
            throw new EntityNotFoundException("No state " + stateId + " in country " + countryId);
        }
        return state;
    }
}
