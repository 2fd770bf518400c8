/*
 * Manages stored product (facility) records: creating, editing, deleting and undoing those
 * changes. Each field is checked against location, group, polling and license data, and list and
 * edit-form views are built from the repositories. Create and edit pass a FacilityObject through a
 * chain of validators that either throw a localized exception or return resolved entities, which
 * are then copied onto the entity and saved. Edits and deletes put a copy of the prior entity into
 * an LRU cache keyed by database ID and operation, which the two undo methods read back and then
 * remove. Live data comes from the MQTT summary service, whose static summary map is re-keyed on
 * edit and cleared on delete. A static concurrent cache of offline products is filled by parallel
 * HTTP HEAD checks, and condition queries intersect the alarm/event condition names reported by
 * systems or system groups.
 */
package com.galrivio.ea.core.service;

import com.google.common.collect.Iterables;
import com.galrivio.ap.cache.ApLRUCache;
import com.galrivio.ap.cache.Operation;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.fileutils.APFileUtils;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.geolocation.rdbms.entity.CityEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.entity.StateEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICityRepository;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.geolocation.rdbms.repository.IStateRepository;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.as.models.enterprise.v1.StatisticStatusDTO;
import com.galrivio.as.models.enterprise.v1.SystemStatusDTO;
import com.galrivio.as.models.enterprise.v2.SystemGroupStatusDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.EnterpriseIdentityDTO;
import com.galrivio.ea.core.controller.dto.common.FacilitySystemGroupDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityListDTO;
import com.galrivio.ea.core.controller.dto.common.ProductOfflineStatusDTO;
import com.galrivio.ea.core.controller.dto.common.SystemGroupIdentityDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityDataDTO;
import com.galrivio.ea.core.controller.service.ConversionService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityInfoForNotificationEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityGroupRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionCountriesRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.EditFacilityObject;
import com.galrivio.ea.core.service.objects.EditListDataObject;
import com.galrivio.ea.core.service.objects.FacilityObject;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;
import com.galrivio.ea.core.utility.CommonUtility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * This is an implementation class of Facility Service Interface. It is used perform all operations related to Facility
 */
@Service
public class FacilityService implements IFacilityService {

    public static final Logger LOG = LoggerFactory.getLogger(FacilityService.class);

    /** Facility Repository Interface initialization */
    @Autowired
    private IFacilityRepository facilityRepository;

    /** Facility Group Repository interface initialization */
    @Autowired
    private IFacilityGroupRepository facilityGroupRepository;

    /** CountryRepository interface initialization */
    @Autowired
    private ICountryRepository countryRepository;

    /** State Repository interface initialization */
    @Autowired
    private IStateRepository stateRepository;

    /** City Repository Interface initialization */
    @Autowired
    private ICityRepository cityRepository;

    /** Response Message Service initialization */
    @Autowired
    private IResponseMessageService responseMessageService;

    /** Region Repository initialization */
    @Autowired
    private IRegionRepository regionRepository;

    /** Custom UserDetails Service initialization */
    @Autowired
    private IApLoginCustomUserDetailsService customUserDetailsService;
    
    /** LicenseService  initialization */
    @Autowired
    private ILicenseService licenseService;
    
       
    /**
     * Used by validateFacilityUrl as one of two URL checks; a URL passes when either this service
     * or the commons UrlValidator accepts it.
     */
    @Autowired
    IMqttClientBipService mqttClientBipService;
    
    /**
     * Links countries to regions; getNotNullFacilityList reads every region row linked to a
     * facility's country through it.
     */
    @Autowired
    IRegionCountriesRepository regionCountriesRepository;
    
    /**
     * Supplies the set of allowed polling frequencies and the default value that replaces a
     * missing or zero frequency, and at startup any stored frequency outside the set.
     */
    @Autowired
    private EnterprisePollingService enterprisePollingService;
    
    /**
     * Source of live summary data: the filtered connected facilities, per-system and per-group
     * statistics, and the connectivity check used for offline status.
     */
    @Autowired
	IFacilityMqttSummaryDataService facilityMqttSummaryDataService;

	/**
	 * Holds the per-facility rows used for notifications; names are kept in step on edit, and the
	 * table is seeded once by populateEAFacilityForNotificationTable.
	 */
	@Autowired
	IFacilityInfoForNotificationRepository facilityNotificationRepo;
    
    /**
     * Snapshots taken just before an edit (Operation.UPDATE) or a delete (Operation.DELETE), keyed
     * by the database ID, so undoEditedFacility and undoDeletedFacility can restore them.
     */
    private ApLRUCache<FacilityEntity> facilityCache;
	public ApLRUCache<FacilityEntity> getFacilityCache() {
		// The cache is created on first use, so every access goes through this getter rather than
		// the field.
		this.facilityCache = this.facilityCache == null ? new ApLRUCache<>() : this.facilityCache;
		return facilityCache;
	}
    
    /**
     * Number of facilities allowed once the license has expired; isFacilityCountInRange uses it in
     * place of the license's own limit.
     */
    @Value("${ROW_NUMBER}")
	private int licenseExpAllowFacilitys;
    
	/**
	 * Offline status per facility ID. It is static and concurrent because getOfflineProductStatus
	 * writes it from parallel tasks, and it outlives single calls so the time a product was first
	 * seen offline is kept between requests.
	 */
	private static final Map<String, ProductOfflineStatusDTO> OFFLINE_PRODUCT_CACHE = new ConcurrentHashMap<>();
	/**
	 * Product types that get a notification row when populateEAFacilityForNotificationTable seeds
	 * the table; matching against this set is exact and case-sensitive.
	 */
	private static final Set<String> ANALYTICS_PRODUCT_TYPES = Set.of(
		    "SICK Package Analytics",
		    "SICK Baggage Analytics",
		    "SICK Logistics Diagnostic Analytics",
		    "SICK Tire Analytics"
		);

    /**
     * This method check whether the product name is already exists in the database or not.
     * 
     * @param facilityName
     * @param locale
     * @return True if the given product has any assigned values will throws ap exception "ALREADY_EXISTS_PRODUCT"
     *         otherwise true
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public Boolean isExistFacility(String facilityName, String locale) throws ApI18nL10NInvalidDataException {
        // The name is trimmed before lookup, so " Plant A " is searched as "Plant A". The method
        // never returns false: a match throws EntityExistsException with ALREADY_EXISTS_PRODUCT,
        // and no match returns true.
        FacilityEntity isExistFacility = facilityRepository.findByFacilityName(facilityName.trim());
        if (isExistFacility != null) {
            throw new EntityExistsException(responseMessageService.getResponseMessage("ALREADY_EXISTS_PRODUCT", locale));
        }
        return true;
    }

    /**
     * This method is used to check whether the product id has any assigned values to products in the database or not
     * 
     * @param facilityId
     * @return true/false
     */
    private boolean isExistFacilityByFacilityId(String facilityId) {
        // Lookup is by the external facility ID string, not by the numeric database key.
        FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);
        if (facility == null) {
            return false;
        }
        return true;
    }

    /**
     * This method is for adding a product to the database.
     * 
     * @param facilityObject
     * @param locale
     * @return Long
     * @throws InvalidRequestException
     *             thrown when entity does not exist in the system
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public synchronized Long addFacility(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        FacilityEntity facilityEntity;
        // A duplicate facility ID is rejected before the license and field checks run;
        // validateFacilityId below repeats the same repository lookup with a null ID.
        boolean facilityEntityExist = isExistFacilityByFacilityId(facilityObject.getFacilityId());
        if (facilityEntityExist) {
            throw new EntityExistsException(
                    responseMessageService.getResponseMessage("PRODUCT_EXIST_ERROR_MESSAGE", locale));
        }
        // The license limit is checked before field validation, so a full installation reports
        // NUMBER_OF_SYSTEM_ALLOW even when the request also has bad fields.
        isFacilityCountInRange(locale);
        validateFacilityName(null, facilityObject.getFacilityName(), locale);
        validateFacilityId(null, facilityObject.getFacilityId(), locale);
        // Validators run in this order and the first failure throws; groups and location come back
        // as resolved entities that the entity constructor below needs.
        Set<FacilityGroupEntity> facilityGroups = validateFacilityGroups(facilityObject, locale);
        Location loc = validateLocationIdentityObjects(facilityObject, locale);
        validateFacilityUrl(null, facilityObject, locale);

        // A missing active flag is stored as inactive; the request object is changed in place so
        // the entity receives false rather than null.
        if (facilityObject.getIsActive() == null) {
            facilityObject.setIsActive(false);
        }

        // Must run before the entity is built, because it may write the default frequency into the
        // request object.
        validateFacilityPollingFrequency(facilityObject, locale);

        // State and city may be absent, so their IDs are passed as null; country is always
        // resolved by validateLocationIdentityObjects or it would have thrown.
        facilityEntity = new FacilityEntity(facilityObject.getFacilityName(), facilityObject.getFacilityId(),
                facilityObject.getFacilityLabel(), loc.country.getId(),
                loc.state == null ? null : loc.state.getId(), loc.city == null ? null : loc.city.getId(),
                facilityObject.getIsActive(), facilityGroups, facilityObject.getUrl(),
                facilityObject.getPollingFrequency(), facilityObject.getProductType());

        // System-created records keep the creator given in the request; all others record the
        // logged-in user.
        if((facilityObject.getSystemFlag() != null) && (facilityObject.getSystemFlag())) {
        	facilityEntity.setCreatedBy(facilityObject.getCreatedBy());
        }else {
        	String loggedInUserName = customUserDetailsService.getLoggedInUserName();
            facilityEntity.setCreatedBy(loggedInUserName);
        }
        facilityEntity.setCreatedOn(new Date());
        // A non-null database ID marks a restore from undoDeletedFacility, whose object carries
        // the original creator and creation date; both overwrite the values set above so the
        // restored record keeps its history.
        if(facilityObject.getId() != null){
        	facilityEntity.setCreatedBy(facilityObject.getCreatedBy());
        	facilityEntity.setCreatedOn(facilityObject.getCreatedDate());
        }
        facilityEntity = this.facilityRepository.save(facilityEntity);

        // Returns the generated database ID, or 0 if the save returned null.
        return (facilityEntity != null) ? facilityEntity.getId() : 0;
    }

    /**
     * Validation method used to validate the product polling frequency
     * 
     * @param facilityObject
     * @param locale
     * @throws InvalidRequestException
     * @throws ApI18nL10NInvalidDataException
     */
    private void validateFacilityPollingFrequency(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Null and 0 both mean "not given" and get the default. Any other value must be in the
        // configured option set: with a set of {5, 10, 30}, 10 passes and 7 throws
        // INVALID_POLLING_FREQUENCY_VALUE.
        if ((facilityObject.getPollingFrequency() != null) && (facilityObject.getPollingFrequency() != 0)) {
            int pollingFrequency = facilityObject.getPollingFrequency();
            if (!enterprisePollingService.getPollingOptionSet().contains(pollingFrequency)) {
                throw new InvalidRequestException(
                        responseMessageService.getResponseMessage("INVALID_POLLING_FREQUENCY_VALUE", locale));
            }
        } else {
            facilityObject.setPollingFrequency(enterprisePollingService.getDefaultPollingValue());
        }
    }

    /**
     * This method retrieves all active products set in the system
     * 
     * @param locale
     * @return Set<IdentityObject>
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public Set<IdentityObject> getActiveFacilities(String locale) throws ApI18nL10NInvalidDataException {
        Iterable<FacilityEntity> facilities = facilityRepository.findByIsActiveTrue();
        // Only a null result throws EMPTY_PRODUCT_LIST; an empty result gives an empty set.
        if (facilities == null) {
            throw new NoResultException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_LIST", locale));
        }
        // The TreeSet sorts by IdentityObject's natural order and drops entries that compare
        // equal. Each entry carries the database ID as text, the name and the URL.
        SortedSet<IdentityObject> identities = new TreeSet<IdentityObject>();
        for (FacilityEntity entity : facilities) {
            identities.add(new IdentityObjectWithUrl(String.valueOf(entity.getId()), entity.getFacilityName(),
                    entity.getUrl()));
        }
        return identities;
    }

    /**
     * This method is used to retrieve all the Products in the system
     * 
     * @param locale
     * @return List<FacilityObject>
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true)
    public List<FacilityObject> getFacilityList(String locale) throws ApI18nL10NInvalidDataException {
        List<FacilityEntity> facilityList = (List<FacilityEntity>) facilityRepository.findAll();
        List<FacilityObject> facilityObjectList = null;
        // Unlike getPresentFacilityList, an empty table here throws NoResultException with
        // NO_CONFIGURED_PRODUCT.
        if ((facilityList == null) || facilityList.isEmpty()) {
            throw new NoResultException(responseMessageService.getResponseMessage("NO_CONFIGURED_PRODUCT", locale));
        }
        facilityObjectList = getNotNullFacilityList(facilityList);
        // Sorting uses FacilityObject's natural ordering, applied after conversion.
        Collections.sort(facilityObjectList);
        return facilityObjectList;
    }

    /**
     * This method is used to get all the Products in the system
     * 
     * @param locale
     * @return List<FacilityObject>
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true)
    public List<FacilityObject> getPresentFacilityList(String locale) throws ApI18nL10NInvalidDataException {
        List<FacilityEntity> facilityList = (List<FacilityEntity>) facilityRepository.findAll();
        List<FacilityObject> facilityObjectList = new ArrayList<FacilityObject>();
        // An empty table gives an empty, mutable list instead of an exception, which lets
        // validateURLUniqueness and notification seeding run when no facility exists yet.
        if ((facilityList == null) || facilityList.isEmpty()) {
            return facilityObjectList;
        }
        facilityObjectList = getNotNullFacilityList(facilityList);
        Collections.sort(facilityObjectList);
        return facilityObjectList;
    }

    /**
     * Converts each entity to a FacilityObject, resolving country, regions, state, city and groups
     * through separate repository lookups per facility, so the query count grows with the number
     * of facilities. Placeholders fill missing data: region and group ("-1", "-"), label "-", and
     * a default product type.
     */
    public List<FacilityObject> getNotNullFacilityList(List<FacilityEntity> facilityList) {

        List<FacilityObject> facilityObjectList = new ArrayList<FacilityObject>();
        for (FacilityEntity facility : facilityList) {
            // The country must exist, since the Optional is read directly; the same entity is
            // reused below for the facility's country field.
            Optional<CountryEntity> countryEntityOptional = countryRepository.findById(facility.getCountryId());
            CountryEntity countryRegion = countryEntityOptional.get();
            Set<RegionEntity> regions = new HashSet<>();
            // A country can belong to several regions; every linked region is collected into a
            // set.
            List<RegionCountriesEntity> regionCountriesEntityList = regionCountriesRepository
                    .findByCountryId(countryRegion.getId());
            for (RegionCountriesEntity regionCountriesEntity : regionCountriesEntityList) {
                regions.add(regionRepository.findById((regionCountriesEntity.getRegionId())).get());

            }
            FacilityObject facilityObject = new FacilityObject();
            Set<IdentityObject> regionObjects = new HashSet<>();
            if (regions != null && !regions.isEmpty()) {
                for (RegionEntity region : regions) {
                    IdentityObject object = new IdentityObject();
                    object.setId(String.valueOf(region.getId()));
                    object.setValue(region.getName());
                    regionObjects.add(object);
                }
                facilityObject.setRegion(regionObjects);
            } else {
                // With no region linked to the country, one placeholder region with ID "-1" and
                // value "-" is set, so the region set is never empty.
                IdentityObject object = new IdentityObject();
                object.setId("-1");
                object.setValue("-");
                regionObjects.add(object);
                facilityObject.setRegion(regionObjects);

            }
            facilityObject.setId(String.valueOf(facility.getId()));
            facilityObject.setFacilityName(facility.getFacilityName());
            facilityObject.setFacilityId(facility.getFacilityId());
            facilityObject.setCreatedDate(facility.getCreatedOn());
            facilityObject.setUrl(facility.getUrl());

            if (CommonUtility.isNotNullOrEmpty(facility.getFacilityLabel())) {
                facilityObject.setFacilityLabel(facility.getFacilityLabel());
            } else {
                facilityObject.setFacilityLabel("-");
            }
            facilityObject.setIsActive(facility.getIsActive());
            facilityObject.setPollingFrequency(facility.getPollingFrequency());
            CityEntity city = null;
            Long cityId = facility.getCityId();

            // City and state are optional on a facility; each is set only when the stored ID is
            // present and the lookup finds a row.
            if (cityId != null) {
                city = cityRepository.findById(cityId);
            }
            if (city != null) {
                IdentityObject identityObject = new IdentityObject();
                identityObject.setValue(city.getCityName());
                identityObject.setId(String.valueOf(city.getId()));
                facilityObject.setCity(identityObject);
            }
            StateEntity state = null;
            Long stateId = facility.getStateId();
            if (stateId != null) {
                state = stateRepository.findById(stateId);
            }
            if (state != null) {
                facilityObject.setState(new IdentityObject(String.valueOf(state.getId()), state.getStateName()));
            }

            CountryEntity country = countryRegion;
            if (country != null) {

                facilityObject.setCountry(new IdentityObject(String.valueOf(country.getId()), country.getCountryName()));
            }

            Set<IdentityObject> groups = new HashSet<>();
            Set<FacilityGroupEntity> facilityGroups = facility.getFacilityGroup();
            if (facilityGroups != null && !facilityGroups.isEmpty()) {
                for (FacilityGroupEntity facilityGroup : facilityGroups) {
                    IdentityObject groupIdentity = new IdentityObject(String.valueOf(facilityGroup.getId()),
                            facilityGroup.getGroupName());
                    groups.add(groupIdentity);
                }
            }
            // Facilities without groups get a single placeholder group ("-1", "-"), matching the
            // region placeholder above.
            if (facilityGroups == null || facilityGroups.isEmpty()) {
                IdentityObject groupIdentity = new IdentityObject("-1",
                        "-");
                groups.add(groupIdentity);
            }
            facilityObject.setFacilityGroups(groups);
            // Records with no stored product type (null) are reported with this default type.
            String facilityType = "SICK Package Analytics";
            if (facility.getProductType() != null) {
            	facilityType = facility.getProductType();
            }
            facilityObject.setProductType(facilityType);
            facilityObjectList.add(facilityObject);
        }
        return facilityObjectList;

    }

    /**
     * This method is used to edit the details of the product
     * 
     * @param facilityObject
     * @param locale
     * @return boolean
     * @throws InvalidRequestException
     *             thrown when entity does not exist in the system
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager")
    public boolean editFacilities(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Both the database ID and the facility ID are required; a missing one throws
        // EMPTY_PRODUCT_ID before any parsing, so Long.parseLong below only sees non-empty text.
        if (StringUtils.isEmpty(facilityObject.getId()) || StringUtils.isEmpty(facilityObject.getFacilityId())) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_ID", locale));
        }
        Long id = Long.parseLong(facilityObject.getId());
        // Validation runs before the record is loaded, so bad input is rejected even for an
        // unknown ID; a missing record then throws ENTITY_NOT_EXIST.
        validateFacilityName(id, facilityObject.getFacilityName(), locale);
        Set<FacilityGroupEntity> facilityGroups = validateFacilityGroups(facilityObject, locale);
        Location loc = validateLocationIdentityObjects(facilityObject, locale);
        validateFacilityUrl(id, facilityObject, locale);
        Optional<FacilityEntity> optionalFacility = facilityRepository.findById(id);
        if (optionalFacility.isEmpty()) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("ENTITY_NOT_EXIST", locale));
        }
        FacilityEntity facility = optionalFacility.get();
        // A copy of the stored record, taken before any setter below runs, becomes the undo
        // snapshot. Its groups are replaced with a set re-read from the repository by the old
        // group IDs, so the snapshot holds the pre-edit membership after the entity's own groups
        // are overwritten.
        FacilityEntity facilityEntityCache = new FacilityEntity(facility);
        TreeSet<Long> oldFacilityList = new TreeSet<>();
        for (FacilityGroupEntity facilityGroup : facilityEntityCache.getFacilityGroup()) {
            oldFacilityList.add(facilityGroup.getId());
        }
        Set<FacilityGroupEntity> cacheFacilities = facilityGroupRepository
                .findByIdIn(new ArrayList<>(oldFacilityList));
        facilityEntityCache.setFacilityGroup(cacheFacilities);

        // A null active flag becomes false before the comparison below, so a request that leaves
        // it out matches a stored false.
        if (facilityObject.getIsActive() == null) {
            facilityObject.setIsActive(false);
        }

        FacilityEntity newFacility = new FacilityEntity(Long.parseLong(facilityObject.getId()),
                facilityObject.getFacilityName(), facilityObject.getFacilityId(), facilityObject.getFacilityLabel(),
                loc.country.getId(), loc.state == null ? null : loc.state.getId(),
                loc.city == null ? null : loc.city.getId(), facilityObject.getIsActive(), facilityGroups,
                facilityObject.getUrl(), facilityObject.getPollingFrequency(), facilityObject.getProductType());

        // The request's values are built into a second entity and compared with the stored one
        // using FacilityEntity.equals; an equal result means nothing changed, and the edit is
        // rejected with INVALID_EDITE_REQUEST.
        if (facility.equals(newFacility)) {
            throw new EntityExistsException(
                    responseMessageService.getResponseMessage("INVALID_EDITE_REQUEST", locale));
        }

        FacilitySummaryDataObject summaryObject = null;	
		// The live summary is keyed by facility ID. It is removed under the old ID and, after its
		// fields are refreshed from the request, put back under the new ID, so a changed facility
		// ID keeps its live data: old "F1" to new "F2" moves the entry from key "F1" to "F2".
		if (FacilityMqttSummaryDataService.getFacilitySummaryDataMap().containsKey(facility.getFacilityId())) {
			summaryObject = FacilityMqttSummaryDataService.getFacilitySummaryDataMap().get(facility.getFacilityId());
			
			summaryObject.setFacilityId(facilityObject.getFacilityId());
			summaryObject.setFacilityLabel(facilityObject.getFacilityLabel());
			summaryObject.setFacilityName(facilityObject.getFacilityName());
			summaryObject.setIsActive(facilityObject.getIsActive());
			summaryObject.setGroups(facilityGroups);
			summaryObject.setProductType(facilityObject.getProductType());
			FacilityMqttSummaryDataService.getFacilitySummaryDataMap().remove(facility.getFacilityId());
			
		}
		
		if(summaryObject != null) {
			 FacilityMqttSummaryDataService.getFacilitySummaryDataMap().put
			 (facilityObject.getFacilityId(), summaryObject);
		}
        facility.setFacilityName(facilityObject.getFacilityName());
        facility.setFacilityId(facilityObject.getFacilityId());
        facility.setFacilityLabel(facilityObject.getFacilityLabel());
        facility.setIsActive(facilityObject.getIsActive());
        facility.setUrl(facilityObject.getUrl());
        facility.setPollingFrequency(facilityObject.getPollingFrequency());
        // An empty group set is stored as null; the summary object above has already been given
        // the empty set.
        if (facilityGroups.isEmpty()) {
            facilityGroups = null;
        }
        facility.setFacilityGroup(facilityGroups);
        facility.setCountryId(loc.country.getId());
        facility.setStateId(loc.state == null ? null : loc.state.getId());
        facility.setCityId(loc.city == null ? null : loc.city.getId());
        // Audit fields record who changed the record and when.
        String loggedInUserName = customUserDetailsService.getLoggedInUserName();
        facility.setModifiedBy(loggedInUserName);
        facility.setModifiedOn(new Date());
        facility.setProductType(facilityObject.getProductType());
        facilityRepository.save(facility);
		// Notification rows are renamed in step with the facility name after the save.
		updateFacilityInNotification(facility);
        // The pre-edit snapshot is cached under the database ID with Operation.UPDATE for
        // undoEditedFacility.
        this.getFacilityCache().put(facilityEntityCache.getId(), facilityEntityCache, Operation.UPDATE);
        return true;
    }

    /**
     * This method used to populate the product details using product id
     * 
     * @param facilityId
     * @return EditFacilityObject
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    public EditFacilityObject getFacility(String facilityId, String locale) throws ApI18nL10NInvalidDataException {
        // Builds the data for an edit form: the facility's fields plus full choice lists for
        // country, state, city and group, each entry flagged as selected or not. A non-numeric ID
        // throws NumberFormatException here.
        Optional<FacilityEntity> facilityEntityOptional = facilityRepository
                .findById(Long.valueOf(Long.parseLong(facilityId)));
        if (facilityEntityOptional.isEmpty()) {
            throw new EntityNotFoundException(
                    responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
        }
        FacilityEntity facilityEntity = facilityEntityOptional.get();
        EditFacilityObject editFacilityObject = new EditFacilityObject();
        editFacilityObject.setId(String.valueOf(facilityEntity.getId()));
        editFacilityObject.setFacilityName(facilityEntity.getFacilityName());
        editFacilityObject.setFacilityId(facilityEntity.getFacilityId());
        // Null or empty labels are sent as an empty string, unlike the "-" placeholder used in
        // list views.
        if ((facilityEntity.getFacilityLabel() == null) || facilityEntity.getFacilityLabel().isEmpty()) {
        	editFacilityObject.setFacilityLabel("");
        } else {
        	editFacilityObject.setFacilityLabel(facilityEntity.getFacilityLabel());
        }
        editFacilityObject.setIsActive(facilityEntity.getIsActive());
        editFacilityObject.setUrl(facilityEntity.getUrl());
        editFacilityObject.setPollingFrequency(facilityEntity.getPollingFrequency());

        List<CountryEntity> countries = (List<CountryEntity>) countryRepository.findAll();

        Optional<CountryEntity> selectedCountryOptional = null;
        CountryEntity selectedcountry = null;
        // The facility's country is read by ID and then flagged as selected in the list of all
        // countries.
        Long countryId = facilityEntity.getCountryId();
        if (countryId != null) {
            selectedCountryOptional = countryRepository.findById(countryId);
            selectedcountry = selectedCountryOptional.get();
        }
        List<EditListDataObject> countryList = new ArrayList<>();
        if ((countries != null) && !countries.isEmpty()) {
            for (CountryEntity country : countries) {
                if ((selectedcountry.getId() != null) && (selectedcountry.getId().equals(country.getId()))) {
                    EditListDataObject editListDTO = new EditListDataObject(String.valueOf(country.getId()),
                            country.getCountryName(), true);
                    countryList.add(editListDTO);
                } else {
                    EditListDataObject editListDTO = new EditListDataObject(String.valueOf(country.getId()),
                            country.getCountryName(), false);
                    countryList.add(editListDTO);
                    Collections.sort(countryList);
                }
            }
        }
        editFacilityObject.setCountry(countryList);

        StateEntity selectedState = null;
        Long stateId = facilityEntity.getStateId();
        if (stateId != null) {
            selectedState = stateRepository.findById(stateId);
        }
        // State choices come from the facility's country, so the form offers only states that
        // belong to it.
        List<StateEntity> states = stateRepository.findByCountryId(selectedcountry.getId());
        List<EditListDataObject> stateList = new ArrayList<>();
        if ((states != null) && !states.isEmpty()) {
            for (StateEntity state : states) {
                if ((selectedState != null) && (selectedState.getId() != null)
                        && (selectedState.getId().equals(state.getId()))) {
                    EditListDataObject stateDTO = new EditListDataObject(String.valueOf(state.getId()),
                            state.getStateName(), true);
                    stateList.add(stateDTO);
                } else {
                    EditListDataObject stateDTO = new EditListDataObject(String.valueOf(state.getId()),
                            state.getStateName(), false);
                    stateList.add(stateDTO);
                    Collections.sort(stateList);
                }
            }
        }
        editFacilityObject.setState(stateList);

        CityEntity selectedCity = null;
        Long cityId = facilityEntity.getCityId();
        if (cityId != null) {
            selectedCity = cityRepository.findById(cityId);
        }
        List<CityEntity> cities = null;
        // City choices come from the selected state when there is one, otherwise from the country;
        // a null list from either query throws, while an empty list gives an empty choice list.
        if ((selectedState != null) && (selectedState.getId() != null)) {
            cities = cityRepository.findByStateId(selectedState.getId());
            if (cities == null) {
                throw new EntityNotFoundException(
                        responseMessageService.getResponseMessage("STATE_NOT_EXIST_ERROR", locale));
            }
        } else if ((selectedcountry != null) && (selectedcountry.getId() != null)) {
            cities = cityRepository.findByCountryId(selectedcountry.getId());
            if (cities == null) {
                throw new EntityNotFoundException(
                        responseMessageService.getResponseMessage("COUNTRY_NOT_EXIST_ERROR", locale));
            }
        }
        List<EditListDataObject> cityList = new ArrayList<>();
        if ((cities != null) && !cities.isEmpty()) {
            for (CityEntity city : cities) {
                if ((selectedCity != null) && (selectedCity.getId().equals(city.getId()))) {
                    EditListDataObject cityDTO = new EditListDataObject(String.valueOf(city.getId()),
                            city.getCityName(), true);
                    cityList.add(cityDTO);
                    Collections.sort(cityList);
                } else {
                    EditListDataObject cityDTO = new EditListDataObject(String.valueOf(city.getId()),
                            city.getCityName(), false);
                    cityList.add(cityDTO);
                    Collections.sort(cityList);
                }
            }
        }
        editFacilityObject.setCity(cityList);

        // Every group is listed. When the facility has no groups each is unselected; otherwise a
        // group is selected when its ID is among the facility's group IDs. The TreeSet keeps them
        // in EditListDataObject order.
        Set<FacilityGroupEntity> selectedGroups = facilityEntity.getFacilityGroup();
        List<FacilityGroupEntity> groups = (List<FacilityGroupEntity>) facilityGroupRepository.findAll();
        SortedSet<EditListDataObject> groupSet = new TreeSet<EditListDataObject>();
        EditListDataObject groupDTO = null;
        if (selectedGroups.isEmpty() && !groups.isEmpty()) {
            for (FacilityGroupEntity facilityGroup : groups) {
                groupDTO = new EditListDataObject(String.valueOf(facilityGroup.getId()), facilityGroup.getGroupName(),
                        false);
                groupSet.add(groupDTO);
            }
        } else {
            List<Long> facilityGroupIds = new ArrayList<Long>();
            for (FacilityGroupEntity selectedGroup : selectedGroups) {
                facilityGroupIds.add(selectedGroup.getId());
            }

            for (FacilityGroupEntity facilityGroup : groups) {
                if (facilityGroupIds.contains(facilityGroup.getId())) {
                    groupDTO = new EditListDataObject(String.valueOf(facilityGroup.getId()),
                            facilityGroup.getGroupName(), true);

                } else {
                    groupDTO = new EditListDataObject(String.valueOf(facilityGroup.getId()),
                            facilityGroup.getGroupName(), false);
                }
                groupSet.add(groupDTO);
            }
        }
        editFacilityObject.setFacilityGroups(groupSet);
        
        // A null product type shows the default type, as in the list view.
        if(facilityEntity.getProductType() != null) {
        	editFacilityObject.setProductType(facilityEntity.getProductType());
        } else {
        	editFacilityObject.setProductType("SICK Package Analytics");
        }
        return editFacilityObject;

    }

    /**
     * This method checks whether the product exists or not.
     * 
     * @param id
     * @param facilityName
     * @param locale
     * @return Boolean
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     * @throws InvalidRequestException
     *             thrown when entity does not exist in the system
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true)
    public Boolean validateFacility(Long id, String facilityName, String locale)
            throws ApI18nL10NInvalidDataException, InvalidRequestException {

        // Only the existence of the database ID is checked: the method returns true or throws
        // ENTITY_NOT_EXIST.
        Optional<FacilityEntity> facilityEntityOptional = facilityRepository.findById(id);
        if (facilityEntityOptional.isEmpty()) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("ENTITY_NOT_EXIST", locale));
        }
        
        return true;
    }

    public void validateFormat(IdentityObject object, String entity, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Entity names COUNTRY, STATE and CITY are matched ignoring case; a non-numeric ID for any
        // of them throws, and any other entity name never throws. The text passed as message key
        // is a full sentence, not a key constant.
        if (!CommonUtility.isNumeric(object.getId()) && entity.equalsIgnoreCase("COUNTRY")) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("Country data is not in valid format", locale));
        } else if (!CommonUtility.isNumeric(object.getId()) && entity.equalsIgnoreCase("STATE")) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("State data is not in valid format", locale));
        } else if (!CommonUtility.isNumeric(object.getId()) && entity.equalsIgnoreCase("CITY")) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("City data is not in valid format", locale));
        }
    }

    public void validateIdentityObject(IdentityObject object, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // For a non-null ID: a null or blank value throws NAME_EMPTY, and otherwise a blank ID
        // throws ID_EMPTY.
        if (!(((object.getId() == null) && object.getId().trim().equalsIgnoreCase(""))
                || ((object.getValue() != null) && !object.getValue().trim().equals("")))) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("NAME_EMPTY", locale));
        } else if (!(((object.getValue() == null) && object.getValue().trim().equalsIgnoreCase(""))
                || ((object.getId() != null) && !object.getId().trim().equals("")))) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("ID_EMPTY", locale));
        }
        return;
    }

    public boolean cityValidatorByState(Long stateId, Long cityId, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Returns true when either ID is null, leaving that case to the caller. The city must
        // exist; when the state is found, the city's state ID must equal it, while a state ID with
        // no record is not rejected here.
        if ((stateId == null) || (cityId == null)) {
            return true;
        }

        StateEntity state = stateRepository.findById(stateId);
        CityEntity city = cityRepository.findById(cityId);

        if (city == null) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("CITY_NOT_EXIST_ERROR", locale));
        }

        if ((state != null) && !state.getId().equals(city.getStateId())) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("INVALID_STATE_CITY_ID", locale));
        }
        return true;
    }

    public boolean cityValidatorByCountry(Long countryId, Long cityId, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The same rule at country level: the city's country ID must equal the given country. The
        // caller passes IDs taken from entities that validateLocationIdentityObjects has already
        // resolved.
        if ((countryId == null) || (cityId == null)) {
            return true;
        }
        CountryEntity country = countryRepository.findById(countryId).get();
        CityEntity city = cityRepository.findById(cityId);
        if (!country.getId().equals(city.getCountryId())) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("INVALID_COUNTRY_CITY_ID", locale));
        }
        return true;
    }

    public boolean stateValidator(Long stateId, Long countryId, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // INVALID_STATE_ID is thrown only when both records exist and the state's country ID
        // differs; a missing country or state passes.
        if ((countryId == null) || (stateId == null)) {
            return true;
        }
        Optional<CountryEntity> countryEntityOptional = countryRepository.findById(countryId);
        StateEntity state = stateRepository.findById(stateId);
        if (countryEntityOptional.isPresent() && (state != null)) {
            if (!countryEntityOptional.get().getId().equals(state.getCountryId())) {
                throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_STATE_ID", locale));
            }
        }
        return true;
    }

    /**
     * This service method is used only for REST API It will return the URL of the Facility.
     * 
     * @param facilityId
     * @return URL
     */
    @Override
    public String getURL(String facilityId) {
        String url = null;
        FacilityEntity facility = null;
        // A null or empty facility ID, or one with no record, gives null rather than an exception.
        if (facilityId != null && !facilityId.isEmpty()) {
            facility = facilityRepository.findByFacilityId(facilityId);
        }
        if (facility != null) {
            url = facility.getUrl();
        }
        return url;
    }

    @Override
    public FacilityEntity getFacilityByFacilityId(String facilityId) {
        return facilityRepository.findByFacilityId(facilityId);
    }

    /**
     * This method is used to get all the active facilities in system
     * 
     * @param locale
     * @return Set<FacilityEntity>
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public Set<FacilityEntity> getActiveFacilityList(String locale) throws ApI18nL10NInvalidDataException {
        Iterable<FacilityEntity> facilityList = facilityRepository.findByIsActiveTrue();
        // As in getActiveFacilities, only a null result throws; the entities themselves are
        // returned in a HashSet with no conversion.
        if (facilityList == null) {
            throw new EntityNotFoundException(
                    responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT_FOUND", locale));
        }
        Set<FacilityEntity> facilitySet = new HashSet<>();
        for (FacilityEntity facility : facilityList) {
            facilitySet.add(facility);
        }
        return facilitySet;
    }

    /**
     * This Method is used to delete the product by using product id
     * 
     * @param facilityId
     * @param locale
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager")
    public void deleteFacilities(String facilityId, String locale) throws ApI18nL10NInvalidDataException {
        // A non-numeric ID throws NumberFormatException before anything is changed.
        Optional<FacilityEntity> facilityEntityOptional = facilityRepository
                .findById(Long.valueOf(Long.parseLong(facilityId)));
        if (!facilityEntityOptional.isPresent()) {
            throw new EntityNotFoundException(
                    responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
        }
        
        // The live summary for the facility ID is dropped so it no longer appears among live data.
        if(FacilityMqttSummaryDataService.getFacilitySummaryDataMap().containsKey(facilityEntityOptional.get().getFacilityId())){
        FacilityMqttSummaryDataService.getFacilitySummaryDataMap().remove(facilityEntityOptional.get().getFacilityId());}

        // The entity is cached under Operation.DELETE before the row is removed, giving
        // undoDeletedFacility a copy to restore.
        this.getFacilityCache().put(facilityEntityOptional.get().getId(), facilityEntityOptional.get(),
				Operation.DELETE);
        facilityRepository.deleteById(Long.valueOf(Long.parseLong(facilityId)));
    }
    
    /**
     * This method checks whether the product count in the system is below the license range or not
     * 
     * @param locale
     * @return Boolean
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     * @throws InvalidRequestException
     *             thrown when entity does not exist in the system
     */
    private boolean isFacilityCountInRange(String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        int numberOfSystemAllowed;
        // While the license is expired the configured fallback limit applies, otherwise the
        // license's own limit. Every stored facility counts, active or not: with a limit of 10 and
        // 10 stored, adding one more throws NUMBER_OF_SYSTEM_ALLOW, while 9 stored lets the 10th
        // through.
        if(licenseService.isExpired()) {
            numberOfSystemAllowed = licenseExpAllowFacilitys;
        }else {
  	      numberOfSystemAllowed = licenseService.getNumberOfSystemAllowed();
        }
        if (countFacility() >= numberOfSystemAllowed) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("NUMBER_OF_SYSTEM_ALLOW", locale));
        }
        return true;
    }
    
    public void validateFacilityName(Long id, String facilityName, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Only presence is checked (not null or empty); duplicate names are checked separately by
        // isExistFacility.
        if (!CommonUtility.isNotNullOrEmpty(facilityName)) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_NAME", locale));
        }
    }

    private void validateFacilityId(Long id, String facilityId, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The facility ID must be present and unique. With a null database ID (creation) any
        // existing match throws; with an ID (edit) a match throws only when it belongs to another
        // record, so an edit may keep its own facility ID.
        if (!CommonUtility.isNotNullOrEmpty(facilityId)) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_ID", locale));
        }

        FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);
        if (facility != null && (id == null || !id.equals(facility.getId()))) {
            throw new EntityExistsException(
                    responseMessageService.getResponseMessage("PRODUCT_EXIST_ERROR_MESSAGE", locale));
        }
    }

    private Set<FacilityGroupEntity> validateFacilityGroups(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Every requested group needs a numeric ID, an existing record, and a name equal to the
        // stored name after trimming, ignoring case: {"3", " north "} passes for group 3 named
        // "North". The resolved set is fetched in one findByIdIn call; with no groups requested an
        // empty ID list is passed.
        List<Long> idList = new ArrayList<>();
        if ((facilityObject.getFacilityGroups() != null) && !facilityObject.getFacilityGroups().isEmpty()) {
            for (IdentityObject object : facilityObject.getFacilityGroups()) {
                validateIdentityObject(object, locale);
                boolean isNumber = CommonUtility.isNumeric(object.getId());
                if (isNumber) {
                    Optional<FacilityGroupEntity> facilityGroupEntityOptional = facilityGroupRepository
                            .findById(Long.valueOf(Long.parseLong(object.getId())));
                    if (facilityGroupEntityOptional.isEmpty()) {
                        throw new EntityNotFoundException(
                                object.getValue() + " " + responseMessageService.getResponseMessage("GROUP_ENTITY_NOT_EXIST", locale));
                    }
                    FacilityGroupEntity group = facilityGroupEntityOptional.get();
                    if (!object.getValue().trim().equalsIgnoreCase(group.getGroupName())) {
                        throw new InvalidRequestException(
                                responseMessageService.getResponseMessage("INVALID_GROUP_NAME", locale));
                    }
                    idList.add(Long.valueOf(Long.parseLong(object.getId())));
                } else {
                    throw new InvalidRequestException(
                            responseMessageService.getResponseMessage("PRODUCT_GROUP_ID_NUMERIC", locale));
                }
            }
        }
        return facilityGroupRepository.findByIdIn(idList);
    }

    private Location validateLocationIdentityObjects(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // Country is required: it must exist and its stored name, trimmed, must equal the given
        // value ignoring case.
        IdentityObject countryIdentity = facilityObject.getCountry();
        Optional<CountryEntity> countryEntityOptional = Optional.empty();
        CountryEntity country = null;
        if (countryIdentity != null) {
            validateIdentityObject(countryIdentity, locale);
            validateFormat(countryIdentity, "COUNTRY", locale);
            countryEntityOptional = countryRepository.findById(Long.parseLong(countryIdentity.getId()));
            if (countryEntityOptional.isEmpty()) {
                throw new EntityNotFoundException(
                        responseMessageService.getResponseMessage("COUNTRY_NOT_EXIST_ERROR", locale));
            }
            country = countryEntityOptional.get();
            if (!country.getCountryName().trim().equalsIgnoreCase(countryIdentity.getValue())) {
                throw new InvalidRequestException(
                        responseMessageService.getResponseMessage("INVALID_COUNTRY_NAME", locale));
            }

        } else {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("COUNTRY_CAN_NOT_EMPTY", locale));
        }

        // At least one of state or city must carry an ID, else CITY_STATE_EMPTY is thrown.
        if (!(((facilityObject.getState() != null) && CommonUtility.isNotNullOrEmpty(facilityObject.getState().getId()))
                || ((facilityObject.getCity() != null) && CommonUtility.isNotNullOrEmpty(facilityObject.getCity().getId())))) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("CITY_STATE_EMPTY", locale));
        }
        IdentityObject stateIdentity = facilityObject.getState();
        StateEntity state = null;
        // A given state must exist, match its name and belong to the country; an omitted state is
        // allowed only when the country has no states at all.
        if (stateIdentity != null) {
            validateIdentityObject(stateIdentity, locale);
            validateFormat(stateIdentity, "STATE", locale);
            state = stateRepository.findById(Long.parseLong(stateIdentity.getId()));
            if ((state != null) && !state.getStateName().trim().equalsIgnoreCase(stateIdentity.getValue())) {
                throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_STATE_NAME", locale));
            }
            if (state == null) {
                throw new EntityNotFoundException(
                        responseMessageService.getResponseMessage("STATE_NOT_EXIST_ERROR", locale));
            }
            stateValidator(state.getId(), country.getId(), locale);

        } else {
            List<StateEntity> stateList = stateRepository.findByCountryId(country.getId());
            if ((stateList != null) && !stateList.isEmpty()) {
                throw new InvalidRequestException(
                        responseMessageService.getResponseMessage("STATE_CAN_NOT_EMPTY", locale));

            }
        }

        IdentityObject cityIdentity = facilityObject.getCity();
        CityEntity city = null;
        // A given city must exist and match its name, then belong to the state when one was given,
        // otherwise to the country.
        if (cityIdentity != null) {
            validateFormat(cityIdentity, "CITY", locale);
            city = cityRepository.findById(Long.parseLong(cityIdentity.getId()));
            if ((city != null) && !city.getCityName().trim().equalsIgnoreCase(cityIdentity.getValue())) {
                throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_CITY_NAME", locale));
            }
            if (city == null) {
                throw new EntityNotFoundException(responseMessageService.getResponseMessage("CITY_NOT_EXIST_ERROR", locale));
            }
            if ((state != null) && (state.getId() != null)) {
                cityValidatorByState(state.getId(), city.getId(), locale);
            } else if ((country != null) && (country.getId() != null)) {
                cityValidatorByCountry(country.getId(), city.getId(), locale);
            }

        } else {
            // An omitted city is allowed only when the given state has no cities.
            if (stateIdentity != null && stateIdentity.getId() != null) {
                List<CityEntity> cityList = cityRepository.findByStateId(state.getId());
                if (cityList != null && !cityList.isEmpty()) {
                    throw new InvalidRequestException(
                            responseMessageService.getResponseMessage("CITY_CAN_NOT_EMPTY", locale));

                }
            }
            // The country-wide city check applies only when no state was resolved, so a given
            // state with no cities is enough even if the country has cities under other states.
            if (state == null && countryIdentity != null && countryIdentity.getId() != null) {
                List<CityEntity> cityList = cityRepository.findByCountryId(country.getId());
                if (cityList != null && !cityList.isEmpty()) {
                    throw new InvalidRequestException(
                            responseMessageService.getResponseMessage("CITY_CAN_NOT_EMPTY", locale));
                }
            }
        }
        // Country is never null here; state and city may be.
        return new Location(country, state, city);

    }
    
    private void validateFacilityUrl(Long id, FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // An empty URL is accepted only for system-created records. A URL passes when either the
        // MQTT client service or the commons UrlValidator with its default settings accepts it;
        // INVALID_URL is thrown only when both reject it.
        if (StringUtils.isEmpty(facilityObject.getUrl()) && !facilityObject.getSystemFlag()) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_URL", locale));
        }
        if (!mqttClientBipService.isValidUrl(facilityObject.getUrl())
                && !UrlValidator.getInstance().isValid(facilityObject.getUrl())) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_URL", locale));
        }
    }

    @Override
    public Long countFacility() {
        // Counts every stored facility row; isFacilityCountInRange compares this with the license
        // limit.
        return facilityRepository.count();
    }

    /**
     * Carries the three resolved location entities from validateLocationIdentityObjects back to
     * addFacility and editFacilities.
     */
    private static class Location {

        CountryEntity country;
        StateEntity state;
        CityEntity city;

        Location(CountryEntity country, StateEntity state, CityEntity city) {
            this.country = country;
            this.state = state;
            this.city = city;
        }
    }
    
    /**
     * This method is used to retrieve the facility from FacilityCache and update facility
     * 
     * @param id
     * @param locale
     * @return FacilityEntity
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
    @Override
	public FacilityEntity undoEditedFacility(long id, String locale) throws ApI18nL10NInvalidDataException {
		// Reads the pre-edit snapshot cached by editFacilities; returns null when there is none
		// for this ID.
		FacilityEntity facilityEntity = this.getFacilityCache().get(id, Operation.UPDATE);
		if (facilityEntity == null) {
			return null;
		}
		// Saving the snapshot writes back all pre-edit fields; the entry is then removed, so a
		// second undo for the same ID returns null.
		facilityRepository.save(facilityEntity);
		this.getFacilityCache().remove(id, Operation.UPDATE);
		return facilityEntity;
	}
	
	 /**
     * This method is used for undo the deleted facility.
     * 
     * @param id
     * @param loale
     * @return Long
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     * @throws InvalidRequestException
     *             thrown when entity does not exist in the system
     * @throws IOException
     */
    @Override
	public Long undoDeletedFacility(long id, String loale) throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException {
		// Reads the snapshot cached by deleteFacilities, returning null when there is none. The
		// restore rebuilds a FacilityObject and sends it through addFacility, so every validation
		// and the license limit apply again.
		FacilityEntity facilityEntity = this.getFacilityCache().get(id, Operation.DELETE);
		if (facilityEntity == null) {
			return null;
		} else {
			// The restore path requires that the deleted record had a country, state and city,
			// since all three are read and turned into identity objects here.
			Optional<CountryEntity> countryEntity = countryRepository.findById(facilityEntity.getCountryId());
			StateEntity stateEntity = stateRepository.findById(facilityEntity.getStateId());
			CityEntity cityEntity = cityRepository.findById(facilityEntity.getCityId());

			IdentityObject country = new IdentityObject(countryEntity.get().getId().toString(),
					countryEntity.get().getCountryName());
			IdentityObject state = new IdentityObject(stateEntity.getId().toString(), stateEntity.getStateName());
			IdentityObject city = new IdentityObject(cityEntity.getId().toString(), cityEntity.getCityName());

			Set<IdentityObject> groups = new HashSet<>();
			Set<FacilityGroupEntity> facilityGroupEntity = facilityEntity.getFacilityGroup();
			for (FacilityGroupEntity facilityGroup : facilityGroupEntity) {
				groups.add(new IdentityObject(facilityGroup.getId().toString(), facilityGroup.getGroupName()));
			}

			// The database ID is passed, so addFacility keeps the original creator and creation
			// date.
			FacilityObject facilityObject = new FacilityObject(facilityEntity.getId().toString(),
					facilityEntity.getFacilityName(), facilityEntity.getFacilityId(), facilityEntity.getFacilityLabel(),
					city, state, country, groups, facilityEntity.getIsActive(), facilityEntity.getUrl(),
					facilityEntity.getPollingFrequency(), facilityEntity.getCreatedBy(), facilityEntity.getCreatedOn(),
					facilityEntity.getProductType());
			Long facility = addFacility(facilityObject, loale);
			
			// The restored product type is passed to the summary data service after the record is
			// added again.
			facilityMqttSummaryDataService.addProductTypeToFile(facilityObject.getProductType());

			// The snapshot is removed only after a successful add; a validation failure throws
			// first and leaves it cached for another attempt.
			this.getFacilityCache().remove(id, Operation.DELETE);
			return facility;
		}
	}
	
	 /**
     * This method is used to get connected facilities.
     * 
     * @param locale
     * @return Set<IdentityObject>
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
	@Override
	public Set<IdentityObject> getConnectedFacilities(String locale) throws ApI18nL10NInvalidDataException {
		// Starts from the summary service's filtered facilities and keeps those whose facility ID
		// is among the active ones and whose product type matches one of four analytics type
		// strings, ignoring case. A null or empty map throws EMPTY_PRODUCT_LIST; a non-empty map
		// with no match returns an empty set.
		Map<String, FacilitySummaryDataObject> facilitySummaryDataMap = facilityMqttSummaryDataService
				.getFilteredFacilities();
		if (facilitySummaryDataMap != null && !facilitySummaryDataMap.isEmpty()) {
			Set<String> activeFacilities = facilityRepository.findByIsActive();
			SortedSet<IdentityObject> identities = new TreeSet<IdentityObject>();
			facilitySummaryDataMap.forEach((deploymentId, facilitySummary) -> {
				String productType = facilitySummary.getProductType();
				if(activeFacilities.contains(facilitySummary.getFacilityId()) && productType != null && (productType.equalsIgnoreCase("SICK Package Analytics") || 
						productType.equalsIgnoreCase("SICK Baggage Analytics") ||
						productType.equalsIgnoreCase("SICK Tire Analytics") ||
						productType.equalsIgnoreCase("SICK Logistics Diagnostic Analytics"))) {
					// Entries use the facility ID string rather than the database ID, and each URL
					// costs one repository lookup through getURL.
					identities.add(new IdentityObjectWithUrl(facilitySummary.getFacilityId(),
							facilitySummary.getFacilityName(), getURL(facilitySummary.getFacilityId())));
				}
			});
			return identities;
		} else {
			throw new NoResultException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_LIST", locale));
		}
	}
	
	 /**
     * This method is used retrieve product's system and system group status.
     * 
     * @param facilityId
     * @param locale
     * @return EnterpriseIdentityDTO
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
	@Override
	public EnterpriseIdentityDTO getFacilityDetails(String facilityId, String locale) throws ApI18nL10NInvalidDataException {
		FacilitySummaryDataObject facilitySummaryDataObject = facilityMqttSummaryDataService.getFilteredFacilities()
				.get(facilityId);
		
		// A facility that is not in the filtered summary map throws PRODUCT_ENTITY_NOT_EXIST.
		if (ObjectUtils.isEmpty(facilitySummaryDataObject)) {
			throw new NoResultException(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
		}
		EnterpriseIdentityDTO enterpriseIdentityDTO = new EnterpriseIdentityDTO();
		Set<SystemStatusDTO> systemStatusList = facilitySummaryDataObject.getSystemStatusDTO();
		Set<SystemGroupStatusDTO> systemGroupStatusList = facilitySummaryDataObject.getSystemGroupStatusDTO();
		
		SortedSet<IdentityDTO> systemIdentities = new TreeSet<IdentityDTO>();
		Set<SystemGroupIdentityDTO> systemGroupIdentitySetDTO = new HashSet<>();
		
		if(systemStatusList != null && !systemStatusList.isEmpty()) {

			systemStatusList.forEach(systemStatus -> {
				String id = (!StringUtils.isEmpty(systemStatus.getSystemName())) ? systemStatus.getSystemName()
						: systemStatus.getSystemId();
				String value = (!StringUtils.isEmpty(systemStatus.getSystemLabel())) ? systemStatus.getSystemLabel() : id;
				systemIdentities.add(new IdentityDTO(id, value));
			});
		}
		
		if(systemGroupStatusList != null && !systemGroupStatusList.isEmpty()) {
			
			// Group members use the same name/ID and label fallback; each group becomes one
			// SystemGroupIdentityDTO holding its members, group name and group ID.
			systemGroupStatusList.forEach(systemGroupStatus -> {
				Set<IdentityDTO> systemIdentitiesSet = new HashSet<IdentityDTO>();
				systemGroupStatus.getSystemStatus().forEach(systemStatus -> {
					String id = (!StringUtils.isEmpty(systemStatus.getSystemName())) ? systemStatus.getSystemName()
							: systemStatus.getSystemId();
					String value = (!StringUtils.isEmpty(systemStatus.getSystemLabel())) ? systemStatus.getSystemLabel()
							: id;
					systemIdentitiesSet.add(new IdentityDTO(id, value));
				});
				systemGroupIdentitySetDTO.add(new SystemGroupIdentityDTO(systemIdentitiesSet,
						systemGroupStatus.getSystemGroupName(), systemGroupStatus.getSystemGroupId()));
			});
		}
		
		enterpriseIdentityDTO.setFacilityId(facilityId);
		enterpriseIdentityDTO.setSystemIdentities(systemIdentities);
		enterpriseIdentityDTO.setSystemGroupIdentitySetDTO(systemGroupIdentitySetDTO);
		return enterpriseIdentityDTO;
	}

	  /**
     * This method is used to validate polling frequency of the system
     */
    @PostConstruct
    public void validatePollingFrequency() {
        // At startup, stored frequencies no longer in the allowed set are replaced by the default;
        // all facilities are written back in one saveAll only if at least one changed.
        Set<Integer> pollingFrequency = enterprisePollingService.getPollingOptionSet();
        List<FacilityEntity> facilityList = (List<FacilityEntity>) facilityRepository.findAll();
        if (facilityList != null) {
            boolean isChanged = false;
            for (FacilityEntity facility : facilityList) {
                if (!pollingFrequency.contains(facility.getPollingFrequency())) {
                    isChanged = true;
                    facility.setPollingFrequency(enterprisePollingService.getDefaultPollingValue());
                }
            }
            if (isChanged) {
                facilityRepository.saveAll(facilityList);
            }
        }

    }
    
	/**
	 * Updates the facility name in related notification records whenever a facility
	 * is modified. If the facility ID is not null, the method retrieves all
	 * notification entities associated with the specified facility ID. If the
	 * facility name in these notifications differs from the provided facility
	 * entity, the name is updated accordingly and the notification is saved back to
	 * the repository.
	 *
	 * @param facility the facility entity containing updated information
	 */
    private void updateFacilityInNotification(FacilityEntity facility) {
        // Only the first notification row returned for the facility ID is compared and renamed;
        // nothing is saved when the names already match.
        if (facility.getFacilityId() != null) {
            Iterable<FacilityInfoForNotificationEntity> notificationEntity = facilityNotificationRepo
                    .findByFacilityId(facility.getFacilityId());
            if ((notificationEntity != null && !Iterables.isEmpty(notificationEntity)) && 
                !notificationEntity.iterator().next().getFacilityName().equals(facility.getFacilityName())) {
                notificationEntity.iterator().next().setFacilityName(facility.getFacilityName());
                facilityNotificationRepo.save(notificationEntity.iterator().next());
            }
        }
    }

    
    @Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public synchronized void addProduct(FacilityObject facilityObject, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
    	// Inserts or updates by facility ID. For an existing record only name, label, active flag,
    	// URL, polling frequency and product type change; location and groups stay as stored.
    	// Groups are still validated, so a bad group rejects the call either way.
    	FacilityEntity facility = null;
           facility = facilityRepository.findByFacilityId(facilityObject.getFacilityId());
        Set<FacilityGroupEntity> facilityGroups = validateFacilityGroups(facilityObject, locale);
        if (facility != null)
        {
            facility.setFacilityName(facilityObject.getFacilityName());
            facility.setFacilityLabel(facilityObject.getFacilityLabel());
            facility.setIsActive(facilityObject.getIsActive());
            facility.setUrl(facilityObject.getUrl());
            facility.setPollingFrequency(facilityObject.getPollingFrequency());
            facility.setProductType(facilityObject.getProductType());
        }
        else
        {
        	// A new record takes country, state and city IDs straight from the object, so all
        	// three must be present and numeric; Long.valueOf throws on text that is not.
        	facility = new FacilityEntity(facilityObject.getFacilityName(), facilityObject.getFacilityId(),
                    facilityObject.getFacilityLabel(), Long.valueOf(facilityObject.getCountry().getId()),
                    Long.valueOf(facilityObject.getState().getId()),
                    Long.valueOf(facilityObject.getCity().getId()), facilityObject.getIsActive(), facilityGroups, facilityObject.getUrl(),
                    facilityObject.getPollingFrequency(), facilityObject.getProductType());

            // Creator and creation date follow the same rules as in addFacility.
            if((facilityObject.getSystemFlag() != null) && (facilityObject.getSystemFlag())) {
            	facility.setCreatedBy(facilityObject.getCreatedBy());
            }else {
            	String loggedInUserName = customUserDetailsService.getLoggedInUserName();
                facility.setCreatedBy(loggedInUserName);
            }
            facility.setCreatedOn(new Date());
            if(facilityObject.getId() != null){
            	facility.setCreatedBy(facilityObject.getCreatedBy());
            	facility.setCreatedOn(facilityObject.getCreatedDate());
            }
        }
      
        facilityRepository.save(facility);
    }
    /**
	 * This method is used to get to retrieve the product type/naming convention
	 * from configuration file
	 */
	@Override
	public List<String> retrieveProductType() throws IOException {
		List<String> productTypeList = new ArrayList<>();
		// The comma-separated product.type entry is split and each item trimmed: "A, B ,C" gives
		// [A, B, C]. A missing or empty entry gives an empty list.
		String productTypeString = APFileUtils.readPropertyFromFile("config/product.properties", "product.type");
		if ((productTypeString != null) && !StringUtils.isEmpty(productTypeString)) {
			productTypeList = Arrays.asList(productTypeString.split(",")).stream().map(String::trim)
					.collect(Collectors.toList());
		}

		return productTypeList;
	}

	/**
	 * This method is used to validate the product type/naming convention
	 */
	@Override
	public void validateProductType(String productType) throws IOException {
		// The file is read again on every call, and the match is exact and case-sensitive.
		List<String> productTypeList = retrieveProductType();
		if (!productTypeList.contains(productType)) {
			throw new EntityNotFoundException("Product type does not exist");
		}
	}
	
	/**
     * This method retrieves all configured products/facilities set in the system
     * 
     * @param locale
     * @return Set<IdentityObjectWithUrl>
     * @throws ApI18nL10NInvalidDataException
     *             thrown when a piece of data is invalid with regard to the business domain"
     */
	
	@Override
	public Set<IdentityObjectWithUrl> getAllConfiguredProducts(String locale) throws ApI18nL10NInvalidDataException
    {
		// Wraps getFacilityList, so having no configured facility throws NoResultException;
		// entries are sorted by IdentityObjectWithUrl's natural order.
		SortedSet<IdentityObjectWithUrl> configuredProducts = new TreeSet<IdentityObjectWithUrl> ();
    	List<FacilityObject> facilityObjects = getFacilityList(locale);
    	for (FacilityObject entity : facilityObjects){
				configuredProducts.add(new IdentityObjectWithUrl(String.valueOf(entity.getId()),
					entity.getFacilityName(), entity.getUrl()));
            }
    	return configuredProducts;
    }
	
	@Override
	@Transactional
    public void populateEAFacilityForNotificationTable() throws ApI18nL10NInvalidDataException {
        // Seeds the notification table once: rows are added only while the table is empty.
        List<FacilityInfoForNotificationEntity> facilities = (List<FacilityInfoForNotificationEntity>) facilityNotificationRepo.findAll();
        if(ObjectUtils.isEmpty(facilities)) {
            // An empty facility table is a normal first start: nothing to seed.
            List<FacilityObject> facilityObjects = getPresentFacilityList("en_US");
            // getPresentFacilityList fills a null product type with the default type, which is in
            // ANALYTICS_PRODUCT_TYPES, so those facilities are seeded too; other types are
            // skipped.
            if(!ObjectUtils.isEmpty(facilityObjects)) {
            	facilityObjects.forEach((entity) -> {
					if (ANALYTICS_PRODUCT_TYPES.contains(entity.getProductType())) {
						facilities.add(new FacilityInfoForNotificationEntity(entity.getFacilityName(),
								entity.getFacilityId(), entity.getUrl()));
					}
				});
                // saveAll runs only when at least one facility qualified.
                if(!ObjectUtils.isEmpty(facilities))
                    facilityNotificationRepo.saveAll(facilities); 
            }
        }
    }
	
	@Override
	public void validateURLUniqueness(FacilityDataDTO facilityDTO, String locale)
	        throws ApI18nL10NInvalidDataException {
	    // Checks that no other facility already uses the same URL once the scheme is stripped and
	    // case ignored; a null DTO or empty URL throws before any lookup.
	    if (facilityDTO == null || StringUtils.isEmpty(facilityDTO.getUrl())) {
	        throw new ApI18nL10NInvalidDataException("URL cannot be null or empty.");
	    }

	    String normalizedFacilityUrl = normalizeUrl(facilityDTO.getUrl());

	    // getPresentFacilityList gives an empty list when no facility exists yet, so the first one
	    // can be added.
	    Set<String> configuredProductUrls = getPresentFacilityList(locale).stream()
	        .map(FacilityObject::getUrl)
	        .map(this::normalizeUrl)
	        .collect(Collectors.toSet());

	    boolean isDuplicate = configuredProductUrls.contains(normalizedFacilityUrl);

	    // When an existing facility's ID is given and its own stored URL normalizes to the same
	    // value, the match is not counted, so an edit may keep its current URL.
	    if (!StringUtils.isEmpty(facilityDTO.getId())) {
	        Optional<FacilityEntity> facilityEntityOptional = facilityRepository
	            .findById(Long.valueOf(Long.parseLong(facilityDTO.getId())));

	        if (facilityEntityOptional.isPresent()) {
	            String existingUrl = facilityEntityOptional.get().getUrl();
	            if (normalizedFacilityUrl.equalsIgnoreCase(normalizeUrl(existingUrl))) {
	                isDuplicate = false;
	            }
	        }
	    }

	    if (isDuplicate) {
	        throw new EntityExistsException(
	            responseMessageService.getResponseMessage("PRODUCT_EXISTS_WITH_URL_ERROR", locale)
	        );
	    }
	}

	private String normalizeUrl(String url) {
	    if (url == null) return null;
	    // Remove "https://" or "http://" from start
	    return url.replaceFirst("^(http://|https://)", "").toLowerCase();
	}

	@Override
	public List<IdentityListDTO> getConnectedFacilitiesAndGroups(String locale) throws ApI18nL10NInvalidDataException {
		
		// Groups connected facilities by facility group. A facility in several groups appears
		// under each one; facilities in no group go into a single "Ungrouped" entry with group ID
		// -1. Entries follow the order in which groups are first met.
		Set<IdentityObject> facilities = getConnectedFacilities(locale);
		Set<IdentityDTO> facilitiesDTO = ConversionService.convertObjectToDTO(facilities);
		Iterable<FacilityGroupEntity> facilityGroups = facilityGroupRepository.findAll();
		
		List<IdentityListDTO> identities = new ArrayList<IdentityListDTO>();
		
		for (IdentityDTO facility : facilitiesDTO) {
			boolean isFacilityPresentInGroup = false;
			for(FacilityGroupEntity group : facilityGroups) {
				if(!group.getFacility().isEmpty()) {	
					for(FacilityEntity groupFacility : group.getFacility() ) {
						// Group membership is matched by facility ID, ignoring case.
						if(groupFacility.getFacilityId().equalsIgnoreCase(facility.getId())) {
							isFacilityPresentInGroup = true;
							// The empty-list branch and the not-found branch below both create a
							// new entry for the group; the split only skips the search when
							// nothing exists yet.
							if(identities.isEmpty()) {
								IdentityListDTO identityObj = new IdentityListDTO();
								identityObj.setGroupId(group.getId());
								identityObj.setGroupName(group.getGroupName());
								Set<IdentityDTO> setIdentity = new HashSet<IdentityDTO>();
								setIdentity.add(facility);
								identityObj.setIdentities(setIdentity);
								identities.add(identityObj);
							} else {
								boolean isGroupNameFound = false;
								for(IdentityListDTO list : identities) {
									// An existing entry is found by both group ID and group name
									// (ignoring case), and the facility is added to it.
									if(Objects.equals(list.getGroupId(), group.getId()) && 
											list.getGroupName().equalsIgnoreCase(group.getGroupName())) {
										isGroupNameFound = true;
										list.getIdentities().add(facility);
									}
								}
								if(!isGroupNameFound) {
									IdentityListDTO identityObj = new IdentityListDTO();
									identityObj.setGroupId(group.getId());
									identityObj.setGroupName(group.getGroupName());
									Set<IdentityDTO> setIdentity = new HashSet<IdentityDTO>();
									setIdentity.add(facility);
									identityObj.setIdentities(setIdentity);
									identities.add(identityObj);
								}
							}
						}
					}
				}
			}
			
			// With F1 in group 5 and F2 in no group, the result holds two entries: group 5 with
			// {F1} and -1 "Ungrouped" with {F2}.
			if(!isFacilityPresentInGroup) {
				boolean isUngroupedNamePresent = false;
				for(IdentityListDTO list : identities) {
					if(list.getGroupId() == -1 && 
							list.getGroupName().equalsIgnoreCase("Ungrouped")) {
						isUngroupedNamePresent = true;
						list.getIdentities().add(facility);
					}
				}
				if(!isUngroupedNamePresent) {
					IdentityListDTO identityObj = new IdentityListDTO();
					identityObj.setGroupId(-1L);
					identityObj.setGroupName("Ungrouped");
					Set<IdentityDTO> setIdentity = new HashSet<IdentityDTO>();
					setIdentity.add(facility);
					identityObj.setIdentities(setIdentity);
					identities.add(identityObj);
				}
			}
		}
		
		return identities;
	}
	
	/**
	 * This method returns the complete list of offline product/facility status
	 */

	@Override
	@Transactional
	public Collection<ProductOfflineStatusDTO> getOfflineProductStatus(String locale)
			throws ApI18nL10NInvalidDataException {
		// Runs one asynchronous check per configured facility on the common fork-join pool and
		// waits for all of them; with no configured facility, getFacilityList throws
		// NoResultException before any check starts.
		final List<FacilityObject> allconfiguredProducts = getFacilityList(locale);

		List<CompletableFuture<Void>> futures = allconfiguredProducts.stream()
				.map(product -> CompletableFuture.runAsync(() -> processProduct(product, locale))).toList();

		CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
		// Returns a live view of the static cache's values, so it reflects later updates made by
		// other calls.
		return getOfflineProductCache().values();
	}

	private void processProduct(FacilityObject product, String locale) {
		// A facility the summary service reports as connected is removed from the offline cache
		// and is not probed.
		if (facilityMqttSummaryDataService.checkIfFacilityIsConnected(product.getFacilityId())) {
			// A connected product is dropped from the offline products cache
			OFFLINE_PRODUCT_CACHE.remove(product.getFacilityId());
			return;
		}
		ProductOfflineStatusDTO status = new ProductOfflineStatusDTO(product.getFacilityName(), product.getUrl(), product.getProductType());
		try {
			// Not connected but answering the HEAD request with 200 is reported as
			// OFFLINE_PRODUCT; not answering is UNREACHABLE_PRODUCT. A localization failure is
			// logged and leaves the status text unset, but the entry is still cached.
			String messageKey = isApplicationReachable(product.getUrl()) ? "OFFLINE_PRODUCT" : "UNREACHABLE_PRODUCT";
			status.setOfflineStatus(responseMessageService.getResponseMessage(messageKey, locale));
		} catch (ApI18nL10NInvalidDataException e) {
			LOG.debug("Exception occurred during localization");
		}
		updateOfflineProductCache(product.getFacilityId(), status);
	}

	private void updateOfflineProductCache(String facilityId, ProductOfflineStatusDTO status) {
		// Keeps the time a facility was first seen offline: an existing entry passes its
		// last-active label and timestamp on to the new status, while a new entry records the
		// current instant as an ISO-8601 label and as epoch milliseconds.
		ProductOfflineStatusDTO productOfflineStatus = OFFLINE_PRODUCT_CACHE.get(facilityId);
		if (productOfflineStatus != null) {
			status.setLastActiveLabel(productOfflineStatus.getLastActiveLabel());
			status.setLastActiveTimeStamp(productOfflineStatus.getLastActiveTimeStamp());
			OFFLINE_PRODUCT_CACHE.replace(facilityId, status);
		} else {	
			Instant now = Instant.now();
			status.setLastActiveLabel(now.toString());
			status.setLastActiveTimeStamp(now.toEpochMilli());
			OFFLINE_PRODUCT_CACHE.put(facilityId, status);
		}
	}
	
	@Override
	public Map<String, ProductOfflineStatusDTO> getOfflineProductCache() {
		// Returns the shared static map itself, so callers see and can change the same entries.
		return OFFLINE_PRODUCT_CACHE;
	}
	/**
	 * This method validates product/facility url and returns true only when the
	 * HEAD request answers with response code 200.
	 * 
	 * @param url
	 * @return boolean
	 */
	public static boolean isApplicationReachable(String url) {
		try {
			// Any IOException, including a malformed URL, a connect timeout or a read timeout,
			// counts as unreachable. Each timeout is two seconds, so one probe can take about four
			// seconds, and any final status other than 200 gives false.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD"); // Lightweight HTTP HEAD request
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			int responseCode = connection.getResponseCode();
			return (responseCode == HttpURLConnection.HTTP_OK);
		} catch (IOException e) {
			return false; // Application is not reachable!!!
		}
	}
	
	/**
	 * This method is used to get the common alarm/event conditions per facilities or facility system group
	 * @param facilityList
	 * @param locale
	 * @return Set<String> set of common alarm/event conditions
	 */
	@Override
	public Set<String> getFacilityCommonConditions(List<FacilitySystemGroupDTO> facilityList, String locale) throws ApI18nL10NInvalidDataException {
		// The result is the union, over the requested facilities, of each facility's common
		// conditions: those shared by all its systems and groups when no groups are requested,
		// otherwise those shared by the requested groups. Facility A yielding {X} and facility B
		// yielding {Y, Z} gives {X, Y, Z}.
		Set<String> commonConditionList = new HashSet<>();
	    for (FacilitySystemGroupDTO facility : facilityList) {
	    	FacilitySummaryDataObject summaryObject = facilityMqttSummaryDataService.getFilteredFacilities().get(facility.getFacilityId());
	    	// A facility missing from the filtered summary map is logged and skipped rather than
	    	// failing the whole request.
	    	if (summaryObject == null) {
				LOG.error(responseMessageService.getResponseMessage("PRODUCT_ENTITY_NOT_EXIST", locale));
				continue;
			}  	
	    	if(CollectionUtils.isEmpty(facility.getSystemGroups())) {
				collectSystemLevelConditions(summaryObject, commonConditionList);
			} else {
		    	commonConditionList.addAll(extractCommonGroupConditions(facility, summaryObject));
			}
	    }
		return commonConditionList;
	}
	
	/**
	 * This method is used to collect common alarm/event conditions present across systems it belongs in a facility
	 * @param summaryObject
	 * @param commonConditionList
	 */
	private void collectSystemLevelConditions(FacilitySummaryDataObject summaryObject, Set<String> commonConditionList) {
		// Each system contributes its non-null condition names under its system name, and each
		// group under "groupId-facilityId"; two systems with the same name share one key, so the
		// later one replaces the earlier.
		Map<String, Set<String>> systemConditionsMap = new HashMap<>();
		if (!CollectionUtils.isEmpty(summaryObject.getSystemStatusDTO())) {
			for (SystemStatusDTO status : summaryObject.getSystemStatusDTO()) {
				Set<String> conditions = status.getStatistics().stream()
						.map(StatisticStatusDTO::getConditionName)
						.filter(Objects::nonNull)
						.collect(Collectors.toSet());
				systemConditionsMap.put(status.getSystemName(), conditions);
			}
		}
		
		if(!ObjectUtils.isEmpty(summaryObject.getSystemGroupStatusDTO())) {
			for (SystemGroupStatusDTO groupStatus : summaryObject.getSystemGroupStatusDTO()) {
				Set<String> groupConditions = groupStatus.getStatistics().stream()
						.map(StatisticStatusDTO::getConditionName)
						.filter(Objects::nonNull)
						.collect(Collectors.toSet());
				String key = groupStatus.getSystemGroupId()+"-"+groupStatus.getFacilityId();
				systemConditionsMap.put(key, groupConditions);
			}
		}	

		// The intersection across all these entries is added to the caller's set.
		commonConditionList.addAll(findCommonConditionsFromGroup(systemConditionsMap));
	}
	
	/**
	 * This method is used to extract common group conditions which are present across facility system group
	 * @param facility
	 * @param summaryObject
	 * @return Set<String> set of common alarm/event conditions
	 */
	private Set<String> extractCommonGroupConditions(FacilitySystemGroupDTO facility,
			FacilitySummaryDataObject summaryObject) {	    
		// Only groups listed in the request take part; if none match, the map is empty and the
		// result is an empty set.
		Map<String, Set<String>> groupConditionsMap = new HashMap<>();   
		for (SystemGroupStatusDTO groupStatus : summaryObject.getSystemGroupStatusDTO()) {
			String groupId = groupStatus.getSystemGroupId();
			if(!facility.getSystemGroups().contains(groupId)) {
				continue;
			}		
	        Set<String> groupConditions = groupStatus.getStatistics().stream()
	                .map(StatisticStatusDTO::getConditionName)
	                .filter(Objects::nonNull)
	                .collect(Collectors.toSet());	        
	        groupConditionsMap.put(groupId, groupConditions);
		}
		return findCommonConditionsFromGroup(groupConditionsMap);
    }
	
	public Set<String> findCommonConditionsFromGroup(Map<String, Set<String>> groupConditionsMap) {
		// Intersects all condition sets by copying the first and retaining each of the rest, so
		// the input sets are not changed: {A,B,C}, {B,C}, {C,D} gives {C}. The loop stops once the
		// set is empty, and an empty map returns an immutable empty set.
		if (groupConditionsMap.isEmpty()) {
			return Collections.emptySet();
		}
		Iterator<Set<String>> iterator = groupConditionsMap.values().iterator();
		Set<String> commonConditions = new HashSet<>(iterator.next());
		while (iterator.hasNext()) {
			commonConditions.retainAll(iterator.next());
			if (commonConditions.isEmpty()) {
				break;
			}
		}
		return commonConditions;
	}
}
