/*
 * Raises an enterprise-action event for each facility of a stored rule whose statistic's current
 * read rate has dropped below its expected rate. createEvent loads all rules, and getRuleMap
 * flattens each rule's attributes into a string-keyed map. notificationTrigger then compares the
 * rates that getExpectedAndCurrentReadRate takes from the facility summary map, which
 * setFacilitySummaryMap must supply first. A static map of last-seen rates suppresses repeat
 * events while a rate stays unchanged, and saving is left to IEAEventService.
 */
package com.galrivio.ea.core.ruleengine.events;

import com.galrivio.ap.components.rule_engine.entity.hibernate.AttributeValues;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.ea.core.constants.RuleEngineConstants;
import com.galrivio.ea.core.db.rdbms.entity.StatisticsInfoForNotification;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.db.rdbms.repository.IStatisticsInfoForNotificationRepository;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CreateEvents {
	@Autowired
	IRuleRepository ruleRepo;
	
	@Autowired
	IFacilityInfoForNotificationRepository facilityNotificationRepo;

	@Autowired
	IStatisticsInfoForNotificationRepository statInfoRepo;

	@Autowired
	private IEAEventService eaEventService;

	@Autowired
	private IRuleValidator ruleValidator;

	/**
	 * Keyed by notification title and then by facility id, it holds the last current read rate
	 * that passed the below-expected test. Being static, it is shared by all instances and carries
	 * over between calls to createEvent.
	 */
	private static Map<String, Map<Integer, Float>> statsLastThreshold = new HashMap<>();
	private Map<String, FacilitySummaryDataObject> facilitySummaryMap;

	public void setFacilitySummaryMap(Map<String, FacilitySummaryDataObject> facilitySummaryMap) {
		this.facilitySummaryMap = facilitySummaryMap;
	}

	private static final Logger LOG = LoggerFactory.getLogger(CreateEvents.class);

	public void createEvent() {
		Iterable<RuleEntity> rules = ruleRepo.findAll();
		for (RuleEntity rule : rules) {
			multiFacilityNotification(rule);
		}
	}

	/**
	 * The licence check runs once per rule and is reused for all of its facilities. A
	 * RuleProcessorException for one facility is caught inside the loop, so the rule's remaining
	 * facilities are still processed.
	 */
	private <T> void multiFacilityNotification(RuleEntity rule) {
		Map<String, T> ruleMap = getRuleMap(rule);
		@SuppressWarnings("unchecked")
		Map<Integer, String> facilitysMap = (Map<Integer, String>) ruleMap.get("facilitys");

		boolean hasLicenseParmition = ruleValidator
				.notificationTypeLicenseValidation(getNotificationKeyType(rule));
		Integer ruleId = rule.getId();

		facilitysMap.forEach((facilityId, facilityName) -> {
			try {
				notificationTrigger(facilityId, facilityName, ruleMap, hasLicenseParmition, ruleId);
			} catch (RuleProcessorException e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Only rules whose notification type equals STAT_FELL_BELOW_EXPECTED, ignoring case, do
	 * anything. An event is saved only when five things hold: both rates exist, the current rate
	 * is strictly below the expected one, the rate differs from the last one recorded for this
	 * title and facility, the licence check passed, and a stat id is found.
	 */
	private <T> void notificationTrigger(Integer facilityId, String facilityName, Map<String, T> ruleMap,
			boolean hasLicenseParmition, Integer ruleId) throws RuleProcessorException {
		String notificationTitle = (String) ruleMap.get("notificationTitle");
		String statName = (String) ruleMap.get("statName");

		if (((String) ruleMap.get("typeOfNotification")).equalsIgnoreCase("STAT_FELL_BELOW_EXPECTED")) {
			Map<String, Float> expectedAndCurrentReadRateMap = getExpectedAndCurrentReadRate(facilityName, statName);
			if (isExpectedAndCurrentReadRateMapNotNull(expectedAndCurrentReadRateMap)) {
				Float currentReadRate = expectedAndCurrentReadRateMap.get("currentReadRate");
				Float expectedReadRate = expectedAndCurrentReadRateMap.get("expectedReadRate");
				
				// Because of the short-circuit, isThresholdChanged runs only after the
				// below-expected test succeeds. It records the rate before the licence and stat id
				// checks run, so a rate at or above expected is never recorded.
				if ((currentReadRate < expectedReadRate)
						&& isThresholdChanged(notificationTitle, facilityId, currentReadRate)) {
					if (hasLicenseParmition) {
						// The list always holds one entry here, and EAEventService reads the stat
						// id from its first element.
						List<NotificationEventDetailsDTO> events = new ArrayList<>();
						Long statId = getStatId(facilityName, statName);
						if (statId != null) {
							events.add(createNotificationEventDetailsDTO(facilityName, statId));
							eaEventService.composeEnterpriseActionEventAndSave(ruleId, facilityId,
									RuleEngineConstants.EVENT_ID, events);
							LOG.info(" In Facility {} and {} statistics... STAT_FELL_BELOW_EXPECTED. ", facilityName,
									statName);
						}
					}
				}
			}
		}
	}

	/**
	 * True only when the map exists, is non-empty and holds non-null values for both
	 * expectedReadRate and currentReadRate. A map with just one of them is rejected.
	 */
	private boolean isExpectedAndCurrentReadRateMapNotNull(Map<String, Float> expectedAndCurrentReadRateMap) {
		boolean isReadRateMapNotNull = false;
		if (!(expectedAndCurrentReadRateMap == null) && !expectedAndCurrentReadRateMap.isEmpty()) {
			if (!(expectedAndCurrentReadRateMap.get("expectedReadRate") == null)) {
				if (!(expectedAndCurrentReadRateMap.get("currentReadRate") == null)) {
					isReadRateMapNotNull = true;
				}
			}
		}
		return isReadRateMapNotNull;
	}

	private NotificationEventDetailsDTO createNotificationEventDetailsDTO(String facilityName, Long statId) {
		NotificationEventDetailsDTO notificationEvent = new NotificationEventDetailsDTO();
		notificationEvent.setSystemName(facilityName);
		notificationEvent.setErrorDescription("STAT_FELL_BELOW_EXPECTED");
		notificationEvent.setSystemOrDeviceOrDeviceGroupId(statId.toString());
		notificationEvent.setTypeEnumId("1");
		notificationEvent.setSystemLabel(facilityName);
		notificationEvent.setType("SYSTEM");

		return notificationEvent;
	}

	/**
	 * Returns null when the facility is absent or either read-rate-average map is null or empty.
	 * Otherwise the map may hold zero, one or both rates, depending on whether statName appears in
	 * the expected averages and in the statistics percentages.
	 */
	private Map<String, Float> getExpectedAndCurrentReadRate(String facilityName, String statName) {
		Map<String, Float> expectedAndCurrentReadRateMap = null;

		if (facilitySummaryMap.get(facilityName) != null) {
			FacilitySummaryDataObject facilitySummary = facilitySummaryMap.get(facilityName);

			if (!(facilitySummary.getExpectedStatisticReadRateAverage() == null)
					&& !facilitySummary.getExpectedStatisticReadRateAverage().isEmpty()
					&& !(facilitySummary.getStatisticReadRateAverage() == null)
					&& !facilitySummary.getStatisticReadRateAverage().isEmpty()) {

				expectedAndCurrentReadRateMap = new HashMap<>();
				if (!(facilitySummary.getExpectedStatisticReadRateAverage().get(statName) == null)) {
					expectedAndCurrentReadRateMap.put("expectedReadRate",
							facilitySummary.getExpectedStatisticReadRateAverage().get(statName));
				}

				// The current rate comes from the percentage strings, not from the read-rate
				// averages checked above. Its last character is dropped before parsing, so "87.5%"
				// becomes 87.5f.
				String cuttentStat = facilitySummary.getStatisticsPercentage().get(statName);
				if (!(cuttentStat == null)) {
					expectedAndCurrentReadRateMap.put("currentReadRate",
							Float.valueOf(cuttentStat.substring(0, cuttentStat.length() - 1)));
				}
			} else {
				LOG.info("any of read rate average value is null");
			}
		}

		return expectedAndCurrentReadRateMap;
	}

	/**
	 * For the three single-value entries, a later attribute with the same id overwrites an earlier
	 * one. Every attribute with id 1 adds a facility keyed by its attribute values id, and the
	 * "facilitys" entry is always present, possibly empty.
	 */
	private <T> Map<String, T> getRuleMap(RuleEntity rule) {
		Map<String, T> ruleMap = new HashMap<>();

		List<AttributeValues> attributeValues = rule.getAttributeValues();
		Map<Integer, String> facilityMap = new HashMap<>();
		for (AttributeValues attributeValue : attributeValues) {
			if (attributeValue.getAttributeId().getId() == 3) {
				// used to get Notification Title
				ruleMap.put("notificationTitle", (T) attributeValue.getAttributeValue());
			}
			
			if (attributeValue.getAttributeId().getId() == 11) {
				// used to get Stat Name
				ruleMap.put("statName", (T) attributeValue.getAttributeValue());
				
			}
			
			if (attributeValue.getAttributeId().getId() == 8) {
				// used to get TypeOfNotification
				ruleMap.put("typeOfNotification", (T) attributeValue.getAttributeValue());
			}
			
			if (attributeValue.getAttributeId().getId() == 1) {
				// used to get facilityId and facilityName
				facilityMap.put(attributeValue.getAttributeValuesId(), attributeValue.getAttributeValue());
			}
		}

		ruleMap.put("facilitys", (T) facilityMap);

		return ruleMap;
	}

	/**
	 * Statistic names are compared ignoring case. If several match, the id of the last one
	 * iterated wins; null means no match.
	 */
	private Long getStatId(String eaFacilityId, String statName) {
		Long statId = null;
		Iterable<StatisticsInfoForNotification> stats = statInfoRepo.findAllByFacilityId(eaFacilityId);

		for (StatisticsInfoForNotification statisticsInfoForNotification : stats) {
			if (statisticsInfoForNotification.getStatisticsName().equalsIgnoreCase(statName)) {
				statId = statisticsInfoForNotification.getId();
			}
		}
		return statId;
	}

	/**
	 * Returns true and stores the rate when nothing was stored for this title and facility or the
	 * stored value differs. It returns false only when the same float was stored, so 80.0, then
	 * 80.0, then 75.0 yields true, false, true.
	 */
	private boolean isThresholdChanged(String notificationTitle, Integer facilityId, float currentThreshold) {
		if (statsLastThreshold.get(notificationTitle) != null) {
			Map<Integer, Float> thresholdMap = statsLastThreshold.get(notificationTitle);
			if (thresholdMap.get(facilityId) != null) {
				float previousThreshold = thresholdMap.get(facilityId);
				if (previousThreshold == currentThreshold) {
					return false;
				} else {
					thresholdMap.put(facilityId, currentThreshold);
					return true;
				}
			} else {
				thresholdMap.put(facilityId, currentThreshold);
				return true;
			}
		} else {
			Map<Integer, Float> newMap = new HashMap<>();
			newMap.put(facilityId, currentThreshold);
			statsLastThreshold.put(notificationTitle, newMap);
			return true;
		}
	}

	/**
	 * Returns the value of the first attribute whose key is notificationTypeKey, ignoring case, or
	 * null when the rule has none.
	 */
	private String getNotificationKeyType(RuleEntity rule) {
		for (AttributeValues attribute : rule.getAttributeValues()) {
			if (attribute.getAttributeId().getAttributeKey().equalsIgnoreCase("notificationTypeKey")) {
				return attribute.getAttributeValue();
			}
		}
		return null;
	}
}
