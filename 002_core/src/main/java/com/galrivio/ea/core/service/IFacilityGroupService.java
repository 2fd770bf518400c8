package com.galrivio.ea.core.service;

import com.galrivio.ap.cache.Operation;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.FacilityGroupObject;

import java.util.List;

/**
 * Facility group operations take a locale, which is passed along with each request.
 * addFacilityGroup returns a Long, and its isValidationRequired flag chooses whether the group is
 * validated before it is added. The two undo methods return a FacilityGroupEntity:
 * undoCreatedFacilityGroup works from a group id, while undoEditedOrDeletedFacilityGroup also
 * takes a cache Operation holding the data for the undo.
 */
public interface IFacilityGroupService {

  /**
   * To add facility group
   *
   * @param facilityGroupObject facilityGroup object
   * @param locale language info
   * @param isItAutoCreatedGroup whether the summary poll creates the group
   * @return Long
   * @throws ApI18nL10NInvalidDataException error
   * @throws InvalidRequestException error
   */
  public Long addFacilityGroup(
      FacilityGroupObject facilityGroupObject, String locale, boolean isItAutoCreatedGroup)
      throws ApI18nL10NInvalidDataException, InvalidRequestException;

  /**
   * To fetch all the existing facility group
   *
   * @param locale language info
   * @return List<FacilityGroupObject>
   * @throws ApI18nL10NInvalidDataException error
   */
  public List<FacilityGroupObject> getFacilityGroups(String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * To check whether group name is exist or not
   *
   * @param groupName group name to check
   * @param locale language info
   * @return Boolean
   * @throws ApI18nL10NInvalidDataException error
   */
  public Boolean isExistGroupName(String groupName, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * To validate all the parameter while accessing facility group
   *
   * @param groupId group id
   * @param groupName group name
   * @param locale language info
   * @return Boolean
   * @throws ApI18nL10NInvalidDataException error
   */
  public Boolean validateFacilityGroup(Long groupId, String groupName, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * To edit any existing facility group
   *
   * @param facilityGroup facilityGroup object
   * @param locale language info
   * @return Boolean
   * @throws ApI18nL10NInvalidDataException error
   */
  public Boolean editFacilityGroup(FacilityGroupObject facilityGroup, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * delete facility group
   *
   * @param facilityGroupId facilityGroupId
   * @param locale language info
   * @throws ApI18nL10NInvalidDataException error
   */
  public void deleteFacilityGroup(Long facilityGroupId, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * To get edit data of a facility group
   *
   * @param id facility group id
   * @param locale language info
   * @return FacilityGroupObject
   * @throws ApI18nL10NInvalidDataException error
   */
  public FacilityGroupObject getFacilityGroupEditData(Long id, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * to undo the created facility in case of any internal error
   *
   * @param id facility group id
   * @param locale language info
   * @throws ApI18nL10NInvalidDataException error
   */
  public FacilityGroupEntity undoCreatedFacilityGroup(Long id, String locale)
      throws ApI18nL10NInvalidDataException;

  /**
   * to undo the failed deleted or edited facility in case of any internal error
   *
   * @param groupId facility group id
   * @param locale language info
   * @param operation data for undo operation
   * @throws ApI18nL10NInvalidDataException error
   */
  public FacilityGroupEntity undoEditedOrDeletedFacilityGroup(
      Long groupId, String locale, Operation operation) throws ApI18nL10NInvalidDataException;
}
