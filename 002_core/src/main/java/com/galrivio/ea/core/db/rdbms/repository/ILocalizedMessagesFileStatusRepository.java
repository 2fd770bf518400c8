/*
 * Spring Data repository with Long keys for localized messages file status rows.
 */
package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.LocalizedMessagesFileStatusEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Localized messages file status table repository
 */
@Repository
public interface ILocalizedMessagesFileStatusRepository extends IEnterpriseAppRepository<LocalizedMessagesFileStatusEntity, Long> {

	/**
	 * Derived query on runStatus, where a null argument becomes an IS NULL test.
	 */
	List<LocalizedMessagesFileStatusEntity> findByRunStatus(Boolean runStatus);

}
