// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): read access to
// the states. findById returns the entity, or null, not an Optional.
package com.galrivio.ap.services.geolocation.rdbms.repository;

import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;

import java.util.List;

import org.springframework.data.repository.Repository;

public interface IStateRepository extends Repository<StateEntity, Long> {

    StateEntity findById(Long id);

    List<StateEntity> findByCountryId(Long countryId);

    /** Null when the country has no such state. */
    StateEntity findByCountryIdAndStateName(Long countryId, String stateName);
}
