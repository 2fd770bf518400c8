/*
 * Stores, lists, reads, updates and deletes saved search queries for the logged-in user,
 * converting between DTOs and entities with the converter and checking input with the validator.
 * Reading, updating and deleting a single query all go through checkOwnership, which loads all of
 * the current user's saved queries and requires the target to be among them. IOExceptions from the
 * converter are wrapped in EnterpriseSavedSearchQueryException with a short message.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSavedSearchQueryDTO;
import com.galrivio.ea.core.converter.EnterpriseSavedSearchQueryConverter;
import com.galrivio.ea.core.db.rdbms.entity.EnterpriseSavedSearchQueryEntity;
import com.galrivio.ea.core.db.rdbms.repository.IEnterpriseSavedSearchQueryRepository;
import com.galrivio.ea.core.service.exception.EnterpriseSavedSearchQueryException;
import com.galrivio.ea.core.validator.EnterpriseSavedSearchQueryValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Class is used as a service layer.
 */
@Service
public class EnterpriseSavedSearchQueryService implements IEnterpriseSavedSearchQueryService {
  
  /**
   * Autowried repository.
   */
  @Autowired
  private IEnterpriseSavedSearchQueryRepository savedSearchQueryRepo;
  
  /**
   * Autowired Converter.
   */
  @Autowired
  private EnterpriseSavedSearchQueryConverter converter;
  
  /**
   * Autowried Validator.
   */
  @Autowired
  private EnterpriseSavedSearchQueryValidator validator;
  
  /**
   * Autowired CustomUserDetailsService.
   */
  @Autowired
  private IApLoginCustomUserDetailsService customUserDetailsService;
  
  @Override
  @Transactional
  public void save(EnterpriseSavedSearchQueryDTO savedQuery) throws BaseException {
    try {
      // Validation runs before conversion, so input the validator rejects never reaches the
      // repository.
      validator.validate(savedQuery);
      savedSearchQueryRepo.save(converter.convert(savedQuery));
    } catch (IOException e) {
      throw new EnterpriseSavedSearchQueryException("Exception while saving the data. ");
    }
  }

  @Override
  @Transactional  
  public List<EnterpriseSavedSearchQueryDTO> getAllSavedQuery() throws EnterpriseSavedSearchQueryException {
    List<EnterpriseSavedSearchQueryDTO> savedSearchQueryDTO = new ArrayList<>();
    String userName = customUserDetailsService.getLoggedInUserName();
    
    // A null or empty user name stops here, before getUsersSavedQueries is called with it.
    if(StringUtils.isEmpty(userName)) {
      throw new EnterpriseSavedSearchQueryException(
          "Access Denied. Logged in user validation error.");
    }
    
    Iterable<EnterpriseSavedSearchQueryEntity> savedQueries = savedSearchQueryRepo.getUsersSavedQueries(userName);
    try {
      for (EnterpriseSavedSearchQueryEntity enterpriseSavedSearchQueryEntity : savedQueries) {
        savedSearchQueryDTO.add(converter.convert(enterpriseSavedSearchQueryEntity));
      }
      return savedSearchQueryDTO;
    } catch (IOException e) {
      throw new EnterpriseSavedSearchQueryException("Exception while converting the data.");
    }
  }


  @Override
  @Transactional
  public EnterpriseSavedSearchQueryDTO getOneSavedQueryById(Integer id) throws EnterpriseSavedSearchQueryException {
    // Any failure is rewrapped with the same generic fetch message. This includes an absent id,
    // where Optional.get throws NoSuchElementException, and a failed ownership check.
    try {
      EnterpriseSavedSearchQueryEntity savedQueryEntity = savedSearchQueryRepo.findById(id).get();
      checkOwnership(savedQueryEntity);
      return converter.convert(savedQueryEntity);
    } catch (Exception e) {
      throw new EnterpriseSavedSearchQueryException("Exception while fetching the data. ");
    }
  }

  @Override
  @Transactional
  public void updateSavedQuery(String queryId, EnterpriseSavedSearchQueryDTO savedQuery)
      throws EnterpriseSavedSearchQueryException {
    validator.validate(savedQuery);
    // Integer.parseInt throws NumberFormatException for a non-numeric id, and an absent id throws
    // NoSuchElementException from get; neither is wrapped here.
    EnterpriseSavedSearchQueryEntity savedQueryEntity = savedSearchQueryRepo.findById(Integer.parseInt(queryId)).get();
    checkOwnership(savedQueryEntity);
    try {
      savedSearchQueryRepo.save(converter.convert(savedQuery, savedQueryEntity));
    } catch (IOException e) {
      throw new EnterpriseSavedSearchQueryException("Exception while updating the data.");
    }
  }

  @Override
  @Transactional  
  public void deleteOneSavedQueryById(Integer id) throws EnterpriseSavedSearchQueryException {
    // Existence is tested first, so an absent id gets its own message before findById().get() is
    // reached. Ownership is checked before anything is deleted.
    if(!isExist(id)) {
      throw new EnterpriseSavedSearchQueryException("Exception while deleting the data. No data found.");
    }
    checkOwnership(savedSearchQueryRepo.findById(id).get());
    savedSearchQueryRepo.deleteById(id);
  }

  @Override
  public Boolean isExist(Integer id) throws EnterpriseSavedSearchQueryException {
    // Spring's ObjectUtils.isEmpty treats an empty Optional as empty, so this is true only when
    // the repository finds the id.
    return !ObjectUtils.isEmpty(savedSearchQueryRepo.findById(id));
  }

  /**
   * Ensures the given saved query belongs to the logged in user.
   */
  private void checkOwnership(EnterpriseSavedSearchQueryEntity savedQueryEntity)
      throws EnterpriseSavedSearchQueryException {
    String userName = customUserDetailsService.getLoggedInUserName();
    if (!StringUtils.isEmpty(userName)) {
      // Ownership is decided by equals between the loaded entity and each of the user's queries,
      // so it depends on the entity's equals. An empty user name fails without any lookup.
      for (EnterpriseSavedSearchQueryEntity userQuery : savedSearchQueryRepo.getUsersSavedQueries(userName)) {
        if (userQuery.equals(savedQueryEntity)) {
          return;
        }
      }
    }
    throw new EnterpriseSavedSearchQueryException(
        "Access Denied. Logged in user validation error.");
  }
}
