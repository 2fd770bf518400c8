package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;

import java.util.Optional;

import org.springframework.stereotype.Repository;

/**
 * findByGroupName returns null when no group has the name and throws if more than one does.
 */
@Repository
public interface IFacilityGroupRepository extends IEnterpriseAppRepository<FacilityGroupEntity, Long> {

	/**
	 * get group name
	 * 
	 * @param groupName
	 * @return
	 */
	FacilityGroupEntity findByGroupName(String groupName);

	/**
	 * delete by id
	 * 
	 * @param id
	 */
	void deleteById(Long id);

	/**
	 * find by id
	 * 
	 * @param id
	 * @return
	 */
	Optional<FacilityGroupEntity> findById(Long id);

}
