package com.galrivio.ea.core.db.rdbms.repository;

import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 *
 * facility repository extending IEnterpriseAppRepository
 **/

@Repository
public interface IFacilityRepository extends IEnterpriseAppRepository<FacilityEntity, Long> {

	/**
	 * find by status is true
	 * 
	 * @return
	 */
	Iterable<FacilityEntity> findByIsActiveTrue();

	/**
	 * find by name
	 * 
	 * @param facilityName
	 * @return
	 */
	FacilityEntity findByFacilityName(String facilityName);

	/**
	 * find by id
	 * 
	 * @param id
	 * @return
	 */
	Optional<FacilityEntity> findById(Long id);

	/**
	 * find by facility Id
	 * 
	 * @param findByFacilityId
	 * @return
	 */
	FacilityEntity findByFacilityId(String findByFacilityId);

	/**
	 * find by url
	 * 
	 * @param url
	 * @return
	 */
	List<FacilityEntity> findByUrl(String url);

	/**
	 * find by user
	 * 
	 * @param createdBy
	 * @return
	 */
	List<FacilityEntity> findByCreatedBy(String createdBy);

	/**
	 * find by country id
	 * 
	 * @param countryId
	 * @return
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.countryId = :country and fe.isActive = true")
	Set<String> findByCountryId(@Param("country") Long countryId);

	/**
	 * deleteById
	 * 
	 * @param id
	 */
	void deleteById(Long id);

	/**
	 * find by sate id
	 * 
	 * @param stateId
	 * @return
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.stateId = :state  and fe.isActive = true")
	Set<String> findByStateId(@Param("state") Long stateId);

	/**
	 * find by city id
	 * 
	 * @param cityId
	 * @return
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.cityId = :city  and fe.isActive = true")
	Set<String> findByCityId(@Param("city") Long cityId);

	/**
	 * Returns the ids of all active facilities. Unlike findByIsActiveTrue it returns only the
	 * facilityId strings, and the Set drops duplicates. Every query here that returns facilityId
	 * filters on isActive = true, while the total counts include inactive facilities.
	 * findByFacilityIdGetName returns a Set of names, so facilities sharing a name yield one
	 * entry. Single-result finders such as findByFacilityName return null on no match and throw
	 * when several rows match.
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.isActive = true")
	Set<String> findByIsActive();

	/**
	 * find by facility id if active
	 * 
	 * @param facilityId
	 * @return
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.isActive = true and fe.facilityId = :facilityId")
	Set<String> findByFacilityIdIsActive(@Param("facilityId") String facilityId);

	/**
	 * is active count
	 * 
	 * @return
	 */
	Integer countByIsActiveTrue();

	/**
	 * total count by country id, state_id
	 * 
	 * @param countryId
	 * @param stateId
	 * @return
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId = :country and fe.stateId = :state")
	Integer totalCountByStateIdAndCountryId(@Param("country") Long countryId, @Param("state") Long stateId);

	/**
	 * Counts all facilities in the country, active or not; the active variants add isActive =
	 * true. Example: a country with 5 facilities, 2 of them inactive, gives 5 here and 3 from
	 * activeCountByCountryId. count(fe.facilityId) skips rows whose facilityId is null, and with
	 * no match the result is 0, not null.
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId = :country ")
	Integer totalCountByCountryId(@Param("country") Long countryId);

	/**
	 * total active count by country id state_id
	 * 
	 * @param countryId
	 * @param stateId
	 * @return
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId = :country and fe.stateId = :state and fe.isActive = true")
	Integer activeCountByStateIdAndCountryId(@Param("country") Long countryId, @Param("state") Long stateId);

	/**
	 * total active count by country id
	 * 
	 * @param countryId
	 * @return
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId = :country and fe.isActive = true ")
	Integer activeCountByCountryId(@Param("country") Long countryId);

	/**
	 * find by facilityId in
	 * 
	 * @param facilityIds
	 * @return
	 */
	Set<FacilityEntity> findByFacilityIdIn(List<String> facilityIds);

	/**
	 * 
	 * @param facilityName
	 * @param projectUrl
	 * @return
	 */
	FacilityEntity findByFacilityNameAndUrl(String facilityName, String projectUrl);

	/**
	 * get active count by country list ids
	 * 
	 * @param countries
	 * @return
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId in :country and fe.isActive = true ")
	Integer activeCountByCountries(@Param("country") List<Long> countries);

	/**
	 * get total count by country list ids
	 * 
	 * @param countries
	 * @return
	 */
	@Query("select count(fe.facilityId) from FacilityEntity fe where fe.countryId in :country")
	Integer totalCountByCountries(@Param("country") List<Long> countries);

	/**
	 * 
	 * @param countries
	 * @return
	 */
	@Query("select fe.facilityId from FacilityEntity fe where fe.countryId in :country and fe.isActive = true")
	Set<String> totalFacilitiesByCountries(@Param("country") List<Long> countries);

	/**
	 * get facilities name
	 * 
	 * @param facilityId
	 * @return
	 */
	@Query("select fe.facilityName from FacilityEntity fe where fe.facilityId in :facilityId")
	Set<String> findByFacilityIdGetName(@Param("facilityId") List<String> facilityId);

}
