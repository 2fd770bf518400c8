/*
 * Spring Data repository for saved search queries with Integer keys, adding one JPQL query that
 * returns every public saved query plus the private ones owned by the given user.
 */
package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.EnterpriseSavedSearchQueryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * A null userName matches no private rows, so only public ones come back.
 */
@Repository
public interface IEnterpriseSavedSearchQueryRepository
		extends IEnterpriseAppRepository<EnterpriseSavedSearchQueryEntity, Integer> {

	/**
	 * get save query data by user name
	 * 
	 * @param userName
	 * @return
	 */
	@Query(value = "select savedQuery from EnterpriseSavedSearchQueryEntity savedQuery WHERE savedQuery.isPrivate = false "
			+ " OR (savedQuery.isPrivate = true AND savedQuery.userName = :userName) ")
	List<EnterpriseSavedSearchQueryEntity> getUsersSavedQueries(@Param("userName") String userName);

}
