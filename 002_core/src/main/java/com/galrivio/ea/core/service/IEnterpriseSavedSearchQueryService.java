package com.galrivio.ea.core.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSavedSearchQueryDTO;
import com.galrivio.ea.core.service.exception.EnterpriseSavedSearchQueryException;

import java.util.List;

/**
 * Saved queries are found, deleted and checked by Integer id, but updateSavedQuery takes its id as
 * a String.
 */
public interface IEnterpriseSavedSearchQueryService {
    
    /**
     * To save the Saved Query
     *
     * @param query Object with query data to save
     */
    public void save(EnterpriseSavedSearchQueryDTO query) throws BaseException;

    /**
     * To find all the Saved Query
     *
     * @return List<EnterpriseSavedSearchQueryDTO> List of query object
     * @exception EnterpriseSavedSearchQueryException Error for no data found
     */
    List<EnterpriseSavedSearchQueryDTO> getAllSavedQuery() throws EnterpriseSavedSearchQueryException;

    /**
     * To find one Saved Query by ID
     *
     * @param id ID of Saved Query
     * @return EnterpriseSavedSearchQueryDTO Object with queried data
     */
    EnterpriseSavedSearchQueryDTO getOneSavedQueryById(Integer id) throws EnterpriseSavedSearchQueryException;

    /**
     * To update Saved Query by ID
     *
     * @param id ID of Saved Query
     * @param savedQuery saved query object
     */
    public void updateSavedQuery(String id, EnterpriseSavedSearchQueryDTO savedQuery)
            throws EnterpriseSavedSearchQueryException;

    /**
     * To delete Saved Query by ID
     *
     * @param id ID of Saved Query.
     */
    public void deleteOneSavedQueryById(Integer id) throws EnterpriseSavedSearchQueryException;

    /**
     * Returns a boxed Boolean and declares the same checked exception as the lookup methods.
     */
    public Boolean isExist(Integer id) throws EnterpriseSavedSearchQueryException;
}
