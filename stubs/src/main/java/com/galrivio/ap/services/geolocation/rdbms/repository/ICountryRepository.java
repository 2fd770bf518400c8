// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): read access to
// the countries.
package com.galrivio.ap.services.geolocation.rdbms.repository;

import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.Repository;

public interface ICountryRepository extends Repository<CountryEntity, Long> {

    Optional<CountryEntity> findById(Long id);

    List<CountryEntity> findAll();

    List<CountryEntity> findByIdIn(List<Long> ids);

    /** Null when there is no such country. */
    CountryEntity findByCountryName(String countryName);
}
