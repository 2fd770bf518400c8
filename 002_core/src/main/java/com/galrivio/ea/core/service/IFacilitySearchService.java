package com.galrivio.ea.core.service;

import com.galrivio.ap.services.exception.SearchExecuteEmptyResultException;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.OvermaxReportRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchOptionsDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.OverMaxSearchReponseDTO;
import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.management.InvalidAttributeValueException;

import org.json.JSONException;

/**
 * This interface defines facilities search related operations
 */
public interface IFacilitySearchService {

	/**
	 * This method returns all search options
	 * 
	 * @return SearchOptionsDTO with list of search options
	 * @throws ApI18nL10NInvalidDataException
	 * @throws JSONException
	 */
	public SearchOptionsDTO getSearchOptions(String language) throws ApI18nL10NInvalidDataException, JSONException;

	/**
	 * This method creates search request
	 * 
	 * @param searchDTO
	 * @param pageNumber
	 * @param pageSize
	 * @param facilityOffset
	 * @param locale
	 * @return DataDTO
	 * @throws InvalidAttributeValueException
	 * @throws SearchExecuteEmptyResultException
	 * @throws ParseException
	 */

	public DataDTO getSearchResponseData(EnterpriseSearchDTO searchDTO, Integer pageNumber, Integer pageSize, Long facilityOffset,
			String locale) throws ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException, IOException,
			JSONException, SearchExecuteEmptyResultException;

	/**
	 * This method saveSearchData.
	 * 
	 * @param responseData
	 *            Set<IdentityObject>
	 * @param requestId
	 *            String
	 * @param queryType
	 *            String
	 * @param locale
	 *            String
	 * @return Long
	 * @throws IOException
	 * @throws ApI18nL10NInvalidDataException
	 */
	public Long saveSearchData(Set<IdentityObject> responseData, String requestId, String queryType, String locale)
			throws ApI18nL10NInvalidDataException, IOException;

	/**
	 * This method returns all search data for given request ID
	 * 
	 * @param pageNumber
	 *            Integer
	 * @param pageSize
	 *            Integer
	 * @param sortAttribute
	 *            String
	 * @param sortDirection
	 *            String
	 * @param requestId
	 *            String
	 * @param locale
	 * @return List<RowDataDTO>
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 * @throws ParseException
	 * @throws SearchExecuteEmptyResultException
	 */
	public List<RowDataDTO> getSearchData(Integer pageNumber, Integer pageSize, String sortAttribute, String sortDirection,
			String requestId, String locale) throws ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException,
			IOException, SearchExecuteEmptyResultException;;

	/**
	 * This method returns the number of search results found
	 * 
	 * @param requestId
	 *            String
	 * @param facilityId
	 *            Long
	 * @return Long: number of search results found
	 */
	public Long getFacilityDBCount(String requestId, Long facilityId);

	/**
	 * This method returns the search data based on the give webtabID
	 * 
	 * @param requestId
	 */
	public List<SearchDataEntity> getFacilitySearchByRequestId(String requestId);

	/**
	 * This method deletes all search data for given request id
	 * 
	 * @param requestId
	 *            String
	 * @return Boolean: true if records deleted successfully else false
	 */
	public Boolean deleteSearchData(String requestId);

	/**
	 * This method deletes all search data before given date
	 * 
	 * @param prevDate
	 *            Date
	 */
	public void deleteSearchData(Date prevDate);

	/**
	 * This method deletes search data for given user ID
	 * 
	 * @param userId
	 *            Long
	 * @return Boolean: true if records deleted successfully else false
	 */
	public Boolean deleteUserDataById(Long userId);

	/**
	 * This method converts date value present in search query to UTC date
	 * 
	 * @param searchQueryDTO
	 *            SearchQueryDTO
	 * @return SearchQueryDTO
	 * @throws ParseException
	 */
	public SearchQueryDTO convertDate(SearchQueryDTO searchQueryDTO) throws ParseException;

	/**
	 * This method returns list of sort columns
	 * 
	 * @return List<String>
	 * @throws IOException
	 * @throws InvalidAttributeValueException
	 */
	public List<String> getSortAttributes(String tableKey) throws InvalidAttributeValueException, IOException;

	/**
	 * This method returns list of unit systems
	 * 
	 * @param language
	 * @throws JSONException
	 */
	public String getUnitSystemList(String language) throws JSONException;

	/**
	 * This method verifies whether cache is allowed
	 * 
	 * @return true if caching is allowed else false
	 */
	public boolean isCacheEnabled();

	/*
	 * This method enables cache
	 */
	public void enableCache();

	/*
	 * This method disables cache
	 */
	public void disableCache();

	/*
	 * This method clears memory
	 */
	public void reclaimTableMemory();

      /**
       * Unlike getSearchResponseData, this variant takes no start page, page size or facility
       * count and does not declare ParseException. It returns an OverMaxSearchReponseDTO instead
       * of a paged DataDTO. That same DTO type is what saveSearchDataV2 accepts, so a response
       * from here can be passed on to be saved together with its facilities, search name, query
       * and user ID.
       */
      OverMaxSearchReponseDTO getSearchResponseDataV2(EnterpriseSearchDTO searchRequest,
                  String language) throws ApI18nL10NInvalidDataException, InvalidAttributeValueException, IOException,
            JSONException, SearchExecuteEmptyResultException;

	/**
	 * This method saves search data.
	 * 
	 * @param responseData
	 *            Set<IdentityObject>
	 * @param requestId
	 *            String
	 * @param queryType
	 *            String
	 * @param searchReponse
	 *            OverMaxSearchReponseDTO
	 * @param locale
	 *            String
	 * @throws IOException
	 * @throws ApI18nL10NInvalidDataException
	 */
      void saveSearchDataV2(Set<IdentityObject> responseData, String requestId,
                  String queryType, OverMaxSearchReponseDTO searchReponse, String locale)
            throws ApI18nL10NInvalidDataException, IOException;

      /**
       * Returns the report as a String for the given request and language. InvalidRequestException
       * is the only checked exception, so callers handle a rejected report request through that
       * exception alone rather than through an empty or null result.
       */
      String overMaxSearchReport(OvermaxReportRequestDTO overmaxDTO, String lang) throws InvalidRequestException;

      /**
       * Date-based purge for the over-max search data, matching deleteSearchData(Date) for
       * ordinary search data. Nothing is returned, so callers cannot tell whether any rows were
       * removed. Keep the two cleanups in step when changing retention rules, since each covers
       * only its own data.
       */
      void deleteOverMaxSearchData(Date prevDate);

}
