package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * SearchData table repository
 */
@Repository
public interface ISearchDataRepository extends IEnterpriseAppRepository<SearchDataEntity, Long> {

	/**
	 * Returning a Page makes Spring Data run an extra count query to fill in the total.
	 */
	Page<SearchDataEntity> findByRequestId(String requestId, Pageable pageable);

	List<SearchDataEntity> findByRequestIdAndFacilityId(String requestId, Long facilityId);

	List<SearchDataEntity> findByRequestIdOrderByFacilityNameAsc(String requestId);

	@Query("SELECT s FROM SearchDataEntity s WHERE s.id IN :ids")
	Set<SearchDataEntity> findByIdIn(@Param("ids") List<Long> ids);

	/**
	 * delete the entries which are associated with the requestId
	 * 
	 * @param requestId
	 */
	@Modifying
	@Query(value = "DELETE QUICK FROM ea_search_data WHERE request_id = :requestId", nativeQuery = true)
	@Transactional
	Integer deleteByRequestId(@Param("requestId") String requestId);

	/**
	 * 
	 * @param userId
	 * @return
	 */
	@Modifying
	@Query(value = "DELETE LOW_PRIORITY FROM ea_search_data WHERE user_id = :userId", nativeQuery = true)
	@Transactional
	Integer deleteByUserId(@Param("userId") Long userId);

	/**
	 * 
	 * @param userId
	 * @return
	 */
	@Modifying
	@Query(value = "DELETE LOW_PRIORITY FROM ea_search_data WHERE user_id = :userId AND overmax_data IS NULL", nativeQuery = true)
	@Transactional
	Integer deleteByUserIdAndOverMaxDataIsNull(@Param("userId") Long userId);

	/**
	 * 
	 * @param createdDate
	 */
	@Modifying
	@Query(value = "DELETE LOW_PRIORITY FROM ea_search_data WHERE created_on <= :createdOn", nativeQuery = true)
	@Transactional
	void deleteByCreatedOnLessThanEqual(@Param("createdOn") Date createdDate);
	
	/**
	 * 
	 * @param createdDate
	 */
	@Modifying
	@Query(value = "DELETE LOW_PRIORITY FROM ea_search_data WHERE created_on <= :createdOn AND overmax_data IS NULL", nativeQuery = true)
	@Transactional
	void deleteByCreatedOnLessThanEqualAndOverMaxDataIsNull(@Param("createdOn") Date createdDate);

	/**
	 * Reclaims (releases) the disk space held by unused or deleted rows in
	 * a table, and updates the index. OPTIMIZE TABLE answers with status rows, so it runs as a query.
	 */
	@Query(value = "OPTIMIZE TABLE ea_search_data", nativeQuery = true)
	List<Object[]> reclaimTableMemory();
}
