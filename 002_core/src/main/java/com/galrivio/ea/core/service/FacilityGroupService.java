/*
 * Creates, lists, validates, edits and deletes facility groups through the group and facility
 * repositories, and reports each rejection as an exception carrying a localized message from the
 * response message service. Create, edit and delete also store a group entity in an LRU cache
 * keyed by group id and an Operation. The two undo methods read that cache back: undo of a create
 * deletes the stored group, and undo of an edit or delete saves the stored snapshot again. An undo
 * therefore finds something only after the matching operation has put an entry into this
 * instance's cache.
 */
package com.galrivio.ea.core.service;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.galrivio.ap.cache.ApLRUCache;
import com.galrivio.ap.cache.Operation;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.constants.ConfigurationConstants;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityGroupRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.FacilityGroupObject;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * This class is being used as a application layer of the facility group
 * management.
 * 
 */
@Service
public class FacilityGroupService implements IFacilityGroupService {

	@Autowired
	private IFacilityGroupRepository facilityGroupRepository;

	@Autowired
	private IFacilityRepository facilityRepository;

	@Autowired
	private IResponseMessageService responseMessageService;

	@Autowired
	private IApLoginCustomUserDetailsService customUserDetailsService;

	/**
	 * Holds the undo snapshots; every read and write in this class goes through
	 * getFacilityGroupCache rather than this field.
	 */
	private ApLRUCache<FacilityGroupEntity> facilityGroupCache;

	/**
	 * @return the facilityGroupCache, created on first use
	 */
	public ApLRUCache<FacilityGroupEntity> getFacilityGroupCache() {
		// Creates the cache on the first call and returns that same instance on later calls.
		return facilityGroupCache = (facilityGroupCache == null) ? new ApLRUCache<FacilityGroupEntity>()
				: facilityGroupCache;
	}

	/**
	 * add new facility group to the iconic enterprise
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public Long addFacilityGroup(FacilityGroupObject facilityGroupObject, String locale, boolean isItAutoCreatedGroup)
			throws ApI18nL10NInvalidDataException, InvalidRequestException {
		FacilityGroupEntity facilityGroup = new FacilityGroupEntity();
		facilityGroup.setGroupName(facilityGroupObject.getFacilityGroupName());
		String loggedInUserName = null;
		// Auto-created groups are attributed to the fixed name "HeartBeat" instead of the
		// logged-in user.
		if (isItAutoCreatedGroup) {
			loggedInUserName = "HeartBeat";
		} else {
			loggedInUserName = customUserDetailsService.getLoggedInUserName();
		}
		facilityGroup.setCreatedBy(loggedInUserName);
		facilityGroup.setCreatedOn(new Date());

		Set<IdentityObject> facilityIndentities = facilityGroupObject.getFacilities();
		if (facilityIndentities != null && !facilityIndentities.isEmpty()) {
			List<Long> idList = new ArrayList<Long>();
			for (IdentityObject object : facilityIndentities) {
				// Each submitted id is parsed as a long, so a non-numeric id fails with
				// NumberFormatException before any message lookup.
				Optional<FacilityEntity> facilityEntityOptional = facilityRepository
						.findById(Long.valueOf(Long.parseLong(object.getId())));
				if (facilityEntityOptional.isEmpty()) {
					throw new InvalidRequestException(
							this.responseMessageService.getResponseMessage("INVALID_PRODUCT_ID", locale));
				}
				FacilityEntity facility = facilityEntityOptional.get();
				// The stored name must match the submitted value ignoring case, so id "7" with
				// value "plant a" passes when facility 7 is named "Plant A".
				if (!facility.getFacilityName().equalsIgnoreCase(object.getValue())) {
					throw new InvalidRequestException(
							this.responseMessageService.getResponseMessage("INVALID_PRODUCT_NAME", locale));
				}
				idList.add(Long.valueOf(Long.parseLong(object.getId())));
			}
			// After every id has been checked one by one, all facilities are loaded again in a
			// single query to fill the group's set.
			Iterable<FacilityEntity> facilities = facilityRepository.findByIdIn(idList);
			if (Iterables.isEmpty(facilities)) {
				throw new EntityNotFoundException(
						this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_LIST", locale));
			}
			facilityGroup.setFacility(Sets.newHashSet(facilities));
			// The saved entity is reassigned because the returned instance carries the generated
			// id used as the cache key.
			facilityGroup = facilityGroupRepository.save(facilityGroup);
			// Records the new group under CREATE so undoCreatedFacilityGroup can delete it later.
			getFacilityGroupCache().put(facilityGroup.getId(), facilityGroup, Operation.CREATE);
		} else {
			// A null or empty facility set is rejected, so a group is never created without
			// facilities.
			throw new EntityNotFoundException(this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_LIST", locale));
		}
		return facilityGroup != null ? facilityGroup.getId().longValue() : 0l;
	}

	/**
	 * get all existing facility group of the iconic enterprise
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
	public List<FacilityGroupObject> getFacilityGroups(String locale) throws ApI18nL10NInvalidDataException {
		Iterable<FacilityGroupEntity> facilityGroups = facilityGroupRepository.findAll();
		List<FacilityGroupObject> facilityGroupObjects = new ArrayList<>();
		if (facilityGroups != null && !Iterables.isEmpty(facilityGroups)) {
			for (FacilityGroupEntity facilityGroup : facilityGroups) {
				FacilityGroupObject facilityGroupObject = new FacilityGroupObject();
				facilityGroupObject.setGroupId(String.valueOf(facilityGroup.getId()));
				facilityGroupObject.setFacilityGroupName(facilityGroup.getGroupName());
				Set<IdentityObject> facilities = new HashSet<>();
				for (FacilityEntity facility : facilityGroup.getFacility()) {
					// Only facilities whose active flag equals the configured true value are
					// listed.
					if (facility.getIsActive() == ConfigurationConstants.BOOLEAN_ICON_TRUE) {
						// The URL-carrying subtype is used here, unlike getFacilityGroupEditData,
						// which returns plain identities.
						IdentityObjectWithUrl object = new IdentityObjectWithUrl();
						object.setId(String.valueOf(facility.getId()));
						object.setValue(facility.getFacilityName());
						object.setProductUrl(facility.getUrl());
						facilities.add(object);
					}
				}
				// A group with no active facility gets one placeholder entry with id "-1" and a
				// localized message, so its set is never empty.
				if (facilities.isEmpty()) {
					facilities.add(new IdentityObject("-1",
							this.responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT_FOUND", locale)));
				}
				facilityGroupObject.setFacilities(facilities);
				facilityGroupObjects.add(facilityGroupObject);
			}
		}
		return facilityGroupObjects;
	}

	/**
	 * check whether entered facility group name is already exist in the list of
	 * facility group
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
	public Boolean isExistGroupName(String groupName, String locale) throws ApI18nL10NInvalidDataException {
		// The method never returns true; an existing name throws EntityExistsException and a free
		// name returns false.
		FacilityGroupEntity facilityGroups = facilityGroupRepository.findByGroupName(groupName);
		if (facilityGroups != null) {
			throw new EntityExistsException(
					this.responseMessageService.getResponseMessage("ALREADY_EXISTS_PRODUCT_GROUP_NAME", locale));
		}
		return false;
	}

	/**
	 * check whether entered facility group is correct or not
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
	public Boolean validateFacilityGroup(Long id, String groupName, String locale) throws ApI18nL10NInvalidDataException {
		// String.valueOf of a non-null Long always yields digits, so in practice only a null id
		// reaches the else branch.
		if (id != null && !String.valueOf(id).equals("")) {
			Optional<FacilityGroupEntity> facilityGroupOptional = facilityGroupRepository.findById(id);
			if (facilityGroupOptional.isEmpty()) {
				throw new EntityNotFoundException(
						this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP", locale));
			} else if (!groupName.equalsIgnoreCase(facilityGroupOptional.get().getGroupName())) {
				this.isExistGroupName(groupName, locale);
			}
		} else {
			throw new EntityNotFoundException(
					this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP_ID", locale));
		}
		return true;
	}

	/**
	 * edit the name and the facilities of an existing facility group
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public Boolean editFacilityGroup(FacilityGroupObject groupObject, String locale) throws ApI18nL10NInvalidDataException {
		Optional<FacilityGroupEntity> facilityGroupEntityOptional = facilityGroupRepository
				.findById(Long.valueOf(Long.parseLong(groupObject.getGroupId())));
		if (facilityGroupEntityOptional.isEmpty()) {
			throw new NoResultException(
					this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP", locale));
		}
		FacilityGroupEntity facilityGroup = facilityGroupEntityOptional.get();
		// Copies the group before any change so the pre-edit state can be cached for undo.
		FacilityGroupEntity facilityGroupCache = new FacilityGroupEntity(facilityGroup);
		Set<IdentityObject> facilityIndentities = groupObject.getFacilities();
		if (facilityIndentities != null && !facilityIndentities.isEmpty()) {
			// TreeSet sorts and removes duplicate ids, so submitted {5,3} equals stored {3,5} in
			// the no-change check below.
			TreeSet<Long> idList = new TreeSet<>();
			for (IdentityObject object : facilityIndentities) {
				idList.add(Long.parseLong(object.getId()));
			}
			TreeSet<Long> oldFacilityList = new TreeSet<>();
			for (FacilityEntity facility : facilityGroup.getFacility()) {
				oldFacilityList.add(facility.getId());
			}
			// Reloads the old facilities into the snapshot and caches it under UPDATE before the
			// new ids are validated. A rejected edit therefore still leaves an UPDATE entry.
			Set<FacilityEntity> cacheFacilities = facilityRepository.findByIdIn(new ArrayList<Long>(oldFacilityList));
			facilityGroupCache.setFacility(cacheFacilities);
			getFacilityGroupCache().put(facilityGroup.getId(), facilityGroupCache, Operation.UPDATE);

			Iterable<FacilityEntity> facilities = facilityRepository.findByIdIn(new ArrayList<Long>(idList));
			// A shorter result means some ids were not found; for ids {3,5,9} with 9 missing, size
			// 2 differs from 3.
			if (Iterables.size(facilities) != idList.size()) {
				throw new EntityNotFoundException(
						this.responseMessageService.getResponseMessage("INVALID_PRODUCT_ID", locale));
			}

			// Rejects an edit that keeps the exact name, compared case-sensitively, and the same
			// facility ids.
			if (groupObject.getFacilityGroupName().equals(facilityGroup.getGroupName()) && idList.equals(oldFacilityList)) {
				throw new EntityExistsException(
						this.responseMessageService.getResponseMessage("ALREADY_EXISTS_PRODUCT_GROUP", locale));
			}

			facilityGroup.setGroupName(groupObject.getFacilityGroupName());
			facilityGroup.setFacility(Sets.newHashSet(facilities));
			// Unlike addFacilityGroup, edits are always attributed to the logged-in user.
			String loggedInUserName = customUserDetailsService.getLoggedInUserName();
			facilityGroup.setModifiedBy(loggedInUserName);
			facilityGroup.setModifiedOn(new Date());
			facilityGroupRepository.save(facilityGroup);
		} else {
			throw new EntityNotFoundException(this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_LIST", locale));
		}
		return true;
	}

	/**
	 * delete a particular group of facilities
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public void deleteFacilityGroup(Long id, String locale) throws ApI18nL10NInvalidDataException {
		Optional<FacilityGroupEntity> facilityGroupOptional = facilityGroupRepository.findById(id);
		if (facilityGroupOptional.isEmpty()) {
			throw new EntityNotFoundException(
					this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP", locale));
		}
		FacilityGroupEntity facilityGroup = facilityGroupOptional.get();
		// The entity is cached under DELETE before removal so undoEditedOrDeletedFacilityGroup can
		// save it back.
		getFacilityGroupCache().put(facilityGroup.getId(), facilityGroup, Operation.DELETE);
		facilityGroupRepository.delete(facilityGroupOptional.get());
	}

	/**
	 * Returns every facility of the group, active or not, as plain id and name pairs, for the edit
	 * form.
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
	public FacilityGroupObject getFacilityGroupEditData(Long groupId, String locale) throws ApI18nL10NInvalidDataException {
		Optional<FacilityGroupEntity> facilityGroupEntityOptional = facilityGroupRepository.findById(groupId);

		if (facilityGroupEntityOptional.isEmpty()) {
			throw new NoResultException(
					this.responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP", locale));
		}

		FacilityGroupEntity facilityGroup = facilityGroupEntityOptional.get();
		FacilityGroupObject facilityGroupObject = new FacilityGroupObject();
		// The id is taken from the argument; it matches the entity's id because the lookup used
		// it.
		facilityGroupObject.setGroupId(groupId.toString());
		facilityGroupObject.setFacilityGroupName(facilityGroup.getGroupName());
		Set<IdentityObject> facilities = new HashSet<>();
		for (FacilityEntity facility : facilityGroup.getFacility()) {
			IdentityObject object = new IdentityObject();
			object.setId(String.valueOf(facility.getId()));
			object.setValue(facility.getFacilityName());
			facilities.add(object);
		}
		facilityGroupObject.setFacilities(facilities);
		return facilityGroupObject;
	}

	/**
	 * delete the created facility group when operation is unsuccessful
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public FacilityGroupEntity undoCreatedFacilityGroup(Long groupId, String locale) throws ApI18nL10NInvalidDataException {
		// Returns null when no CREATE entry exists for the id, for example if the group was never
		// created through this instance.
		FacilityGroupEntity facilityGroup = getFacilityGroupCache().get(groupId, Operation.CREATE);
		if (facilityGroup == null) {
			return null;
		}
		facilityGroupRepository.delete(facilityGroup);
		// The entry is removed after the delete, so a second undo for the same id returns null.
		getFacilityGroupCache().remove(groupId, Operation.CREATE);
		return facilityGroup;
	}

	/**
	 * restore the cached state of an edited or deleted facility group
	 */
	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public FacilityGroupEntity undoEditedOrDeletedFacilityGroup(Long groupId, String locale, Operation operation)
			throws ApI18nL10NInvalidDataException {
		// The operation picks which snapshot to restore: UPDATE holds the pre-edit copy, DELETE
		// the removed entity.
		FacilityGroupEntity facilityGroup = getFacilityGroupCache().get(groupId, operation);
		if (facilityGroup == null) {
			return null;
		}
		// Saving the snapshot writes back the earlier name and facilities for an edit, or persists
		// the removed group again for a delete.
		facilityGroupRepository.save(facilityGroup);
		// Removing the entry means each snapshot is restored at most once.
		getFacilityGroupCache().remove(groupId, operation);
		return facilityGroup;
	}

}
