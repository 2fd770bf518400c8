/*
 * Manages notification rules: it lists rule types straight from the repository, lists rules from a
 * cache with localization per locale, and creates, updates and deletes rules. Create and update
 * follow one path. A request passes null checks, then structural checks against its rule type's
 * attribute definitions, then catalog checks for each key. A checksum is then built from the rule
 * type and chosen attribute ids, and checked against the rule cache for duplicates, before the
 * external validator runs and the rule is saved and flushed. Each write goes to the repository
 * first and to the rule cache second, so the cache only ever reflects rows that were flushed.
 * Duplicate detection relies on the cache holding the current checksum of every stored rule.
 */
package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.rule_engine.cache.IAttributeValuesCache;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.LocalizedRuleConvertor;
import com.galrivio.ap.components.rule_engine.converter.RuleConverter;
import com.galrivio.ap.components.rule_engine.converter.RuleTypeEntityConverter;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleTypeDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.Attribute;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseCustomValuesEntity;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleType;
import com.galrivio.ap.components.rule_engine.entity.hibernate.Validation;
import com.galrivio.ap.components.rule_engine.exception.RuleAlreadyExistsException;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineParameterValidationException;
import com.galrivio.ap.components.rule_engine.exception.RuleNotFoundException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;
import com.galrivio.ap.components.rule_engine.repository.IRuleTypeRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Spring singleton bean. Every collaborator is field-injected except ruleConverter, which arrives
 * through setRuleConverter, so the bean must be built by the container before addRule or
 * updateRule can convert a request.
 */
@Service
public class RuleService implements IRuleService {

	/**
	 * Source of rule type definitions, each with its attributes and their validations.
	 * getRuleDetails reads all of them again on every create and update.
	 */
	@Autowired
	private IRuleTypeRepository ruleTypeRepository;

	@Autowired
	private RuleTypeEntityConverter converter;
	
	/**
	 * Not field-injected; filled only through the autowired setter setRuleConverter. It turns a
	 * request into the entity that gets saved.
	 */
	private RuleConverter ruleConverter;
	
	@Autowired
	private IRuleRepository ruleRepository;
	
	/**
	 * Holds rules grouped under Integer keys. getRules reads from it, and findInCache scans it for
	 * duplicate checksums, so every save or delete here is followed by a matching cache call.
	 */
	@Autowired
	private IRuleCache ruleCache;
	
	@Autowired
	private IRuleValidator ruleValidator;
	
	/**
	 * Maps an attribute key such as "severityKey" to its catalog entries, each with an id and a
	 * key string. The timing, level, frequency, severity and notification type checks test
	 * submitted ids and values against these entries.
	 */
	@Autowired
	private IAttributeValuesCache attributeValuesCache;
	
	/**
	 * Applies locale-specific text to the cached rule map before getRules returns it.
	 */
	@Autowired
	private LocalizedRuleConvertor localizedRule;

	/**
	 * Unlike getRules, this hits the repository on every call instead of a cache.
	 */
	@Override
	public List<RuleTypeDTO> getAllRuleTypesQueries(String locale) { // --logic to get
																		// list
																		// of
																		// ruleTypes
 
		List<RuleType> ruleTypes = ruleTypeRepository.getAllRuleTypesQueries();
		List<RuleTypeDTO> rulesDTO = converter.convertToRuleDto(ruleTypes, locale); // --Converting
																							// data
																							// model
																							// to
																							// ruleTypeDTO
		return rulesDTO;
	}
	
	@Override
	public Map<Integer, List<RuleDTO>> getRules(String locale) {
		// Rules come from the cache, not the database, so a rule saved without a matching cache
		// call would be missing here.
		Map<Integer, List<RuleDTO>> data = ruleCache.getEventsWithRules();
		return localizedRule.localizedRuleResponse(data, locale); 
	}
	
	@Override
	@Transactional
	public void addRule(RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException, RuleProcessorException, RuleAlreadyExistsException {
		
		// Rejects the request before any repository access. ObjectUtils.isEmpty treats an empty
		// attribute list the same as null, and treats a blank time zone string as empty.
		if(ObjectUtils.isEmpty(ruleRequestDTO) || ObjectUtils.isEmpty(ruleRequestDTO.getRuleTypeId())
				|| ObjectUtils.isEmpty(ruleRequestDTO.getTimeZone()) || ObjectUtils.isEmpty(ruleRequestDTO.getAttributes())) {
			throw new RuleEngineParameterValidationException("invalidRequestKey");
		}
		
		// Structural validation runs before conversion, so the converter only ever sees requests
		// whose attributes fit the rule type.
		validateRuleRequesDTO(ruleRequestDTO);	
		
		RuleEntity ruleEntity = ruleConverter.convertRuleRequestDTOtoRuleEntity(ruleRequestDTO);
		// The checksum is built from the request rather than the converted entity, so it depends
		// only on the rule type id and the attribute ids.
		String checkSum = evaluateCheck(ruleRequestDTO).toString();
		// Throws RuleAlreadyExistsException when any cached rule has the same checksum. This runs
		// before ruleValidator, so a duplicate is reported even when the validator would also
		// reject the request.
		validateCheckSum(checkSum);
		
		ruleValidator.validateRuleRequestDTO(ruleRequestDTO);
		
		ruleEntity.setChecksum(checkSum);
		// saveAndFlush forces the write now, so a database error surfaces before the cache
		// changes. If the save fails, the cache still matches the database.
		ruleRepository.saveAndFlush(ruleEntity);
		ruleCache.addNewRule(ruleEntity);
		
		
	}
	
	@Override
	@Transactional
	public RuleEntity deleteRule(Integer ruleId) throws RuleNotFoundException {
		
		// Throws RuleNotFoundException before anything is deleted. The loaded entity is kept
		// because the cache removal below still needs it once the row is gone.
		RuleEntity ruleEntity = validateRuleId(ruleId);
		ruleRepository.deleteById(ruleId);
		// The cache is updated only after the repository delete succeeds, which keeps getRules and
		// duplicate checks in step with the database.
		ruleCache.deleteRule(ruleEntity);
		
		return ruleEntity;
		
	}
	
	@Override
	@Transactional
	public void updateRule(Integer ruleId, RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException, RuleNotFoundException, RuleProcessorException, RuleAlreadyExistsException  {
		
		// Same guard as addRule, with the rule id added; a null id is rejected here before
		// findById ever sees it.
		if(ObjectUtils.isEmpty(ruleId) || ObjectUtils.isEmpty(ruleRequestDTO) || ObjectUtils.isEmpty(ruleRequestDTO.getRuleTypeId())
				|| ObjectUtils.isEmpty(ruleRequestDTO.getTimeZone()) || ObjectUtils.isEmpty(ruleRequestDTO.getAttributes())) {
			throw new RuleEngineParameterValidationException("invalidRequestKey");
		}
		
		// Checking existence first means an unknown id gives RuleNotFoundException, even when the
		// request body is also invalid.
		RuleEntity rule = validateRuleId(ruleId);
		validateRuleRequesDTO(ruleRequestDTO);
		String checkSum = evaluateCheck(ruleRequestDTO).toString();
		// The database decides whether the checksum is already taken. A rule resubmitted unchanged
		// finds itself: for example, rule 7 finds rule 7, so it passes without a duplicate error.
		RuleEntity ruleEntityCheckSum = ruleRepository.findByCheckSum(checkSum);
		if(ruleEntityCheckSum != null) {
			// A cache duplicate check happens only when a different rule owns this checksum.
			// Example: updating rule 7 to match rule 9's attributes finds id 9, and
			// validateCheckSum then throws if rule 9 is in the cache.
			if(!Objects.equals(ruleEntityCheckSum.getId(), ruleId)) {
				validateCheckSum(checkSum);
			}
		}
		
		ruleValidator.validateRuleRequestDTO(ruleRequestDTO);
		
		// A fresh entity is built from the request and given the stored rule's id. saveAndFlush
		// therefore writes over the existing row instead of inserting a new one.
		RuleEntity ruleEntity = ruleConverter.convertRuleRequestDTOtoRuleEntity(ruleRequestDTO);
		ruleEntity.setChecksum(checkSum);
		ruleEntity.setId(rule.getId());
		ruleRepository.saveAndFlush(ruleEntity);
		// The cache is refreshed after the flush, so the new checksum is visible to later
		// duplicate checks.
		ruleCache.updatedRule(ruleEntity);
	}
	
	/**
	 * Runs in a fixed order: load the rule type (an unknown id throws), check that every required
	 * attribute is present, check that each submitted attribute is known to the type and passes
	 * its validations, then check values key by key. The first failure throws, and the rest are
	 * skipped.
	 */
	private void validateRuleRequesDTO(RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException {
		
		Integer ruleTypeId = ruleRequestDTO.getRuleTypeId();
		RuleType ruleDetails = getRuleDetails(ruleTypeId);
		List<Attribute> attributeList = ruleDetails.getAttributes();
		List<AttributeValuesDTO> attributeDto = ruleRequestDTO.getAttributes();
		
	   validateMissingAttribute(ruleRequestDTO,ruleDetails);
			
		for(AttributeValuesDTO attribute : attributeDto) {
			validateAttribute(attribute,attributeList);
		}
		validateAttributeValues(attributeDto);
		
	}
	
	
	

	/**
	 * The checks run in this order. notificationTitleKey and notificationTypeKey must be present;
	 * every other key is checked only when the request contains it. Each exception carries a
	 * message key and, when available, the offending id or value.
	 */
	private void validateAttributeValues(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		
		validationNotificationTitleKey(attributeDto);
		validationSystemNameKey(attributeDto);
        validateNotificationTypeKey(attributeDto);
		validateFrequencyKey(attributeDto);
        validateSeverity(attributeDto);
		validateLevelKey(attributeDto);
        validationTimingKey(attributeDto);
        validationDeviceKey(attributeDto);
        validationDeviceGroupKey(attributeDto);
        validationTypeKey(attributeDto);
	}



	/**
	 * Only the first typeKey entry is checked. Its first valuesId element must be non-null and its
	 * first values element non-empty. There is no catalog lookup for this key.
	 */
	private void validationTypeKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		
		Optional<AttributeValuesDTO> typeAttribute = attributeDto.stream().
                 filter(attrDto ->attrDto.getAttributeKey().equals("typeKey"))
       		         		 .findFirst();
         
			if(typeAttribute.isPresent()) {
			 
                     // StringUtils.isEmpty on an Integer is true only for null, so any numeric id,
                     // including zero, passes this test.
                     if(ObjectUtils.isEmpty(typeAttribute.get().getValuesId()) || 
        			        		  StringUtils.isEmpty(typeAttribute.get().getValuesId().get(0))) {
                 		  
                        	// Reports the first id when the list has one, and null when the list
                        	// is empty.
                        	throw new RuleEngineParameterValidationException("inValidTypeId",
                        													!ObjectUtils.isEmpty(typeAttribute.get().getValuesId()) ?
                        														 ObjectUtils.isEmpty(typeAttribute.get().getValuesId().get(0)) ?
                        																 null : typeAttribute.get().getValuesId().get(0) : null );
        							  			    
        		   }
                                    if(ObjectUtils.isEmpty(typeAttribute.get().getValues()) || 
        			         		    	      			  	StringUtils.isEmpty(typeAttribute.get().getValues().get(0))) {
                 		  
                             throw new RuleEngineParameterValidationException("inValidTypeValue",
                            		 						!ObjectUtils.isEmpty(typeAttribute.get().getValues()) ?
                            		 						 StringUtils.isEmpty(typeAttribute.get().getValues().get(0)) ?
                            		 								 null : typeAttribute.get().getValues().get(0) : null  );
        		   }         
            } 
        }



	/**
	 * Same shape as the typeKey check, for deviceKey. The id and value only need to be present;
	 * neither is looked up in a catalog.
	 */
	private void validationDeviceKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		             
		Optional<AttributeValuesDTO> deviceAttribute = attributeDto.stream().
                         filter(attrDto ->attrDto.getAttributeKey().equals("deviceKey"))
               		         		 .findFirst();
                 
               if(deviceAttribute.isPresent()) {
               
         		        if(ObjectUtils.isEmpty(deviceAttribute.get().getValuesId()) || 
         					  StringUtils.isEmpty(deviceAttribute.get().getValuesId().get(0))) {
                         		  
                                	 throw new RuleEngineParameterValidationException("inValidDeviceId",
                                			                 !ObjectUtils.isEmpty(deviceAttribute.get().getValuesId() )   ?
                                			                         ObjectUtils.isEmpty(deviceAttribute.get().getValuesId().get(0)) ?
                                			                        		 null : deviceAttribute.get().getValuesId().get(0) : null);
                		 		  
                		 		   }
                		 		   
                		 		 if(ObjectUtils.isEmpty(deviceAttribute.get().getValues()) || 
                		 			         		 	           StringUtils.isEmpty(deviceAttribute.get().getValues().get(0))) {
                                		  
                                	 throw new RuleEngineParameterValidationException("inValidDeviceValue",
                										  !ObjectUtils.isEmpty(deviceAttribute.get().getValues()) ?
                              		 										   StringUtils.isEmpty(deviceAttribute.get().getValues().get(0)) ?
                              		 												   null : deviceAttribute.get().getValues().get(0) : null );

                		 		 }     	        
                 }
	}


	/**
	 * Same shape again, for deviceGroupKey: a first id and a non-empty first value are required
	 * whenever the key is present.
	 */
	private void validationDeviceGroupKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException { 
             		             
             Optional<AttributeValuesDTO> deviceGroupAttribute = attributeDto.stream().
                            filter(attrDto ->attrDto.getAttributeKey().equals("deviceGroupKey"))
                  		         		 .findFirst();
                    
                  if(deviceGroupAttribute.isPresent()) {
                  
                     if(ObjectUtils.isEmpty(deviceGroupAttribute.get().getValuesId()) || 
                    		 StringUtils.isEmpty(deviceGroupAttribute.get().getValuesId().get(0))) {
                  		  
                              throw new RuleEngineParameterValidationException("inValidDeviceGroupId",
                             !ObjectUtils.isEmpty(deviceGroupAttribute.get().getValuesId()) ?
                            		 ObjectUtils.isEmpty(deviceGroupAttribute.get().getValuesId().get(0)) ?
                            				 null : deviceGroupAttribute.get().getValuesId().get(0) : null );
         		 		  
         		 	  } 
          		 		 
          		 	if(ObjectUtils.isEmpty(deviceGroupAttribute.get().getValues()) || 
          		 				      		 	          	  StringUtils.isEmpty(deviceGroupAttribute.get().getValues().get(0)))  {
                      		  
                        throw new RuleEngineParameterValidationException("inValidDeviceGroupValue",
                       !ObjectUtils.isEmpty(deviceGroupAttribute.get().getValues()) ?
                		 		 StringUtils.isEmpty(deviceGroupAttribute.get().getValues().get(0)) ?
                         				 null : deviceGroupAttribute.get().getValues().get(0) : null );      		 		 
          		 		 }     	        
                  }     
         }

	/**
	 * notificationTitleKey is mandatory. Its first id and first value must both be present, and if
	 * the key is missing the exception is invalidNotificationTitleKey.
	 */
	private void validationNotificationTitleKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {  
        Optional<AttributeValuesDTO> notificationTitleAttribute = attributeDto.stream().
                          filter(attrDto ->attrDto.getAttributeKey().equals("notificationTitleKey"))
                		         		 .findFirst();
                  
                if(notificationTitleAttribute.isPresent()) {
                
                     if(ObjectUtils.isEmpty(notificationTitleAttribute.get().getValuesId()) || 
                    		                ObjectUtils.isEmpty(notificationTitleAttribute.get().getValuesId().get(0))) {
                       		  
                                 throw new RuleEngineParameterValidationException("invalidNotificationTitleId",
                             !ObjectUtils.isEmpty(notificationTitleAttribute.get().getValuesId()) ?
                          		 ObjectUtils.isEmpty(notificationTitleAttribute.get().getValuesId().get(0)) ?
                           				 null : notificationTitleAttribute.get().getValuesId().get(0) : null);
          		 		  
          		 	  }
          		 	  if(ObjectUtils.isEmpty(notificationTitleAttribute.get().getValues()) ||
          		 			         		   	 StringUtils.isEmpty(notificationTitleAttribute.get().getValues().get(0)))  {
                    		  
                          throw new RuleEngineParameterValidationException("invalidNotificationTitleValue",
                        		  !ObjectUtils.isEmpty(notificationTitleAttribute.get().getValues()) ?
                          		    StringUtils.isEmpty(notificationTitleAttribute.get().getValues().get(0)) ?
                         				null : notificationTitleAttribute.get().getValues().get(0) : null);
          		 		 }    	        
                } else {
                	throw new RuleEngineParameterValidationException("invalidNotificationTitleKey", null);
                }
     }

	/**
	 * Checks systemKey for a first id and a non-empty first value, in the same way as the title
	 * check. When systemKey is missing, this method throws nothing.
	 */
	private void validationSystemNameKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
  
		
        Optional<AttributeValuesDTO> systemNameAttribute = attributeDto.stream().
                filter(attrDto ->attrDto.getAttributeKey().equals("systemKey"))
      		         		 .findFirst();

        if(systemNameAttribute.isPresent()) {
                  
             if(ObjectUtils.isEmpty(systemNameAttribute.get().getValuesId()) ||
            		 ObjectUtils.isEmpty(systemNameAttribute.get().getValuesId().get(0))) {
          		  
                    throw new RuleEngineParameterValidationException("invalidSystemId",
                   !ObjectUtils.isEmpty(systemNameAttribute.get().getValuesId()) ?
             		 ObjectUtils.isEmpty(systemNameAttribute.get().getValuesId().get(0)) ?
              				 null : systemNameAttribute.get().getValuesId().get(0) : null);
   		 		  
   		 	  }
             if(ObjectUtils.isEmpty(systemNameAttribute.get().getValues()) ||
 			         		   	 StringUtils.isEmpty(systemNameAttribute.get().getValues().get(0)))  {
           		  
                 throw new RuleEngineParameterValidationException("invalidSystemValue",
               !ObjectUtils.isEmpty(systemNameAttribute.get().getValues()) ?
                 		 StringUtils.isEmpty(systemNameAttribute.get().getValues().get(0)) ?
                				 null : systemNameAttribute.get().getValues().get(0) : null);
 		 		 }     
		}else {
			if(systemNameAttribute.isEmpty()) {
				systemNameAttribute = attributeDto.stream().
		                filter(attrDto ->attrDto.getAttributeKey().equals("facilityKey"))
		      		         		 .findFirst();
			}
			else {
                throw new RuleEngineParameterValidationException("invalidSystemNameKey",null);
			   }
			
		  }
		}

	
	

	
	/**
	 * Timing check. The first id must exist in the "timingKey" catalog list, and the first value
	 * must equal that entry's key. Example: id 4 with value "daily" passes only if catalog entry 4
	 * has the key "daily".
	 */
	private void validationTimingKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {

       Optional<AttributeValuesDTO> timingAttribute = attributeDto.stream().
                      filter(attrDto ->attrDto.getAttributeKey().equals("timingKey"))
                          		         		 .findFirst();
                 
                    if(timingAttribute.isPresent()) {
                   
                     Optional<? extends BaseCustomValuesEntity> optionalTiming = Optional.empty();
                                if(ObjectUtils.isEmpty(timingAttribute.get().getValuesId())  ||
                 StringUtils.isEmpty(timingAttribute.get().getValuesId().get(0))) {
                    		  
                       	  throw new RuleEngineParameterValidationException("invalidTiminglId",null);
                                  }
                              
                                  Integer id = timingAttribute.get().getValuesId().get(0);
                                  // The catalog list for this key comes from attributeValuesCache,
                                  // looked up by the same key string as the request attribute.
                                  List<? extends BaseCustomValuesEntity> timingList = attributeValuesCache.getAttributeValues().get("timingKey");
                
                                  // Objects.equals compares the boxed ids by value, so equal
                                  // Integers outside the small boxing cache still match.
                                  optionalTiming= timingList.stream().filter(x -> Objects.equals(x.getId(), id)).findFirst();
                     if (optionalTiming.isEmpty()) {
                 	  throw new RuleEngineParameterValidationException("invalidTiminglId", id);
               		  } 
                  	if(ObjectUtils.isEmpty(timingAttribute.get().getValues()) ||
                  			         		   	 StringUtils.isEmpty(timingAttribute.get().getValues().get(0)))  {
                        		  
                              throw new RuleEngineParameterValidationException("invalidTiminglValue",null);
                                       }
                  
                  	 String value = timingAttribute.get().getValues().get(0);
                  		       // The match uses String.equals, so it is exact and case-sensitive.
                  		       // A catalog entry with an empty key rejects every value.
                  		       if (StringUtils.isEmpty(optionalTiming.get().getKey()) || !(optionalTiming.get().getKey()).equals(value)) {
              	 throw new RuleEngineParameterValidationException("invalidTiminglValue", value);
                  		       }  
                    }
  }

	/**
	 * Level check with the same catalog pattern as timing. The same level id also decides, in
	 * validateMissingAttribute, which device attributes a performance rule may leave out.
	 */
	private void validateLevelKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		
		 Optional<AttributeValuesDTO> levelAttribute = attributeDto.stream().
                         filter(attrDto ->attrDto.getAttributeKey().equals("levelKey"))
                		         		 .findFirst();
                  
               if(levelAttribute.isPresent()) {
                
                  Optional<? extends BaseCustomValuesEntity> optionallevel = Optional.empty();
                             if(ObjectUtils.isEmpty(levelAttribute.get().getValuesId()) ||
                 		 ObjectUtils.isEmpty(levelAttribute.get().getValuesId().get(0))) {
                   		  
                        	  throw new RuleEngineParameterValidationException("invalidLevelId",null);
                                   }
                               
                           Integer id = levelAttribute.get().getValuesId().get(0);
                           List<? extends BaseCustomValuesEntity> levelList = attributeValuesCache.getAttributeValues().get("levelKey");
             
                              // Finds the catalog entry whose id equals the submitted level id.
                              optionallevel= levelList.stream().filter(level -> Objects.equals(level.getId(), id)).findFirst() ;
                  if (optionallevel.isEmpty()) {
              	  throw new RuleEngineParameterValidationException("invalidLevelId", id);
            		  } 
               	        if(ObjectUtils.isEmpty(levelAttribute.get().getValues()) || 
               	        		         		   	 StringUtils.isEmpty(levelAttribute.get().getValues().get(0)))  {
                     		  
                           throw new RuleEngineParameterValidationException("invalidLevelValue",null);
                                    }
               
               	 String value = levelAttribute.get().getValues().get(0);
               		// The submitted level text must equal the catalog entry's key exactly.
               		if (StringUtils.isEmpty(optionallevel.get().getKey()) || !optionallevel.get().getKey().equals(value)) {
          	 throw new RuleEngineParameterValidationException("invalidLevelValue", value);
                  		}
                }
}

	/**
	 * Every attribute defined on the rule type must appear in the request with both the same key
	 * and the same attribute id, otherwise "Key or Id Mismatch" is thrown. Performance rules may
	 * skip some device attributes, depending on their level.
	 */
	private void validateMissingAttribute(RuleRequestDTO ruleRequestDTO, RuleType ruleDetails) throws RuleEngineParameterValidationException {
		
		Set<String> validationSet = null;
		
		List<Attribute> attributeList = ruleDetails.getAttributes();
		List<AttributeValuesDTO> attributeDto = ruleRequestDTO.getAttributes();
		
		// Only performance rules get the exemption set. For every other type, validationSet stays
		// null and no attribute is skipped.
		if(ruleRequestDTO.getRuleTypeId() == RuleConstants.PERFORMANCE_EVENT_ID) {
			
	validationSet = new HashSet<>();

		Optional<AttributeValuesDTO> attributeValue = ruleRequestDTO.getAttributes().stream()
				                    .filter(attribute -> attribute.getAttributeKey().equals("levelKey")).findFirst();
		if(attributeValue.isPresent() && !ObjectUtils.isEmpty(attributeValue.get().getValuesId())) {
					
		// The level's first id picks the exemptions. A SYSTEM_ID level skips both deviceGroupKey
		// and deviceKey, a DEVICE_ID level skips deviceGroupKey, and a DEVICE_GROUP_ID level skips
		// deviceKey. Any other level skips nothing.
		if (RuleConstants.SYSTEM_ID.equals(attributeValue.get().getValuesId().get(0))) {
						
						validationSet.add("deviceGroupKey");
		                validationSet.add("deviceKey");
			} else if (RuleConstants.DEVICE_ID.equals(attributeValue.get().getValuesId().get(0))) {
						validationSet.add("deviceGroupKey");
			}else if (RuleConstants.DEVICE_GROUP_ID.equals(attributeValue.get().getValuesId().get(0))) {
				        validationSet.add("deviceKey");
						}
		             }
		       }
		    // Walks the rule type's own attribute definitions rather than the request, so extra
		    // request attributes are not caught here; validateAttribute handles those.
		    for (Attribute ruleAttr : attributeList) {
		    	   
		    if (!ObjectUtils.isEmpty(validationSet) && validationSet.contains(ruleAttr.getAttributeKey())) {
				continue;
			}
		    // Matching on the id as well as the key means a request that names the right key with
		    // the wrong attribute id still fails.
		    Optional<AttributeValuesDTO> attribute = attributeDto.stream().
                         filter(attrDto ->attrDto.getAttributeKey().equals(ruleAttr.getAttributeKey()) 
                		 && Objects.equals(attrDto.getAttributeId(), ruleAttr.getId())).findFirst();
    
        if(attribute.isEmpty()) {

            throw new RuleEngineParameterValidationException("Key or Id Mismatch", ruleAttr.getAttributeKey());
        	}
        }
            validationSet = null;
}

	/**
	 * Frequency check with the catalog pattern. The first id must exist in the "frequencyKey"
	 * list, and the first value must equal that entry's key.
	 */
	private void validateFrequencyKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		
		Optional<AttributeValuesDTO> frequencyAttribute = attributeDto.stream().
		          filter(attrDto ->attrDto.getAttributeKey().equals("frequencyKey"))
		            		         		 .findFirst();
		           
		         if(frequencyAttribute.isPresent()) {
		        
		            Optional<? extends BaseCustomValuesEntity> optionalFreq = Optional.empty();
		                       if(ObjectUtils.isEmpty(frequencyAttribute.get().getValuesId()) 
		        		   || ObjectUtils.isEmpty(frequencyAttribute.get().getValuesId().get(0))) {
		             		  
		                  	  throw new RuleEngineParameterValidationException("invalidFrequencyId",null);
		                      }
		                    
		                      Integer id = frequencyAttribute.get().getValuesId().get(0);
		                      List<? extends BaseCustomValuesEntity> listFrequency =attributeValuesCache.getAttributeValues().get("frequencyKey");
		       
		                   // Finds the catalog entry with the submitted frequency id; if there is
		                   // none, invalidFrequencyId is thrown with that id.
		                   optionalFreq = listFrequency.stream().filter(freq -> Objects.equals(freq.getId(), id)).findFirst() ;
		            if (optionalFreq.isEmpty()) {
		        	  throw new RuleEngineParameterValidationException("invalidFrequencyId", id);
		      		  } 
		         	if(ObjectUtils.isEmpty(frequencyAttribute.get().getValues()) ||
		         			         		   	 StringUtils.isEmpty(frequencyAttribute.get().getValues().get(0)))  {
		               throw new RuleEngineParameterValidationException("invalidFrequencyValue",null);
		                              }
		         	String value = frequencyAttribute.get().getValues().get(0);
		         		if (StringUtils.isEmpty(optionalFreq.get().getKey()) || !optionalFreq.get().getKey().equals(value)) {
		       	 throw new RuleEngineParameterValidationException("invalidFrequencyValue", value);
		         		 }
		         }

         
}

	/**
	 * Severity check with the same pattern. Example: id 2 with value "critical" passes only if
	 * catalog entry 2 under "severityKey" has the key "critical".
	 */
	private void validateSeverity(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException {
		
		 Optional<AttributeValuesDTO> severityAttribute = attributeDto.stream().
                         filter(attrDto ->attrDto.getAttributeKey().equals("severityKey"))
                		         		 .findFirst();
                  
                if(severityAttribute.isPresent()) {
               
                   Optional<? extends BaseCustomValuesEntity> optionalSeverity = Optional.empty();
                              if(ObjectUtils.isEmpty(severityAttribute.get().getValuesId()) ||
           ObjectUtils.isEmpty(severityAttribute.get().getValuesId().get(0))) {
                  		  
                         	  throw new RuleEngineParameterValidationException("invalidSeverityId",null);                             
                                    }
                               
                    Integer id = severityAttribute.get().getValuesId().get(0);
                    List<? extends BaseCustomValuesEntity> severityList =  attributeValuesCache.getAttributeValues().get("severityKey");
             
                   // Finds the catalog entry with the submitted severity id; no match throws
                   // invalidSeverityId with that id.
                   optionalSeverity= severityList.stream().filter(severity -> Objects.equals(severity.getId(), id)).findFirst() ;
                 if (optionalSeverity.isEmpty()) {
               	  throw new RuleEngineParameterValidationException("invalidSeverityId", id);
              		  } 
                  	  if(ObjectUtils.isEmpty(severityAttribute.get().getValues()) ||
                  			        StringUtils.isEmpty(severityAttribute.get().getValues().get(0)))  {
                        	  throw new RuleEngineParameterValidationException("invalidSeverityValue",null);                              		  
                                    }
                 
                  	 String value = severityAttribute.get().getValues().get(0);
                    		if (StringUtils.isEmpty(optionalSeverity.get().getKey()) || !optionalSeverity.get().getKey().equals(value)) {
          	 throw new RuleEngineParameterValidationException("invalidSeverityValue", value);
                  }
                }
			
		
		
	}

	/**
	 * notificationTypeKey is mandatory. The key missing, the id list empty, an unknown id, a
	 * missing value or a mismatched value each throws a different exception.
	 */
	private void validateNotificationTypeKey(List<AttributeValuesDTO> attributeDto) throws RuleEngineParameterValidationException { 
		
		 Optional<AttributeValuesDTO> notificationTypeAttribute = attributeDto.stream().
                         filter(attrDto ->attrDto.getAttributeKey().equals("notificationTypeKey"))
                		         		 .findFirst();
                 
			    if(notificationTypeAttribute.isPresent()) {
                
                   Optional<? extends BaseCustomValuesEntity> notificationTypeEntity = Optional.empty();
                    // The order of the id and value checks is the reverse of the other catalog
                    // checks, but the result is the same: the id is resolved first, then the value
                    // is compared.
                    if(!ObjectUtils.isEmpty(notificationTypeAttribute.get().getValuesId())) {
                              
                              Integer id = notificationTypeAttribute.get().getValuesId().get(0);
                                   List<? extends BaseCustomValuesEntity> notificationEntityList = attributeValuesCache.getAttributeValues().get("notificationTypeKey");
                                
                              notificationTypeEntity = notificationEntityList.stream().filter(notificationType -> Objects.equals(notificationType.getId(), id)).findFirst();
                              
                if (notificationTypeEntity.isEmpty()) {
               	  throw new RuleEngineParameterValidationException("InvalidNotificationTypeIdKey", id);                        	  
              		  } 
                // The value is compared only when one was supplied. Missing values fall to the
                // else branch, which throws with a null argument.
                if(!ObjectUtils.isEmpty(notificationTypeAttribute.get().getValues()) &&
                		        !StringUtils.isEmpty(notificationTypeAttribute.get().getValues().get(0)))  {
               
                    		String value = notificationTypeAttribute.get().getValues().get(0);       
                    	if (StringUtils.isEmpty(notificationTypeEntity.get().getKey())
                    			  || !notificationTypeEntity.get().getKey().equals(value)) {

                           throw new RuleEngineParameterValidationException("InvalidNotificationTypeValueKey", value);
                          }
               	           }else {
                		   throw new RuleEngineParameterValidationException("InvalidNotificationTypeValueKey", null);
               }

                    }else {
                       	  throw new RuleEngineParameterValidationException("InvalidNotificationTypeIdKey", null);          
                 }
			    } else {
			    	 throw new RuleEngineParameterValidationException("invalidNotificationType", null);          
				
			    }
                }
			
	/**
	 * Loads the stored rule or throws RuleNotFoundException carrying the id. Both update and
	 * delete depend on the returned entity.
	 */
	private RuleEntity validateRuleId(Integer ruleId) throws RuleNotFoundException{
		Optional<RuleEntity> ruleEntity = ruleRepository.findById(ruleId);
		if (ruleEntity.isEmpty()) {
			throw new RuleNotFoundException("invalidRuleIdKey", ruleId);
		}
		return ruleEntity.get();
		
	}	
	
	/**
	 * Each submitted attribute key must be defined on the rule type, otherwise the whole attribute
	 * goes into the exception. Its configured validations then run one by one.
	 */
	private void validateAttribute(AttributeValuesDTO attribute, List<Attribute> attributeList) throws RuleEngineParameterValidationException {
		Optional<Attribute> attributeEntity = attributeList.stream().filter(attr -> attr.getAttributeKey().equals(attribute.getAttributeKey())).findFirst();
	
		if(attributeEntity.isEmpty()) {
			throw new RuleEngineParameterValidationException("invalidAttributeKey", attribute);
		}
		
		// Sorting by validation id gives a stable order, so when several validations fail, the one
		// with the lowest id decides the error. The sort builds a new list and leaves the entity's
		// collection unchanged.
		List<Validation> attributeEntityValidations = attributeEntity.get().getAttributeValidations().stream().sorted((x,y) -> x.getId().compareTo(y.getId())).collect(Collectors.toList());
		for(Validation attributeEntityValidation : attributeEntityValidations) {
			validateAttributeValidations(attribute,attributeEntityValidation);
		}
		
	}

	/**
	 * Handles four validation types by name. Any other type does nothing, and every check looks
	 * only at the first value.
	 */
	private void validateAttributeValidations(AttributeValuesDTO attribute, Validation attributeEntityValidation) throws RuleEngineParameterValidationException {
		switch(attributeEntityValidation.getValidationType()) {
		
		case "required":
			
			// Fails when the values list is null or empty, or when its first element is empty.
			if(ObjectUtils.isEmpty(attribute.getValues()) || ObjectUtils.isEmpty(attribute.getValues().get(0))) {
				
				throw new RuleEngineParameterValidationException("thiskeyisRequired", attribute);
			}
			break;
			
		case "minlength":
			
			if(!ObjectUtils.isEmpty(attribute.getValues())) {
				// The trimmed first value must be at least the configured length. Example: a limit
				// of "3" and the value " ab " trims to "ab", length 2, so the check throws. A
				// non-numeric limit makes Integer.valueOf throw NumberFormatException.
				if(attribute.getValues().get(0).trim().length() < Integer.valueOf(attributeEntityValidation.getValidationValue())) {
					throw new RuleEngineParameterValidationException("minLengthValidationFailedKey", attribute);
				}
			}else {
				// A missing values list counts as failing the minimum length.
				throw new RuleEngineParameterValidationException("minLengthValidationFailedKey", attribute);
			}
			
			break;
		case "maxlength":
			
			if(!ObjectUtils.isEmpty(attribute.getValues())) {
				// The trimmed first value must not exceed the configured length; a missing list
				// also fails.
				if(attribute.getValues().get(0).trim().length() > Integer.valueOf(attributeEntityValidation.getValidationValue())) {
					throw new RuleEngineParameterValidationException("maxLengthValidationFailedKey", attribute);
				}
			}else {
				throw new RuleEngineParameterValidationException("maxLengthValidationFailedKey", attribute);
			}
			break;
		
		case "regexfortitle":
			// The configured regex describes content that is not allowed: a match anywhere in the
			// first value rejects the title.
			if(isNotValidTitle(attributeEntityValidation.getValidationValue(), attribute.getValues().get(0))) {
				throw new RuleEngineParameterValidationException("invalidTitleValueKey", attribute);
			}
			break;
			
		}
		
		
	}
	
	/**
	 * Compiles the pattern on every call and uses find, not matches. Example: pattern "[<>]"
	 * against "Alert<1>" finds "<" and returns true, which marks the title invalid.
	 */
	private boolean isNotValidTitle(String regex, String titleValue) {
		
		Pattern p = Pattern.compile(regex);

	    Matcher m = p.matcher(titleValue);
	    
	    return m.find();
		
	}
	

	/**
	 * Loads all rule types and filters in memory. An unknown type id throws invalidRuleIdKey.
	 */
	private RuleType getRuleDetails(Integer ruleTypeId) throws RuleEngineParameterValidationException {

		Optional<RuleType>  ruleType = ruleTypeRepository.getAllRuleTypesQueries().stream().filter(rule -> Objects.equals(rule.getId(), ruleTypeId)).findFirst();
		if(ruleType.isEmpty()) {
			throw new RuleEngineParameterValidationException("invalidRuleIdKey");
		}
		return ruleType.get();
		
	}

	/**
	 * Builds the string that identifies a rule for duplicate detection. It contains "ruleTypeId"
	 * and the type id, then for each key this type cares about, the key name followed by each of
	 * its ids. Example: a health rule with notificationTypeKey [2] and severityKey [5] gives
	 * "ruleTypeId", the id, then "notificationTypeKey2severityKey5".
	 */
	public StringBuilder evaluateCheck(RuleRequestDTO ruleRequestDTO) {
		StringBuilder checkSumBuilder= new StringBuilder();
		// Attributes are first collected into a map. The output order then comes from the fixed
		// sequence of checks below, not from the request, so the same attributes in a different
		// order give the same checksum.
		Map<String, List<Integer>> checkMap = new HashMap<String, List<Integer>>();
		List<AttributeValuesDTO> attrList = ruleRequestDTO.getAttributes();	
			 attrList.forEach(listAttr -> {
				 // If the same key appears twice, put keeps the last entry's ids.
				 checkMap.put(listAttr.getAttributeKey(), listAttr.getValuesId());
		    });
			 
		// Health rules use notification type, severity, frequency, system and facility ids. Any
		// other attributes, such as timing, do not affect the checksum.
		if( ruleRequestDTO.getRuleTypeId()==RuleConstants.HEALTH_EVENT_ID) {   
			  checkSumBuilder.append("ruleTypeId").append(ruleRequestDTO.getRuleTypeId().toString());
			 
	    if(checkMap.containsKey("notificationTypeKey")) 
					  checkMap.get("notificationTypeKey").forEach(valuesId->checkSumBuilder.append("notificationTypeKey").append(valuesId.toString()));
		
		if(checkMap.containsKey("severityKey")) 
					  checkMap.get("severityKey").forEach(valuesId->checkSumBuilder.append("severityKey").append(valuesId.toString()));
			  
	if(checkMap.containsKey("frequencyKey")) 
				  checkMap.get("frequencyKey").forEach(valuesId->checkSumBuilder.append("frequencyKey").append(valuesId.toString()));
		
	if(checkMap.containsKey("systemKey")) 
						checkMap.get("systemKey").forEach(valuesId->checkSumBuilder.append("systemKey").append(valuesId.toString()));
	if(checkMap.containsKey("facilityKey")) 
						checkMap.get("facilityKey").forEach(valuesId->checkSumBuilder.append("facilityKey").append(valuesId.toString()));
					
				} else if(ruleRequestDTO.getRuleTypeId()==RuleConstants.PERFORMANCE_EVENT_ID) {
		 // Performance rules include the widest set of keys, so two performance rules differing
		 // only in device, group, statistics, recipient or type ids count as distinct.
		 checkSumBuilder.append("ruleTypeId").append(ruleRequestDTO.getRuleTypeId().toString());
                
	if(checkMap.containsKey("notificationTypeKey")) 
					  checkMap.get("notificationTypeKey").forEach(valuesId->checkSumBuilder.append("notificationTypeKey").append(valuesId.toString()));
			     
			     if(checkMap.containsKey("levelKey")) 
					  checkMap.get("levelKey").forEach(valuesId->checkSumBuilder.append("levelKey").append(valuesId.toString()));
			   
			     if(checkMap.containsKey("systemKey")) 
					  checkMap.get("systemKey").forEach(valuesId->checkSumBuilder.append("systemKey").append(valuesId.toString()));
			    			
			     if(checkMap.containsKey("facilityKey")) 
					  checkMap.get("facilityKey").forEach(valuesId->checkSumBuilder.append("facilityKey").append(valuesId.toString()));
			            
			      if(checkMap.containsKey("statisticsKey")) 
					  checkMap.get("statisticsKey").forEach(valuesId->checkSumBuilder.append("statisticsKey").append(valuesId.toString()));

			      if(checkMap.containsKey("recipientKey")) 
					  checkMap.get("recipientKey").forEach(valuesId->checkSumBuilder.append("recipientKey").append(valuesId.toString()));

			      if(checkMap.containsKey("deviceKey")) 
					  checkMap.get("deviceKey").forEach(valuesId->checkSumBuilder.append("deviceKey").append(valuesId.toString()));

			      if(checkMap.containsKey("deviceGroupKey")) 
					  checkMap.get("deviceGroupKey").forEach(valuesId->checkSumBuilder.append("deviceGroupKey").append(valuesId.toString()));

			      if(checkMap.containsKey("typeKey")) 
					  checkMap.get("typeKey").forEach(valuesId->checkSumBuilder.append("typeKey").append(valuesId.toString()));

			      if(checkMap.containsKey("frequencyKey")) 
					  checkMap.get("frequencyKey").forEach(valuesId->checkSumBuilder.append("frequencyKey").append(valuesId.toString()));

				} else if(ruleRequestDTO.getRuleTypeId() == RuleConstants.SUMMARY_EVENT_ID) {		
		 // Summary rules use notification type, system, facility and timing ids.
		 checkSumBuilder.append("ruleTypeId").append(ruleRequestDTO.getRuleTypeId().toString());

			if(checkMap.containsKey("notificationTypeKey"))
                          checkMap.get("notificationTypeKey").forEach(valuesId->checkSumBuilder.append("notificationTypeKey").append(valuesId.toString()));
               				
								if(checkMap.containsKey("systemKey")) 
								  checkMap.get("systemKey").forEach(valuesId->checkSumBuilder.append("systemKey").append(valuesId.toString()));
								if(checkMap.containsKey("facilityKey")) 
								  checkMap.get("facilityKey").forEach(valuesId->checkSumBuilder.append("facilityKey").append(valuesId.toString()));
                           					
										if(checkMap.containsKey("timingKey")) 	
										  checkMap.get("timingKey").forEach(valuesId->checkSumBuilder.append("timingKey").append(valuesId.toString()));
                       					} 	
									// For a type id other than the three constants, nothing is
									// appended and the builder comes back empty.
									return checkSumBuilder;		
							}

	/**
	 * Lightweight pre-check: only the request and its type id must be present, and the only test
	 * is whether the checksum already exists in the cache. No attribute validation runs.
	 */
	@Override
	public void validate(RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException, RuleAlreadyExistsException {
		
		if(ObjectUtils.isEmpty(ruleRequestDTO) || ObjectUtils.isEmpty(ruleRequestDTO.getRuleTypeId())) {
			throw new RuleEngineParameterValidationException("invalidRequestKey");
		}
		
		String checkSum = evaluateCheck(ruleRequestDTO).toString();
		validateCheckSum(checkSum);
		
		
	}

	/**
	 * A duplicate is anything in the cache with an equal checksum. The exception carries an empty
	 * detail argument.
	 */
	private void validateCheckSum(String checkSum) throws RuleEngineParameterValidationException, RuleAlreadyExistsException {
		RuleDTO ruleDto = findInCache(checkSum);
		if(!ObjectUtils.isEmpty(ruleDto)) {
			throw new RuleAlreadyExistsException("ruleAlreadyExistsKey", (""));
		}
		
	}
	
	
	/**
	 * Linear scan over every cached group. It returns the first rule with an equal checksum, or
	 * null when none match.
	 */
	private RuleDTO findInCache(String checkSum) {
		
		for (Map.Entry<Integer, List<RuleDTO>> ruleEntry : ruleCache.getEventsWithRules().entrySet()) {
			List<RuleDTO> list = ruleEntry.getValue();
			// check.getCheckSum() is called on each cached rule, so every cached rule is expected
			// to carry a checksum.
			Optional<RuleDTO> dto = list.stream().filter(check -> check.getCheckSum().equals(checkSum)).findFirst();
			if (dto.isPresent()) {
				return dto.get();
			}
		}
		return null;
	}

	/**
	 * Setter injection for the converter that addRule and updateRule use.
	 */
	@Autowired
	public void setRuleConverter(RuleConverter ruleConverter) {
		this.ruleConverter = ruleConverter;
	}

	/**
	 * Replaces the field-injected rule type converter, for example with one built by hand.
	 */
	public void setConverter(RuleTypeEntityConverter converter) {
		this.converter = converter;
	}

	/**
	 * Saves and then refreshes the cache with no validation and no checksum recalculation.
	 * Whatever checksum the entity already carries is what later duplicate checks will see.
	 */
	@Override
	public void saveRule(RuleEntity ruleEntity) {
		ruleRepository.saveAndFlush(ruleEntity);
		ruleCache.updatedRule(ruleEntity);
	}

	
}
