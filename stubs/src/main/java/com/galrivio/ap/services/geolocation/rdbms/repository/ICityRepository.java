// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): read access to
// the cities. findById returns the entity, or null, not an Optional.
package com.galrivio.ap.services.geolocation.rdbms.repository;

import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;

import java.util.List;

import org.springframework.data.repository.Repository;

public interface ICityRepository extends Repository<CityEntity, Long> {

    CityEntity findById(Long id);

    List<CityEntity> findByStateId(Long stateId);

    List<CityEntity> findByCountryId(Long countryId);
}
