package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;

import java.util.List;

/**
 * Both finders return a list, empty when nothing matches, since one region or country id can
 * appear in several rows.
 */
public interface IRegionCountriesRepository extends IEnterpriseAppRepository<RegionCountriesEntity, Long> {

	/**
	 * get region countries list by id
	 * 
	 * @param regionId
	 * @return
	 */
	List<RegionCountriesEntity> findByRegionId(Long regionId);

	/**
	 * find by country id
	 * 
	 * @param countryId
	 * @return
	 */
	List<RegionCountriesEntity> findByCountryId(Long countryId);

}
