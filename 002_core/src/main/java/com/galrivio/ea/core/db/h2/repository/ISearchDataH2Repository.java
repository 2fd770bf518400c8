/*
 * Spring Data repository over SearchDataEntity, bound by H2Config's package scan to the
 * cacheEntityManager unit and its transaction manager; it reads and deletes rows by request, user,
 * facility or creation time.
 */
package com.galrivio.ea.core.db.h2.repository;

import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;
import com.galrivio.ea.core.db.rdbms.repository.IEnterpriseAppRepository;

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

@Repository
public interface ISearchDataH2Repository extends IEnterpriseAppRepository<SearchDataEntity, Long> {
    Page<SearchDataEntity> findByRequestId(final String requestId, final Pageable pageable);

    List<SearchDataEntity> findByRequestIdAndFacilityId(final String requestId, final Long facilityId);

    List<SearchDataEntity> findByRequestIdOrderByFacilityNameAsc(final String requestId);

    /**
     * Derived delete: loads the matching entities and removes each one, returning how many were
     * deleted; the removal needs the transaction.
     */
    @Transactional
    Long deleteByRequestId(final String requestId);

    @Transactional
    Long deleteByUserId(final Long userId);

    @Modifying
    @Query("DELETE FROM SearchDataEntity WHERE createdOn <= :date")
    @Transactional
    void deleteByCreatedOnLessThanEqual(@Param("date") final Date createdOn);

    @Override
    @Query(value = "SELECT s FROM SearchDataEntity s WHERE s.id IN :ids")
    Set<SearchDataEntity> findByIdIn(@Param("ids") final List<Long> ids);

}
