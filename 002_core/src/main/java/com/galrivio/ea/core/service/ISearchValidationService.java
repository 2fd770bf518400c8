package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.SearchErrorDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.text.ParseException;
import java.util.List;

/**
 * This interface defines search validation related operations
 */
public interface ISearchValidationService {

	/**
	 * This method validates search request
	 * 
	 * @param searchQueryDTO
	 * @param language
	 * @throws InvalidRequestException
	 * @throws ApI18nL10NInvalidDataException
	 * @throws ParseException
	 */
	public SearchQueryDTO validateSearchRequest(SearchQueryDTO searchQueryDTO, String language) throws InvalidRequestException,
			ApI18nL10NInvalidDataException, ParseException;

	/**
	 * This method validates search query
	 * 
	 * @param searchQueryDTO
	 * @param language
	 * @return List<SearchErrorDTO>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<SearchErrorDTO> validateSearchQuery(SearchQueryDTO searchQueryDTO, String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method validates barcode types in search query
	 * 
	 * @param barcode
	 * @param language
	 * @return List<SearchErrorDTO>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<SearchErrorDTO> validateBarcodeType(String barcode, String language) throws ApI18nL10NInvalidDataException;

	/**
	 * This method validates dimension types in search options
	 * 
	 * @param minLength
	 *            String
	 * @param maxLength
	 *            String
	 * @param minHeight
	 *            String
	 * @param maxHeight
	 *            String
	 * @param minWidth
	 *            String
	 * @param maxWidth
	 *            String
	 * @param locale
	 *            String
	 * @return List<SearchErrorDTO>
	 * @throws ApI18nL10NInvalidDataException
	 */
	public List<SearchErrorDTO> validateDimensionType(String minLength, String maxLength, String minHeight, String maxHeight, String minWidth,
			String maxWidth, String locale) throws ApI18nL10NInvalidDataException;

}
