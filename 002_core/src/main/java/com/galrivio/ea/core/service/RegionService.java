package com.galrivio.ea.core.service;

import com.google.common.collect.Iterables;
import com.galrivio.ap.cache.ApLRUCache;
import com.galrivio.ap.cache.Operation;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.db.rdbms.repository.IRegionCountriesRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionRepository;
import com.galrivio.ea.core.service.objects.RegionObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import javax.management.InvalidAttributeValueException;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class RegionService.
 */
@Service
public class RegionService implements IRegionService {

    /** The region cache. */
    private ApLRUCache<RegionEntity> regionCache;

    /** The region country cache. */
    private ApLRUCache<List> regionCountryCache;

    /** The RegionRepository. */
    @Autowired
    private IRegionRepository regionRepository;

    /** The EaCountriesRepository. */
    @Autowired
    private IRegionCountriesRepository eaCountriesRepository;

    /** The IResponseMessageService. */
    @Autowired
    private IResponseMessageService responseMessageService;

    /** The CountryRepository. */
    @Autowired
    private ICountryRepository countryRepository;

    /** The custom user details service. */
    @Autowired
    private IApLoginCustomUserDetailsService customUserDetailsService;

    /**
     * Gets the region cache.
     *
     * @return the region cache
     */
    public ApLRUCache<RegionEntity> getRegionCache() {
        // Created on first use rather than injected; every read in this class goes through this
        // getter, so the field is never read while null.
        return regionCache = (regionCache == null ? new ApLRUCache<RegionEntity>() : regionCache);
    }

    /**
     * Gets the region country cache.
     *
     * @return the region country cache
     */
    public ApLRUCache<List> getRegionCountryCache() {
        // Same lazy creation for the cache of region-country link lists, keyed by region id.
        return regionCountryCache = (regionCountryCache == null ? new ApLRUCache<List>() : regionCountryCache);
    }

    /**
     * Method to check if the regionName already exists.
     *
     * @param regionName the region name
     * @param locale the locale
     * @return false if the name is not used yet
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public Boolean isRegionNameExist(String regionName, String locale) throws ApI18nL10NInvalidDataException {
        // Never returns true. A taken name is reported by throwing EntityExistsException, so
        // callers rely on the exception rather than the result.
        List<RegionEntity> regions = regionRepository.findByName(regionName);
        if (regions != null && !regions.isEmpty()) {
            throw new EntityExistsException(
                    responseMessageService.getResponseMessage("ALREADY_EXISTS_REGION_NAME", locale));
        }
        return false;
    }

    /**
     * Method to add the new Region to database.
     *
     * @param regionObject the region object
     * @param locale the locale
     * @return the id of the created region, or 0 if it was not saved
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
    public Long addRegion(RegionObject regionObject, String locale) throws ApI18nL10NInvalidDataException {

        // Nothing is saved unless the country list is non-empty and at least one id matches a
        // stored country. Otherwise this throws EntityNotFoundException with EMPTY_COUNTRY_LIST or
        // COUNTRY_NOT_EXIST_ERROR.
        RegionEntity region = new RegionEntity();
        region.setName(regionObject.getValue());
        String loggedInUserName = customUserDetailsService.getLoggedInUserName();
        region.setCreatedBy(loggedInUserName);
        region.setCreatedOn(new Date());
        Set<IdentityObject> countriesIdentity = regionObject.getCountries();
        if (countriesIdentity != null && !countriesIdentity.isEmpty()) {
            List<Long> idList = new ArrayList<>();
            for (IdentityObject object : countriesIdentity) {
                // Ids arrive as strings; a non-numeric id throws NumberFormatException before any
                // write.
                idList.add(Long.parseLong(object.getId()));
            }
            // Only ids found here get linked, so unknown ids are skipped. With ids 1, 2 and 999,
            // where 999 is unknown, two countries are linked.
            Iterable<CountryEntity> countries = countryRepository.findByIdIn(idList);
            if (!Iterables.isEmpty(countries)) {
                // The region is saved first because the link rows need its generated id.
                region = regionRepository.save(region);

                List<RegionCountriesEntity> regionCountryList = new ArrayList<RegionCountriesEntity>();
                if (region != null) {
                    for (CountryEntity countri : countries) {
                        RegionCountriesEntity eaCountry = new RegionCountriesEntity();
                        eaCountry.setRegionId(region.getId());
                        eaCountry.setCountryId(countri.getId());
                        eaCountriesRepository.save(eaCountry);
                        regionCountryList.add(eaCountry);
                    }
                    // The CREATE entries let undoCreatedRegion remove exactly these rows later.
                    getRegionCache().put(region.getId(), region, Operation.CREATE);
                    getRegionCountryCache().put(region.getId(), regionCountryList, Operation.CREATE);
                }
                return (region != null ? region.getId() : 0L);

            }
            throw new EntityNotFoundException(
                    responseMessageService.getResponseMessage("COUNTRY_NOT_EXIST_ERROR", locale));

        }
        throw new EntityNotFoundException(responseMessageService.getResponseMessage("EMPTY_COUNTRY_LIST", locale));
    }

    /**
     * Method to Delete Region.
     *
     * @param id the region id
     * @param locale the locale
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
    public void deleteRegion(Long id, String locale) throws ApI18nL10NInvalidDataException {
        // The region and its links are cached under DELETE before being removed, so
        // undoDeletedRegion can re-create them.
        Optional<RegionEntity> regionOptional = regionRepository.findById(id);
        if (!regionOptional.isEmpty()) {
            RegionEntity region = regionOptional.get();
            List<RegionCountriesEntity> regionCountryList = eaCountriesRepository.findByRegionId(region.getId());
            getRegionCache().put(region.getId(), region, Operation.DELETE);
            getRegionCountryCache().put(region.getId(), regionCountryList, Operation.DELETE);
            if (regionCountryList != null) {
                getRegionCountryCache().put(region.getId(), regionCountryList, Operation.DELETE);
                eaCountriesRepository.deleteAll(regionCountryList);
            }
            regionRepository.delete(regionOptional.get());
        } else {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("EMPTY_REGION", locale));
        }
    }

    /**
     * Validate region.
     *
     * @param id the id
     * @param name the name
     * @param locale the locale
     * @return the boolean
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public Boolean validateRegion(Long id, String name, String locale) throws ApI18nL10NInvalidDataException {
        // Only a changed name is checked against other regions. Keeping the current name passes,
        // even though findByName would match this region itself. The comparison is exact and
        // case-sensitive.
        Optional<RegionEntity> regionOptional = regionRepository.findById(id);
        if (regionOptional.isEmpty()) {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("EMPTY_REGION", locale));
        }
        if (!name.equals(regionOptional.get().getName())) {
            isRegionNameExist(name, locale);
        }
        return true;
    }

    /**
     * Method to Edit Region.
     *
     * @param regionObject the region object
     * @param locale the locale
     * @return true if the region was updated
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
    public Boolean editRegion(RegionObject regionObject, String locale) throws ApI18nL10NInvalidDataException {
        Optional<RegionEntity> regionEntityOptional = regionRepository.findById(Long.parseLong(regionObject.getId()));
        if (regionEntityOptional.isEmpty()) {
            throw new NoResultException(responseMessageService.getResponseMessage("EMPTY_REGION", locale));
        }
        RegionEntity regionEntity = regionEntityOptional.get();
        // A separate RegionEntity built from the loaded one is cached, so the cached object is not
        // the one renamed below.
        RegionEntity regionEntityCache = new RegionEntity(regionEntity);
        getRegionCache().put(regionEntityCache.getId(), regionEntityCache, Operation.UPDATE);
        Set<IdentityObject> countries = regionObject.getCountries();
        if (countries != null && !countries.isEmpty()) {
            List<Long> idList = new ArrayList<Long>();
            for (IdentityObject object : countries) {
                idList.add(Long.parseLong(object.getId()));
            }

            List<Long> oldCountryList = new ArrayList<Long>();
            List<RegionCountriesEntity> eaCountriesList = eaCountriesRepository.findByRegionId(regionEntity.getId());
            // The old link rows are cached for undo before they are deleted below.
            getRegionCountryCache().put(regionEntity.getId(), eaCountriesList, Operation.UPDATE);
            for (RegionCountriesEntity eaCountriesEntity : eaCountriesList) {
                oldCountryList.add(eaCountriesEntity.getCountryId());
            }

            // Both lists are sorted so the equality check ignores order: new [3, 1] equals old [1,
            // 3].
            Collections.sort(idList);
            Collections.sort(oldCountryList);

            // Rejects an edit that changes nothing: the names match after trimming and the country
            // ids are the same. A difference in either one allows the save.
            if (regionObject.getValue().trim().equals(regionEntity.getName().trim()) && idList.equals(oldCountryList)) {
                throw new EntityExistsException(responseMessageService.getResponseMessage("ALREADY_EXISTS_REGION", locale));
            }

            // Edit Region Name And Save
            regionEntity.setName(regionObject.getValue());
            String loggedInUserName = customUserDetailsService.getLoggedInUserName();
            regionEntity.setModifiedBy(loggedInUserName);
            regionEntity.setModifiedOn(new Date());
            regionRepository.save(regionEntity);

            // Links are replaced wholesale rather than diffed. Unlike addRegion, the new ids are
            // not looked up in countryRepository first.
            eaCountriesRepository.deleteAll(eaCountriesList);
            for (Long idList1 : idList) {
                RegionCountriesEntity eaCountry = new RegionCountriesEntity();
                eaCountry.setRegionId(regionEntity.getId());
                eaCountry.setCountryId(idList1);
                eaCountriesRepository.save(eaCountry);
            }

        } else {
            throw new EntityNotFoundException(responseMessageService.getResponseMessage("EMPTY_COUNTRY_LIST", locale));
        }
        return true;
    }

    /**
     * Method to get the list of Regions.
     *
     * @param locale the locale
     * @return the regions sorted by name
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public List<RegionObject> getRegions(String locale) throws ApI18nL10NInvalidDataException {
        Iterable<RegionEntity> regions = regionRepository.findAllByOrderByNameAsc();
        List<RegionObject> regionObjects = new ArrayList<>();
        if (regions != null && !Iterables.isEmpty(regions)) {
            for (RegionEntity region : regions) {
                RegionObject regionObject = new RegionObject();
                regionObject.setId(String.valueOf(region.getId()));
                regionObject.setValue(region.getName());

                // A TreeSet needs IdentityObject to be comparable. It keeps countries in that
                // order and drops entries that compare equal.
                Set<IdentityObject> countries = new TreeSet<IdentityObject>();

                List<RegionCountriesEntity> eaCountriesList = eaCountriesRepository.findByRegionId(region.getId());
                List<Long> countryIdList = new ArrayList<>();
                for (RegionCountriesEntity countryIds : eaCountriesList) {
                    countryIdList.add(countryIds.getCountryId());
                }

                // Link rows whose country no longer exists produce no entry.
                Iterable<CountryEntity> countris = countryRepository.findByIdIn(countryIdList);
                for (CountryEntity country : countris) {
                    IdentityObject object = new IdentityObject();
                    object.setId(String.valueOf(country.getId()));
                    object.setValue(country.getCountryName());
                    countries.add(object);
                }
                regionObject.setCountries(countries);
                regionObjects.add(regionObject);
                // The final order is case-insensitive whatever order the query returned, so
                // "alpha" sorts before "Beta".
                regionObjects.sort((RegionObject obj1, RegionObject obj2) -> obj1.getValue().compareToIgnoreCase(obj2.getValue()));

            }

        }

        return regionObjects;
    }

    /**
     * Method to get a region with its countries for editing.
     *
     * @param regionId the region id
     * @param locale the locale
     * @return the region with its countries
     * @throws ApI18nL10NInvalidDataException the ap i 18 n l10 N invalid data exception
     */
    @Override
    @Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
    public RegionObject getRegionEditData(String regionId, String locale) throws ApI18nL10NInvalidDataException {

        // A non-numeric id throws NumberFormatException; an unknown id throws NoResultException.
        Optional<RegionEntity> regionEntityOptional = regionRepository.findById(Long.parseLong(regionId));
        if (regionEntityOptional.isEmpty()) {
            throw new NoResultException(responseMessageService.getResponseMessage("EMPTY_REGION", locale));
        }
        RegionEntity region = regionEntityOptional.get();
        RegionObject regionObject = new RegionObject();
        regionObject.setId(regionId);
        regionObject.setValue(region.getName());

        // A HashSet, so unlike getRegions the countries come back in no defined order.
        Set<IdentityObject> locations = new HashSet<IdentityObject>();

        List<RegionCountriesEntity> eaCountriesList = eaCountriesRepository.findByRegionId(region.getId());
        List<Long> countryIds = new ArrayList<>();
        for (RegionCountriesEntity eaCountries : eaCountriesList) {
            countryIds.add(eaCountries.getCountryId());
        }

        Iterable<CountryEntity> countris = countryRepository.findByIdIn(countryIds);
        for (CountryEntity country : countris) {
            IdentityObject object = new IdentityObject();
            object.setId(String.valueOf(country.getId()));
            object.setValue(country.getCountryName());
            locations.add(object);
        }
        regionObject.setCountries(locations);

        return regionObject;
    }

    /**
     * Undo created region.
     *
     * @param regionId the region id
     * @param locale the locale
     * @return the region entity
     * @throws InvalidAttributeValueException the invalid attribute value exception
     * @throws ApI18nL10NInvalidDataException the ap I 18 n L 10 N invalid data exception
     */
    @Override
    public RegionEntity undoCreatedRegion(long regionId, String locale)
            throws InvalidAttributeValueException, ApI18nL10NInvalidDataException {
        // Works only while the CREATE entry is still in the cache. Once it is gone, this returns
        // null and changes nothing.
        RegionEntity region = getRegionCache().get(regionId, Operation.CREATE);
        if (region == null) {
            return null;
        }
        // The cached link rows are deleted before the region row.
        List<RegionCountriesEntity> regionCountryList = getRegionCountryCache().get(region.getId(), Operation.CREATE);
        if (regionCountryList != null) {
            eaCountriesRepository.deleteAll(regionCountryList);
        }
        regionRepository.delete(region);
        // The entries are removed so that a second undo returns null.
        getRegionCache().remove(region.getId(), Operation.CREATE);
        getRegionCountryCache().remove(region.getId(), Operation.CREATE);
        return region;
    }

    /**
     * Undo deleted region.
     *
     * @param regionId the region id
     * @param locale the locale
     * @return the region entity
     * @throws InvalidAttributeValueException the invalid attribute value exception
     * @throws ApI18nL10NInvalidDataException the ap I 18 n L 10 N invalid data exception
     */
    @Override
    public RegionEntity undoDeletedRegion(long regionId, String locale)
            throws InvalidAttributeValueException, ApI18nL10NInvalidDataException {
        // Works only while the DELETE entry is still cached; otherwise this returns null and
        // changes nothing.
        RegionEntity region = getRegionCache().get(regionId, Operation.DELETE);
        if (region == null) {
            return null;
        }
        List<RegionCountriesEntity> regionCountryList = getRegionCountryCache().get(regionId, Operation.DELETE);
        region = regionRepository.save(region);
        // New link rows take the id returned by save, not the region id stored in the cached rows.
        for (RegionCountriesEntity countri : regionCountryList) {
            RegionCountriesEntity eaCountry = new RegionCountriesEntity();
            eaCountry.setRegionId(region.getId());
            eaCountry.setCountryId(countri.getCountryId());
            eaCountriesRepository.save(eaCountry);
        }
        getRegionCache().remove(regionId, Operation.DELETE);
        getRegionCountryCache().remove(regionId, Operation.DELETE);

        return region;
    }

    /**
     * Undo edited region.
     *
     * @param regionId the region id
     * @param locale the locale
     * @return the region entity
     * @throws InvalidAttributeValueException the invalid attribute value exception
     * @throws ApI18nL10NInvalidDataException the ap I 18 n L 10 N invalid data exception
     */
    @Override
    public RegionEntity undoEditedRegion(long regionId, String locale)
            throws InvalidAttributeValueException, ApI18nL10NInvalidDataException {
        // Restores the pre-edit name from the cached object and replaces the current links with
        // the cached pre-edit ones.
        RegionEntity region = getRegionCache().get(regionId, Operation.UPDATE);
        if (region == null) {
            return null;
        }
        List<RegionCountriesEntity> regionCountryListCache = getRegionCountryCache().get(regionId, Operation.UPDATE);
        // Delete the currently created regionCountries
        List<RegionCountriesEntity> regionCountryList = eaCountriesRepository.findByRegionId(region.getId());
        eaCountriesRepository.deleteAll(regionCountryList);

        region = regionRepository.save(region);
        for (RegionCountriesEntity countri : regionCountryListCache) {
            RegionCountriesEntity eaCountry = new RegionCountriesEntity();
            eaCountry.setRegionId(region.getId());
            eaCountry.setCountryId(countri.getCountryId());
            eaCountriesRepository.save(eaCountry);
        }
        getRegionCache().remove(region.getId(), Operation.UPDATE);
        getRegionCountryCache().remove(region.getId(), Operation.UPDATE);
        return region;
    }
}
