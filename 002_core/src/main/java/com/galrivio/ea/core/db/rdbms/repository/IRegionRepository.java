package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Repository;

/**
 * findByName returns a list, so all regions sharing a name come back. findAllByOrderByNameAsc
 * sorts by name in ascending order.
 */
@Repository
public interface IRegionRepository extends IEnterpriseAppRepository<RegionEntity, Long> {

	/**
	 * get region by name
	 * 
	 * @param regionName
	 * @return
	 */
	List<RegionEntity> findByName(String regionName);

	/**
	 * find All and order by name ASC
	 * 
	 * @return
	 */
	Iterable<RegionEntity> findAllByOrderByNameAsc();

	/**
	 * get region by id
	 * 
	 * @param id
	 * @return
	 */
	Optional<RegionEntity> findById(Long id);

}
