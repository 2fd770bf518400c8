/*
 * Spring Data repository for facility notification info rows with Long keys, adding a lookup by
 * string facility id.
 */
package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.FacilityInfoForNotificationEntity;

import org.springframework.stereotype.Repository;

/**
 * 
 * **repository extending IEnterpriseAppRepository for facility info used in
 * notifications
 **/

@Repository
public interface IFacilityInfoForNotificationRepository extends IEnterpriseAppRepository<FacilityInfoForNotificationEntity, Long> {

	/**
	 * Derived query that yields an empty Iterable when nothing matches.
	 */
	Iterable<FacilityInfoForNotificationEntity> findByFacilityId(String facilityId);

}
