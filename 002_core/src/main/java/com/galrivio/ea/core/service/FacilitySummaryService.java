/*
 * Serves facility summary data from the shared MQTT summary map and keeps two notification tables
 * in step with it: one row per analytic facility and one row per statistic name of each facility.
 * getAllFacilityInfo filters the map to four product types, inserts any missing facility rows, and
 * then caps the result by the license state. getStatInfo and getCommonStatInfo first add statistic
 * names that are not yet stored, then build DTOs from the stored rows, keeping only names that
 * also appear as keys of the facility's read-rate averages. Missing data gives a single DTO that
 * carries only a localized message label.
 */
package com.galrivio.ea.core.service;

import com.google.common.collect.Iterables;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.ruleengine.FacilityInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.StatInfoDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityInfoForNotificationEntity;
import com.galrivio.ea.core.db.rdbms.entity.StatisticsInfoForNotification;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.db.rdbms.repository.IStatisticsInfoForNotificationRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.objects.FacilityObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service Implementation to get facility summary data.
 */

@Service
public class FacilitySummaryService implements IFacilitySummaryService {
	
	@Autowired private IResponseMessageService responseMessageService;
	@Autowired private IFacilityService facilityService;
	/**
	 * Read only for SHOW_CONFIGURED_FACILITIES. A missing property gives Boolean.valueOf(null),
	 * which is false, so configured facilities are not added.
	 */
	@Autowired private Environment env;
	@Autowired private IFacilityMqttSummaryDataService facilityMqttSummaryDataService;
	/**
	 * Holds facility rows that carry name, facility id and product URL. getFacilityInfo reads this
	 * table again after rows are inserted.
	 */
	@Autowired IFacilityInfoForNotificationRepository facilityNotificationRepo;
	/**
	 * Holds one row per facility id and statistic name. Its generated ids become the DTO ids in
	 * both statistics methods.
	 */
	@Autowired IStatisticsInfoForNotificationRepository statisticsNotificationRepo;
	/**
	 * Its validity, expiry and allowed system count decide how many facilities getAllFacilityInfo
	 * returns.
	 */
	@Autowired
	private ILicenseService licenseService;
	
	/**
	 * 'getFacilitySummaryDataStatus' is method of IFacilitySummaryService
	 * Used to fetch the list of facility summary data. 
	 * @return Map<String, FacilitySummaryDataObject>
	 * @throws ApI18nL10NInvalidDataException 
	 * @throws IOException 
	 */
	@Override
	public Map<String, FacilitySummaryDataObject> getFacilitySummaryDataStatus(String locale) throws ApI18nL10NInvalidDataException, IOException {
		
		// Read through a static accessor, so every caller sees the same map. A null or empty map
		// falls through to the exceptions below.
		Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus = FacilityMqttSummaryDataService.getFacilitySummaryDataMap();
		if(facilitySummaryDataStatus!=null && Boolean.valueOf(env.getProperty("SHOW_CONFIGURED_FACILITIES"))) {
			facilityMqttSummaryDataService.addConfiguredFacilities();
		}
		if(facilitySummaryDataStatus != null && !facilitySummaryDataStatus.isEmpty()) {
			return facilitySummaryDataStatus;
		}
		// No summary data is available here, so the message depends on whether any facility is
		// configured at all: some configured gives NO_ACTIVE_PRODUCT, none gives
		// NO_CONFIGURED_PRODUCT.
		List<FacilityObject> facilitySet = facilityService.getFacilityList(locale);
		if(facilitySet != null && !facilitySet.isEmpty()) {
			throw new NoResultException(responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT", locale));
		}else {
			throw new NoResultException(responseMessageService.getResponseMessage("NO_CONFIGURED_PRODUCT", locale));
		}
		
	}

	/**
	 * Returns analytic facilities sorted by label and trimmed to the license limit, or one
	 * NO_ACTIVE_PRODUCT placeholder when no filtered facilities exist.
	 */
	@Override
	@Transactional
	public List<FacilityInfoDTO> getAllFacilityInfo(String locale) throws ApI18nL10NInvalidDataException {
		List<FacilityInfoDTO> facilityInfo = new ArrayList<>();
		FacilityInfoDTO facilityInfoObj = null;
	    Map<String,FacilitySummaryDataObject> facilitySummaryDataStatus= facilityMqttSummaryDataService.getFilteredFacilities();
	    if(facilitySummaryDataStatus !=null && !facilitySummaryDataStatus.isEmpty()) {
	    	Map<String, FacilitySummaryDataObject> analyticProducts = getOnlyAnalyticProducts(facilitySummaryDataStatus);

	    	// If the whole table is empty, all filtered facilities are bulk-inserted. Otherwise
	    	// each facility id is looked up and saved only when absent, so repeated calls do not
	    	// duplicate rows.
	    	Iterable<FacilityInfoForNotificationEntity> facilitys = facilityNotificationRepo.findAll();
	    	// check whether facility exist or not in db and fetch from db
            if (facilitys != null && !Iterables.isEmpty(facilitys)) {
            	 // add facility in db if does not exist in db
            	analyticProducts.forEach((facilityId,facility) -> {
            		Iterable<FacilityInfoForNotificationEntity> facilityObj = facilityNotificationRepo.findByFacilityId(facilityId);
                	if(facilityObj == null  || Iterables.isEmpty(facilityObj)) {
                		FacilityInfoForNotificationEntity facilityInfoObj1 = new FacilityInfoForNotificationEntity(facility.getFacilityName() ,facilityId, facilityService.getURL(facilityId));
                		facilityNotificationRepo.save(facilityInfoObj1);
                	}
                });
            } 
            else { // first time add facility in db
            	saveFacilityInfo(analyticProducts);
            }
	    		// An invalid or expired license keeps the first two facilities by label. Example:
	    		// with labels C, A, B the result is A, B.
	    		if(!licenseService.getLicenseInstance().isValid() || licenseService.getLicenseInstance().isExpired() ) {// if license not valid
	    			facilityInfo = getFacilityInfo (analyticProducts);
	    			Comparator<FacilityInfoDTO> compareByLabel =
	    					(FacilityInfoDTO facility1, FacilityInfoDTO facility2) -> Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(facility1.getLabel(), facility2.getLabel());
	    				Collections.sort(facilityInfo, compareByLabel);
	    			return facilityInfo.stream().limit(2).collect(Collectors.toList());// sample product allowed
	    		}
	    		else if(analyticProducts.size() > licenseService.getNumberOfSystemAllowed()) {//limit products by license
	    			facilityInfo = getFacilityInfo (analyticProducts);
	    			Comparator<FacilityInfoDTO> compareByLabel =
	    					(FacilityInfoDTO facility1, FacilityInfoDTO facility2) -> Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(facility1.getLabel(), facility2.getLabel());
	    				Collections.sort(facilityInfo, compareByLabel);
	    			return facilityInfo.stream().limit(licenseService.getNumberOfSystemAllowed()).collect(Collectors.toList());
	    		}
	    		else {//all analytics product allowed
	    			facilityInfo= getFacilityInfo (analyticProducts);
	    		} 
	    }else {
	    	// The placeholder has only a label set; id, key and URL stay unset.
	    	facilityInfoObj = new FacilityInfoDTO();
			facilityInfoObj.setLabel(responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT",locale));
			facilityInfo.add(facilityInfoObj);
	    }
	    return facilityInfo;
	}
	/**
	 * Builds a new map of entries whose product type matches one of four fixed names, ignoring
	 * case. A null product type is excluded, and the input map is not changed.
	 */
	Map<String, FacilitySummaryDataObject> getOnlyAnalyticProducts(
			Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus) {
		Map<String,FacilitySummaryDataObject> newFacilitySummaryDataStatus = new HashMap<String, FacilitySummaryDataObject>();
		facilitySummaryDataStatus.forEach((key,product) ->{
            if(product.getProductType()!=null && 
            		(product.getProductType().equalsIgnoreCase("SICK Baggage Analytics") ||
            		product.getProductType().equalsIgnoreCase("SICK Logistics Diagnostic Analytics") ||
            		product.getProductType().equalsIgnoreCase("SICK Package Analytics")||
            		product.getProductType().equalsIgnoreCase("SICK Tire Analytics"))) {
            	newFacilitySummaryDataStatus.put(key, product);
            }
            });
		return newFacilitySummaryDataStatus;
	}
	/**
	 * Walks every stored facility row and keeps those whose facility id is a key of the given map.
	 * The output follows repository order, and the DTO id is the row's database id, not the
	 * facility id.
	 */
	private List<FacilityInfoDTO> getFacilityInfo (
			Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus) {
	    List<FacilityInfoDTO> facilityInfo= new ArrayList<>();
		 facilityNotificationRepo.findAll().forEach(facility ->{
         	 if(	facilitySummaryDataStatus.get(facility.getFacilityId()) != null) {
		    	   FacilityInfoDTO facilityInfoObj=new FacilityInfoDTO(); 
                   facilityInfoObj.setId(facility.getId().toString());
                   facilityInfoObj.setKey(facility.getFacilityId());
                   facilityInfoObj.setLabel(facility.getFacilityName());
                   facilityInfoObj.setProductUrl(facility.getProductUrl());
                  facilityInfo.add(facilityInfoObj);
         	 }
          });
		return facilityInfo;
	}
	/**
	 * Returns the stored statistic names of one facility that also have a read-rate average, or
	 * one NO_STATISTIC_FOUND placeholder when the facility is not in the summary map.
	 */
	@Override
	@Transactional
	public List<StatInfoDTO> getStatInfo(String id,String locale) throws ApI18nL10NInvalidDataException{
		List<StatInfoDTO> statInfoList = new ArrayList<>();
		StatInfoDTO facilityInfoObj = null;
		Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus = FacilityMqttSummaryDataService.getFacilitySummaryDataMap();
		if(facilitySummaryDataStatus == null || facilitySummaryDataStatus.isEmpty() || (facilitySummaryDataStatus !=null &&  facilitySummaryDataStatus.get(id) == null)) {
			facilityInfoObj = new StatInfoDTO();
			facilityInfoObj.setLabel(responseMessageService.getResponseMessage("NO_STATISTIC_FOUND",locale));
			statInfoList.add(facilityInfoObj);
		}else {
			FacilitySummaryDataObject facilitySummaryDataObject = facilitySummaryDataStatus.get(id);
			Iterable<StatisticsInfoForNotification> statInfos = statisticsNotificationRepo.findAllByFacilityId(id);
			if(statInfos != null && !Iterables.isEmpty(statInfos)) {
				if(facilitySummaryDataObject.getStatistics() != null && !facilitySummaryDataObject.getStatistics().isEmpty()) {
					// The stored names go into a set so that each name from every statistics
					// collection is checked once. Each missing name is saved as its own row.
					Set<String> dbStat = new HashSet<>();
					for(StatisticsInfoForNotification statInfo : statInfos) {
						dbStat.add(statInfo.getStatisticsName());
					}
					String facilityId = id;
					facilitySummaryDataObject.getStatistics().forEach((statId,statName) -> {
						Iterator<String> statNameIterator = statName.iterator();
						while (statNameIterator.hasNext()) {
							String stat = statNameIterator.next();
							if(!dbStat.contains(stat)) {
								StatisticsInfoForNotification stateInfo = new StatisticsInfoForNotification(facilityId,stat);
								statisticsNotificationRepo.save(stateInfo);
							}
						}
					});
					
				}
			}else {
				// With no stored rows, saveStatisticsInfo keeps only the first name of each statistics
				// entry. The remaining names are added by the branch above on a later call.
				saveStatisticsInfo(facilitySummaryDataObject, id);
			}
			// Queried again after the saves so that newly inserted rows, with their ids, are
			// included. A null or empty read-rate map yields an empty list rather than the
			// placeholder.
			statisticsNotificationRepo.findAllByFacilityId(id).forEach(states ->{
				if(facilitySummaryDataObject.getStatisticReadRateAverage() != null && !facilitySummaryDataObject.getStatisticReadRateAverage().isEmpty() && facilitySummaryDataObject.getStatisticReadRateAverage().containsKey(states.getStatisticsName())) {
					StatInfoDTO statInfoDTO= new StatInfoDTO();
					statInfoDTO.setId(states.getId().toString());
					statInfoDTO.setKey(states.getStatisticsName());
					statInfoDTO.setLabel(states.getStatisticsName());
					statInfoList.add(statInfoDTO);
				}
			});
			
		}
		return statInfoList;
	}
	
	
	/**
	 * Bulk-inserts one row per map entry, taking the product URL from facilityService for each
	 * facility id.
	 */
	private void saveFacilityInfo(Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus) {
		List<FacilityInfoForNotificationEntity> facilityInfolist = new ArrayList<>();
			facilitySummaryDataStatus.forEach((facilityId,facility) -> {
              FacilityInfoForNotificationEntity facilityInfoObj=new FacilityInfoForNotificationEntity(facility.getFacilityName(),facilityId, facilityService.getURL(facilityId));
              facilityInfolist.add(facilityInfoObj);
            });
		facilityNotificationRepo.saveAll(facilityInfolist);
	}
	
	private void saveStatisticsInfo(FacilitySummaryDataObject facilitysummarydata, String facilityId) {
		List<StatisticsInfoForNotification> stateInfoList = new ArrayList<>();
		// Every statistics collection must be non-empty, because next() throws
		// NoSuchElementException on an empty one. A facility without statistics saves nothing.
		if(facilitysummarydata.getStatistics() == null) {
			return;
		}
		facilitysummarydata.getStatistics().forEach((stateKey,stateName) -> {
			StatisticsInfoForNotification stateInfo = new StatisticsInfoForNotification(facilityId,stateName.iterator().next());
			stateInfoList.add(stateInfo);
        });
		statisticsNotificationRepo.saveAll(stateInfoList);
	}
	
	  /**
	   * Returns the statistics shared by all given facilities. The labels and ids come from the
	   * first facility's rows, filtered to names present in every facility's list.
	   */
	  @Override
	  public List<StatInfoDTO> getCommonStatInfo(String[] facilityIds,String locale) throws ApI18nL10NInvalidDataException {
		  List<StatInfoDTO> statInfoList = new ArrayList<>();
		  List<List<String>>statlists ;
		  StatInfoDTO facilityInfoObj = null;
		  // Collects new rows from all facilities and saves them together after the loop.
		  List<StatisticsInfoForNotification> newStatList = new ArrayList<>();
		  Map<String, FacilitySummaryDataObject> facilitySummaryDataStatus = FacilityMqttSummaryDataService.getFacilitySummaryDataMap();
		  for(String facilityId:facilityIds) {
			  if(facilitySummaryDataStatus == null || facilitySummaryDataStatus.isEmpty() || (facilitySummaryDataStatus !=null &&  facilitySummaryDataStatus.get(facilityId) == null)) {
				  facilityInfoObj = new StatInfoDTO();
				  facilityInfoObj.setLabel(responseMessageService.getResponseMessage("NO_STATISTIC_FOUND",locale));
				  statInfoList.add(facilityInfoObj);
				  // Returns as soon as any facility is missing from the summary map. Rows queued
				  // for earlier facilities are not saved.
				  return statInfoList;
			  }else {
				  FacilitySummaryDataObject facilitySummaryDataObject = facilitySummaryDataStatus.get(facilityId);
				  Iterable<StatisticsInfoForNotification> statInfos = statisticsNotificationRepo.findAllByFacilityId(facilityId);
				if(statInfos != null && !Iterables.isEmpty(statInfos)) {			 
					if(facilitySummaryDataObject.getStatistics() != null && !facilitySummaryDataObject.getStatistics().isEmpty()) {
						Set<String> dbStat = new HashSet<>();
						for(StatisticsInfoForNotification statInfo : statInfos) {
							dbStat.add(statInfo.getStatisticsName());
						}
						facilitySummaryDataObject.getStatistics().forEach((statId,statName) -> {
							Iterator<String> statNameIterator = statName.iterator();
							while (statNameIterator.hasNext()) {
								String stat = statNameIterator.next();
								if(!dbStat.contains(stat)) {
									StatisticsInfoForNotification stateInfo = new StatisticsInfoForNotification(facilityId,stat);
									newStatList.add(stateInfo);
								}
							}
						});
					}
				}else if(facilitySummaryDataObject.getStatistics() != null) {
					facilitySummaryDataObject.getStatistics().forEach((stateKey,stateName) -> {
						StatisticsInfoForNotification stateInfo = new StatisticsInfoForNotification(facilityId,stateName.iterator().next());
						newStatList.add(stateInfo);
			        });	
				}
			}
		}
		
		 if(newStatList != null && !newStatList.isEmpty()) {			
			 
				statisticsNotificationRepo.saveAll(newStatList);
			}		 
		 
		  statlists = new ArrayList<>();
		  for(String facilityId:facilityIds) {
				List<String> statList = new ArrayList<>();
				statisticsNotificationRepo.findAllByFacilityId(facilityId).forEach(dbStat ->{
					// The get call cannot return null here, because the first loop returned early
					// for any id missing from the map.
					if(facilitySummaryDataStatus.get(facilityId).getStatisticReadRateAverage() != null && !facilitySummaryDataStatus.get(facilityId).getStatisticReadRateAverage().isEmpty() && facilitySummaryDataStatus.get(facilityId).getStatisticReadRateAverage().containsKey(dbStat.getStatisticsName())) {
						// statlists is empty only while the first facility is processed, so DTOs
						// are built only from that facility's rows.
						if(statlists.isEmpty()) {
							StatInfoDTO statInfoDTO= new StatInfoDTO();
							statInfoDTO.setId(dbStat.getId().toString());
							statInfoDTO.setKey(dbStat.getStatisticsName());
							statInfoDTO.setLabel(dbStat.getStatisticsName());
							statInfoList.add(statInfoDTO);
						}
						statList.add(dbStat.getStatisticsName());
					}
				});
				statlists.add(statList);	
			}
		  // With one facility there is nothing to intersect, so its DTOs are returned as they are.
		  if(statlists != null && !statlists.isEmpty() && statlists.size() <= 1) return statInfoList;
		  List<String> commonsStat = new ArrayList<>();
	      // retainAll narrows the first list to the names found in every later list. Example: A
	      // has [x, y, z] and B has [y, z], so the result is [y, z].
	      commonsStat.addAll(statlists.get(0)); 
	      ListIterator<List<String>> iter=statlists.listIterator(1); 
          while (iter.hasNext()) { 
        	  commonsStat.retainAll(iter.next()); 
          } 
          List<StatInfoDTO> emptyStatList = new ArrayList<>();
          if(commonsStat != null && !commonsStat.isEmpty()) {
        	  // Drops the first facility's DTOs whose label is not a common name. Example: x is
        	  // removed, and y and z remain.
        	  statInfoList.removeIf(stat -> !commonsStat.contains(stat.getLabel()));
        	  return statInfoList;
          }
          else {
        	  // An empty intersection returns a new list that holds only the NO_STATISTIC_FOUND
        	  // placeholder.
        	  facilityInfoObj = new StatInfoDTO();
			  facilityInfoObj.setLabel(responseMessageService.getResponseMessage("NO_STATISTIC_FOUND",locale));
			  emptyStatList.add(facilityInfoObj);
			  return emptyStatList;
          }
	  }
}
