package com.galrivio.ea.core.service;

import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.EnterpriseIdentityDTO;
import com.galrivio.ea.core.controller.dto.common.FacilitySystemGroupDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityListDTO;
import com.galrivio.ea.core.controller.dto.common.ProductOfflineStatusDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityDataDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.EditFacilityObject;
import com.galrivio.ea.core.service.objects.FacilityObject;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface defines facility related operations
 */
public interface IFacilityService {

	/**
	 * This method checks if facility name already exist
	 * 
	 * @param facilityName
	 *            String
	 * @param language
	 * @return Boolean
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Boolean isExistFacility(String facilityName, String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method persists a facility
	 * 
	 * @param facilityobj
	 *            FacilityObject
	 * @param language
	 * @return Long
	 * @throws InvalidRequestException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Long addFacility(FacilityObject facilityobj, String language) throws InvalidRequestException, ApI18nL10NInvalidDataException;

	/**
	 * This method gets all active facilities
	 * 
	 * @param language
	 * @return Set<IdentityObject>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Set<IdentityObject> getActiveFacilities(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets all facilities
	 * 
	 * @param language
	 * @return List<FacilityObject>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<FacilityObject> getFacilityList(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method edits a facility.
	 * 
	 * @param facilityObject
	 *            FacilityObject
	 * @param locale
	 *            String
	 * @return boolean
	 * @throws InvalidRequestException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public boolean editFacilities(FacilityObject facilityObject, String locale) throws InvalidRequestException,
			ApI18nL10NInvalidDataException;

	/**
	 * This method validates a facility
	 * 
	 * @param id
	 *            Long
	 * @param facilityName
	 *            String
	 * @param locale
	 * @return Boolean
	 * @throws ApI18nL10NInvalidDataException
	 * @throws InvalidRequestException
	 */
	public Boolean validateFacility(Long id, String facilityName, String locale) throws ApI18nL10NInvalidDataException,
			InvalidRequestException;

	/**
	 * This method gets a facility
	 * 
	 * @param facilityId
	 * @param language
	 * @return EditFacilityObject
	 * @throws ApI18nL10NInvalidDataException
	 */
	public EditFacilityObject getFacility(String facilityId, String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets the URL of an existing facility or device server
	 * 
	 * @param facilityId
	 *            String
	 * @return String
	 */
	public String getURL(String facilityId);

	/**
	 * This method gets a facility by its facility id
	 * 
	 * @param facilityId
	 *            String
	 * @return FacilityEntity
	 */
	public FacilityEntity getFacilityByFacilityId(String facilityId);

	/**
	 * This method gets all active as well as connected(N/A or N/C) facilities.
	 * 
	 * @param language
	 */
	public Set<FacilityEntity> getActiveFacilityList(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets list of all the facilities which are present
	 */
	public List<FacilityObject> getPresentFacilityList(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method deletes Facility
	 * 
	 * @param facilityId
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public void deleteFacilities(String facilityId, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method returns all facilities count
	 */
	public Long countFacility();

	/**
	 * This method reverts edited facility
	 * 
	 * @param id
	 *            long
	 * @param locale
	 *            String
	 * @return FacilityEntity
	 * @throws ApI18nL10NInvalidDataException
	 */
	public FacilityEntity undoEditedFacility(long id, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method reverts deleted facility
	 * 
	 * @param id
	 *            long
	 * @param locale
	 *            String
	 * @return Long
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 */
	public Long undoDeletedFacility(long id, String locale) throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException;

	/**
	 * This method gets all connected facilities.
	 * 
	 * @param language
	 */
	public Set<IdentityObject> getConnectedFacilities(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method returns all facility offline info for given facility ID
	 * 
	 * @param facilityId
	 *            String
	 * @param language
	 *            String
	 * @return EnterpriseIdentityDTO
	 * @throws ApI18nL10NInvalidDataException
	 */
	public EnterpriseIdentityDTO getFacilityDetails(String facilityId, String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets packege type information.
	 * 
	 * @return List of package types
	 */
	public List<String> retrieveProductType() throws IOException;

	/**
	 * This method validate package type information.
	 * 
	 * @param productType
	 *            String
	 */
	public void validateProductType(String productType) throws IOException;

	/**
	 * This method returns powerTrac Facilities Configured
	 * 
	 * @param language
	 * @return Set<IdentityObjectWithUrl>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Set<IdentityObjectWithUrl> getAllConfiguredProducts(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method checks for url uniqueness
	 * 
	 * @param facilityDTO
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public void validateURLUniqueness(FacilityDataDTO facilityDTO, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets all connected facilities and groups.
	 * 
	 * @param language
	 */
	public List<IdentityListDTO> getConnectedFacilitiesAndGroups(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to populate facility data for E-Alert Notification table on first load not on schedule.
	 */
	public void populateEAFacilityForNotificationTable() throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets cached status and if fetch rate has been reached gets from database.
	 * 
	 * @param language
	 */
	public Collection<ProductOfflineStatusDTO> getOfflineProductStatus(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method returns the offline product cache
	 */
	public Map<String, ProductOfflineStatusDTO> getOfflineProductCache();

	/**
	 * This method returns common conditions between multiple superset groups
	 * 
	 * @param facilitySystemGroups
	 * @param language
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Set<String> getFacilityCommonConditions(List<FacilitySystemGroupDTO> facilitySystemGroups, String language)
			throws ApI18nL10NInvalidDataException;
}
