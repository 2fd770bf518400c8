package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.ruleengine.FacilityInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.StatInfoDTO;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * This interface defines facilities summary related operations
 */
public interface IFacilitySummaryService {
	/**
	 * This method returns facility summary
	 * 
	 * @param language
	 * @return Map<String, FacilitySummaryDataObject>
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 */
	public Map<String, FacilitySummaryDataObject> getFacilitySummaryDataStatus(String language) throws ApI18nL10NInvalidDataException,
			IOException;

	/**
	 * This method gets all facility info
	 * 
	 * @param language
	 * @return List<FacilityInfoDTO>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<FacilityInfoDTO> getAllFacilityInfo(String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method gets facility statistics
	 * 
	 * @param id
	 *            String
	 * @param locale
	 * @return List<StatInfoDTO>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<StatInfoDTO> getStatInfo(String id, String locale) throws ApI18nL10NInvalidDataException;

	/**
	 * This method returns the common statistics/conditions/generic data
	 * 
	 * @param facilityIds
	 * @param language
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<StatInfoDTO> getCommonStatInfo(String[] facilityIds, String language) throws ApI18nL10NInvalidDataException;
}
