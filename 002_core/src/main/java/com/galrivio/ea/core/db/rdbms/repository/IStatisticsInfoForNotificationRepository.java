package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.StatisticsInfoForNotification;

import org.springframework.stereotype.Repository;

/**
 * 
 * extends IEnterpriseAppRepository
 **/

@Repository
public interface IStatisticsInfoForNotificationRepository extends IEnterpriseAppRepository<StatisticsInfoForNotification, Long> {
	/**
	 * find all notifications associated with a facility id
	 * 
	 * @param facilityId
	 * @return
	 */
	Iterable<StatisticsInfoForNotification> findAllByFacilityId(String facilityId);

}
