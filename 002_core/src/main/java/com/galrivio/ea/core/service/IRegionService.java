package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.service.objects.RegionObject;

import java.util.List;

import javax.management.InvalidAttributeValueException;

/**
 * This interface defines region related operations
 */
public interface IRegionService {

	/**
	 * This method is used to get isRegionName exist or Not
	 * 
	 * @param regionName
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Boolean isRegionNameExist(String regionName, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to add new region
	 * 
	 * @param regionObject
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Long addRegion(RegionObject regionObject, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to delete region
	 * 
	 * @param id
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public void deleteRegion(Long id, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to find the region is exist or not
	 * 
	 * @param regionId
	 * @param regionName
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Boolean validateRegion(Long regionId, String regionName, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to edit region object
	 * 
	 * @param regionObject
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Boolean editRegion(RegionObject regionObject, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to retrieve all region list
	 * 
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<RegionObject> getRegions(String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to get region object based on the region Id and locale
	 * 
	 * @param regionId
	 * @param locale
	 * @throws ApI18nL10NInvalidDataException
	 */
	public RegionObject getRegionEditData(String regionId, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method is used to revert created region
	 * 
	 * @param regionId
	 * @param locale
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public RegionEntity undoCreatedRegion(long regionId, String locale) throws InvalidAttributeValueException, ApI18nL10NInvalidDataException;

	/**
	 * This method is used to revert deleted region
	 * 
	 * @param regionId
	 * @param locale
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public RegionEntity undoDeletedRegion(long regionId, String locale) throws InvalidAttributeValueException, ApI18nL10NInvalidDataException;

	/**
	 * This method is used to revert edited region
	 * 
	 * @param regionId
	 * @param locale
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public RegionEntity undoEditedRegion(long regionId, String locale) throws InvalidAttributeValueException, ApI18nL10NInvalidDataException;
}
