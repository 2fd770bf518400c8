/*
 * Checks notification rules against the license, existing login groups, facilities and statistics
 * entries, and turns matching notification events into ActionEvent rows. composeActionEventAndSave
 * clones the rules, pins each one to a single facility id and passes them to
 * eaComposeActionEventAndSave. That method filters the rules, builds one event per rule-and-event
 * match through the level and type checks, and saves the results on the executor in retried
 * batches of ten. init must have created the executor before any compose call.
 * validateRuleRequestDTO checks an incoming request on its own, and the partition methods read a
 * table's partition names and turn them into numbers.
 */
package com.galrivio.ea.core.validator;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.service.IApLoginGroupService;
import com.galrivio.ap.components.rule_engine.cache.IAttributeValuesCache;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesCustomObject;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.ActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.IPartitionManagementDao;
import com.galrivio.ap.components.rule_engine.entity.hibernate.LevelEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.repository.IActionEventRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.db.rdbms.repository.IStatisticsInfoForNotificationRepository;
import com.galrivio.ea.core.utility.CommonUtility;

import java.sql.BatchUpdateException;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.SerializationUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * The Class RuleValidator This class contains validations required for Alarm and
 * Event
 * 
 *
 */

@Component
public class RuleValidator implements IRuleValidator {

	/** The LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(RuleValidator.class);
	/**
	 * Monitor held only by getIdForTable, so UUID generation runs one thread at a time across all
	 * instances.
	 */
	private static final Object lock = new Object();
	/**
	 * Schema name passed to the partition DAO by both partition-number methods.
	 */
	@Value("${ruleEngineModuleComponent.database.ruleEngineKeySpace}")
    private String ruleEngineKeySpace;
	/** The entity manager. */
	@PersistenceContext(unitName = "enterpriseEntityManager")
	private EntityManager em;

	@Autowired
	private IPartitionManagementDao partitionManagementDao;

	/**
	 * Created in init with fixedThreadPoolSize threads; eaComposeActionEventAndSave submits its
	 * saves here, so it must not be called before init has run.
	 */
	private ExecutorService executor;

	/**
	 * Wraps every ten-item saveAll in saveEntity, so a failed batch is retried under whatever
	 * policy this template carries before it is logged and skipped.
	 */
	@Resource(name = "lockAcquisitionRetry")
	private RetryTemplate lockAcquisitionRetry;

	@Autowired
	private IActionEventRepository actionEventRepository;

	@Autowired
	private IAttributeValuesCache attributeValueCache;
	
	@Autowired
	private IApLoginGroupService loginGroupService;
	
	@Autowired
	IFacilityInfoForNotificationRepository facilityNotificationRepo;
	
	@Autowired
	IStatisticsInfoForNotificationRepository statInfoRepo;

	@Autowired
	private ILicenseService licenseService;
	
	/**
	 * Thread count of the save executor, read once in init; later changes to the property do not
	 * resize the pool.
	 */
	@Value("${ruleEngineModuleComponent.fixedThreadPoolExecutorSize}")
	private int fixedThreadPoolSize;

	/**
	 * Placeholders {0} and {1} are meant to be filled by formatString with the schema and table
	 * name.
	 */
	public static final String GET_ALL_PARTIOTIONS_FOR_A_TABLE = "SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME IS NOT NULL ORDER BY (CREATE_TIME) DESC";

	@PostConstruct
	public void init() {
		executor = Executors.newFixedThreadPool(fixedThreadPoolSize);
	}	
	
	/**
	 * Maps the request keys to license sub-feature names: "smsKey" becomes "SMS" and "emailKey"
	 * becomes "EMAIL". "bothKey" needs both sub-features, so with SMS licensed but EMAIL not it
	 * returns false. Any other value is checked under its own name.
	 */
	@Override
	public boolean notificationTypeLicenseValidation(String type) {
		if("smsKey".equals(type)) {
			type = "SMS";
		}else if("emailKey".equals(type)) {
			type = "EMAIL";
		}else if("bothKey".equals(type)) {
			return (licenseService.hasSubFeature("NOTIFICATION", "SMS")&&
					licenseService.hasSubFeature("NOTIFICATION", "EMAIL"));
		}
        return licenseService.hasSubFeature("NOTIFICATION", type);
	}

	/**
	 * Spring's ObjectUtils.isEmpty treats an absent Optional as empty, so a request without a
	 * notification type passes. Otherwise each value is checked, and the first unlicensed one ends
	 * the loop with NOTIFICATION_TYPE_DISABLED_ERROR.
	 */
	private void notificationTypeValidation(Optional<AttributeValuesDTO> notificationTypeAttribute) throws RuleProcessorException {
		if (!ObjectUtils.isEmpty(notificationTypeAttribute)) {
			for (String notificationType : notificationTypeAttribute.get().getValues()) {
				if(!notificationTypeLicenseValidation(notificationType)) {
					throw new RuleProcessorException("NOTIFICATION_TYPE_DISABLED_ERROR", null);
				}
			}
		}
	}
	
	/**
	 * Checks run in a fixed order: recipient groups, then notification types, then the facility.
	 * The first failure wins, and keys are matched case-insensitively, with the first matching
	 * attribute used.
	 */
	public void validateRuleRequestDTO(RuleRequestDTO ruleRequestDTO) throws RuleProcessorException {
		try {
			licenseService.hasSubFeature("NOTIFICATION", "CONFIG_NOTIFICATION");
			// recipientKey is mandatory; without it the request fails before any other attribute
			// is looked at.
			Optional<AttributeValuesDTO> groupAttribute =  ruleRequestDTO.getAttributes().stream()
					.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("recipientKey"))
					.findFirst();
			if (!groupAttribute.isPresent() || groupAttribute.isEmpty()) {
				throw new RuleProcessorException("groupAttributeNotPresentKey", null);
			} else {
				// getGroupIDSet is evaluated first and throws when no login groups exist at all.
				// Each recipient id must be among the group ids; for example, ids [3, 7] against
				// groups {3, 5} fail on 7.
				checkLoginGroupExist(groupAttribute.get().getValuesId(), getGroupIDSet(loginGroupService.getGroups()));
				Optional<AttributeValuesDTO> systemAttribute =  ruleRequestDTO.getAttributes().stream()
					.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("facilityKey"))
					.findFirst();
				Optional<AttributeValuesDTO> notificationTypeAttribute =  ruleRequestDTO.getAttributes().stream()
						.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("notificationTypeKey"))
						.findFirst();
				notificationTypeValidation(notificationTypeAttribute);
				if (!systemAttribute.isPresent() || systemAttribute.isEmpty()) {
					throw new RuleProcessorException("FACILITY_ATTRIBUTE_NOT_PRESENT", null);
				} else {
					// Only the first facility id is used. An empty id list raises
					// IndexOutOfBoundsException, which the catch below turns into a
					// RuleProcessorException.
					facilityNotificationRepo.findById(Long.valueOf(systemAttribute.get().getValuesId().get(0)));
				}
			}
		} catch (Exception e) {
			// Every failure, including the RuleProcessorExceptions thrown above, is rethrown with
			// only its message, so the object argument, such as the missing group id, is not
			// carried on.
			LOG.trace(e.getMessage(), e);
			throw new RuleProcessorException(e.getMessage(), null);
		}
	}
	
   /**
    * Only rules that pass validateRuleDTO and whose id equals ruleId (any rule when ruleId is null)
    * produce action events, one for each event of eventList that the rule matches. The save runs
    * later on the executor, so this method returns before anything is persisted.
    */
   public void eaComposeActionEventAndSave(final List<RuleDTO> ruleDTOList, final List<NotificationEventDetailsDTO> eventList, final Integer eventId,
		   final Integer systemId, Integer ruleId) throws RuleProcessorException {
	   licenseService.hasSubFeature("NOTIFICATION", "CONFIG_NOTIFICATION");
	   // Drops rules whose referenced groups, facility or device no longer exist, keeping the
	   // order of the rest.
	   List<RuleDTO> filteredRuleList = validateRuleDTO(ruleDTOList);
	   if (ObjectUtils.isEmpty(filteredRuleList)) {
		   LOG.debug("No matching rules for systemId {}", systemId);
		   return;
	   } 
	   List<List<ActionEvent>> listOfActionEventLists = new ArrayList<>();
	   filteredRuleList.forEach(rule ->{
		   // A null ruleId accepts every remaining rule; otherwise only rules with an equal id go
		   // on.
		   if(ruleId == null || Objects.equals(rule.getId(), ruleId)) {
			   List<ActionEvent> avList = new ArrayList<>();
			   // The result is null when the rule's level, event type or ids do not match the event.
			   eventList.forEach(event -> avList.add(filterEventsForAction(rule, event, eventId)));
			   // One list per accepted rule, holding one slot per event with nulls for
			   // non-matches; the nulls are removed on the executor thread.
			   listOfActionEventLists.add(avList); 
		   }
	   });

	   // Empty only when ruleId matched none of the filtered rules.
	   if (ObjectUtils.isEmpty(listOfActionEventLists)) {
		   LOG.debug("No matching rules for FacilityId {}", systemId);
		   return;
	   }
	   // validations should be over before async calls
	   executor.submit(() -> {
		   // Runs on a pool thread after the caller has returned, so callers cannot observe
		   // whether the rows were written.
		   final List<ActionEvent> actionEventList = listOfActionEventLists.stream().flatMap(Collection::stream)
				   .filter(Objects::nonNull).collect(Collectors.toList());
		   // Skips the save when no event matched any rule, avoiding an empty batch loop.
		   if (!ObjectUtils.isEmpty(actionEventList)) {
			   saveEntity(actionEventList);
		   }
		   if (LOG.isDebugEnabled()) {
			   LOG.debug("Events added for {} for {}", eventId, systemId);
		   }
	   });
   }

	/**
	 * Saves in slices of ten; for example, 23 events go as [0,10), [10,20) and [20,23). A slice
	 * that still fails after retries is logged and skipped, while earlier slices stay saved and
	 * later ones are still tried.
	 */
	private void saveEntity(final List<ActionEvent> actionEventList) {
		for (int i = 0; i < actionEventList.size(); i = i + 10) {
			// Copies the slice so the batch handed to saveAll is not a view into the full list.
			final List<ActionEvent> tempList = new ArrayList<>(
					actionEventList.subList(i, Math.min(i + 10, actionEventList.size())));
			try {
				lockAcquisitionRetry.execute(new RetryCallback<Void, BatchUpdateException>() {

					@Override
					public Void doWithRetry(RetryContext context) throws BatchUpdateException {
						actionEventRepository.saveAll(tempList);
						return null;
					}

				});
			} catch (BatchUpdateException | RuntimeException e) {
				LOG.error("Error while saving Action Event entity {}", e.getMessage());
			}
		}
	}

	/**
	 * Keeps each rule whose attribute check passes; rules that fail are dropped, and the reason
	 * appears only in the log.
	 */
	private List<RuleDTO> validateRuleDTO(final List<RuleDTO> ruleDTOList) throws RuleProcessorException {
		List<RuleDTO> filteredRuleList = new ArrayList<>();
		for (int i = 0; i < ruleDTOList.size(); i++) {
			RuleDTO ruleDTO = ruleDTOList.get(i);
			boolean addFlag = addRuleDTOToList(ruleDTO.getAttributeData());
			if (addFlag) {
				filteredRuleList.add(ruleDTO);
			}
		}
		return filteredRuleList;
	}
	
	private ActionEvent filterEventsForAction(final RuleDTO rule, final NotificationEventDetailsDTO event, final Integer eventId) {
		return getPerformanceActionEvent(rule, event, eventId);
	}

	/**
	 * Returns false when a recipient group is missing or no groups exist, when the first systemKey
	 * id is not a known facility, or when the first deviceKey id has no statistics entry. Any
	 * other exception, such as an empty id list, also gives false. Keys that are absent are not
	 * checked.
	 */
	private boolean addRuleDTOToList(final Map<String, AttributeValuesCustomObject> attributeDataMap) {
		boolean flag = false;
		try {
			if (attributeDataMap.containsKey("recipientKey")) {
				try {
					checkLoginGroupExist(attributeDataMap.get("recipientKey").getIds(),
							getGroupIDSet(loginGroupService.getGroups()));
				} catch (RuleProcessorException ex) {
					if (LOG.isErrorEnabled()) {
						LOG.error("User Group {} not found.", ex.getObjArg());
					}
					LOG.trace(ex.getMessage(), ex);
					return flag;
				}
			}
			// deviceKey is only checked when systemKey is present; a rule with a device but no
			// system skips both checks.
			if (attributeDataMap.containsKey("systemKey")) {
				try {
					checkFacilityExist(attributeDataMap.get("systemKey").getIds().get(0));
					try {
						if (attributeDataMap.containsKey("deviceKey")) {
							checkDeviceExist(attributeDataMap.get("deviceKey").getIds().get(0));
						}
						
						
					} catch (RuleProcessorException ex) {
						if (LOG.isErrorEnabled()) {
							LOG.error("Stat {} not found.", ex.getObjArg());
						}
						LOG.trace(ex.getMessage(), ex);
						return flag;
					}
				} catch (RuleProcessorException ex) {
					if (LOG.isErrorEnabled()) {
						LOG.error("System {} not found.", ex.getObjArg());
					}
					LOG.trace(ex.getMessage(), ex);
					return flag;
				}
			}			
		}catch(Exception ex) {
			LOG.warn("Exception occured while validating RuleDTO. {}",ex.getMessage());
			LOG.trace(ex.getMessage(), ex);
			return flag;
		}
		flag = true;
		return flag; 
	}
	
	/**
	 * Looks the device up in the statistics repository; a null id is accepted without a lookup.
	 */
	private void checkDeviceExist(final Integer deviceId) throws RuleProcessorException {
		if (deviceId != null && !statInfoRepo.findById(Long.valueOf(deviceId)).isPresent()) {
			throw new RuleProcessorException("deviceNotFound", deviceId);
		}
	}
	
	/**
	 * A null id is accepted without a lookup; otherwise the facility must exist or
	 * facilityNotPresentKey is thrown with the id.
	 */
	private void checkFacilityExist(final Integer systemId) throws RuleProcessorException {
		if (systemId != null && !facilityNotificationRepo.findById(Long.valueOf(systemId)).isPresent()) {
			throw new RuleProcessorException("facilityNotPresentKey", systemId);
		}
	}
	
	/**
	 * Group ids are stored as strings so checkLoginGroupExist can compare by toString. A null or
	 * empty group list throws userGrpReturnEmptyInDB instead of returning an empty set.
	 */
	private static Set<String> getGroupIDSet(final List<ApLoginGroupsEntity> groupList) throws RuleProcessorException {
		final Set<String> loginGroupIdSet = new HashSet<>();
		if (ObjectUtils.isEmpty(groupList)) {
			throw new RuleProcessorException("userGrpReturnEmptyInDB", null);
		}
		groupList.stream().forEach(loginGroup -> loginGroupIdSet.add(loginGroup.getId().toString()));
		return loginGroupIdSet;
	}
	
	/**
	 * A null or empty id list passes. Otherwise each id's string form, such as 7 as "7", must be
	 * in the set, and the first missing id is thrown as the object argument.
	 */
	private static void checkLoginGroupExist(final List<Integer> loginGroupIdList, final Set<String> loginGroupIdInSet)
			throws RuleProcessorException {
		if (!ObjectUtils.isEmpty(loginGroupIdList)) {
			for (final Integer loginGrpId : loginGroupIdList) {
				if (!loginGroupIdInSet.contains(loginGrpId.toString())) {
					throw new RuleProcessorException("userGrpNotFound", loginGrpId);
				}
			}
		}
	}
	
	/**
	 * With no levelKey the rule is treated as a system-level rule; otherwise the level name comes
	 * from the cached level labels.
	 */
	private ActionEvent getPerformanceActionEvent(final RuleDTO rule, final NotificationEventDetailsDTO event, final Integer eventId) {
		String level = "SYSTEM";
		if (rule.getAttributeData().containsKey("levelKey")) {
			level = getEventLevelTypeValue(rule.getAttributeData().get("levelKey").getIds().get(0));
		}
		return getLevelBasedPerformanceActionEvent(level, rule, event, eventId);
	}

	/**
	 * Looks up the cached level entity whose id equals the rule's first level id. Its label loses
	 * spaces and is uppercased, so "Device Group" becomes "DEVICEGROUP" to match the switch below.
	 * An unknown id returns null, and no action event is built.
	 */
	private String getEventLevelTypeValue(Integer id) {
		String levelValue = null;
		List<LevelEntity> levelEntityList = (List<LevelEntity>) attributeValueCache.getAttributeValues()
				.get("levelKey");
		Optional<LevelEntity> levelObj = levelEntityList.stream()
		  .filter(levelEntity -> Objects.equals(levelEntity.getId(), id))
		  .findFirst();
		if(!levelObj.isEmpty() && levelObj.isPresent()) {
			levelValue = levelObj.get().getLabel().replaceAll(" ", "").toUpperCase();
		}
		return levelValue;
	}
	/**
	 * The event matches only when its type equals the level, ignoring case, and its id, parsed as
	 * an Integer, equals the first id under the level's key. SYSTEM compares against
	 * statisticsKey, not systemKey. The rule must carry that key, since its first id is read
	 * directly. An unknown or null level gives null.
	 */
	private synchronized ActionEvent getLevelBasedPerformanceActionEvent(final String level, final RuleDTO rule,
			final NotificationEventDetailsDTO event, final Integer eventId) {
		ActionEvent actionEvent = null;
		if (!StringUtils.isEmpty(level)) {
			switch (level) {
			case "SYSTEM":
				if (event.getType().equalsIgnoreCase(level)
						&& Objects.equals(rule.getAttributeData().get("statisticsKey").getIds()
								.get(0), Integer.valueOf(event.getSystemOrDeviceOrDeviceGroupId()))) {
					actionEvent = getTypeBasedPerformanceActionEvent(rule, event, eventId, "statisticsKey");
				}
				break;

			case "DEVICE":
				if (event.getType().equalsIgnoreCase(level) && Objects.equals(rule.getAttributeData().get("deviceKey")
						.getIds().get(0), Integer.valueOf(event.getSystemOrDeviceOrDeviceGroupId()))) {
					actionEvent = getTypeBasedPerformanceActionEvent(rule, event, eventId, "deviceKey");
				}
				break;

			case "DEVICEGROUP":
				if (event.getType().equalsIgnoreCase(level) && Objects.equals(rule.getAttributeData().get("deviceGroupKey")
						.getIds().get(0), Integer.valueOf(event.getSystemOrDeviceOrDeviceGroupId()))) {
					actionEvent = getTypeBasedPerformanceActionEvent(rule, event, eventId,
							"deviceGroupKey");
				}
				break;
			default:
				break;
			}
		}
		return actionEvent;
	}
	
	/**
	 * typeKey must be present, and its first id must equal the event's type enum id parsed as an
	 * Integer. For example, typeKey ids [4] match an event whose type enum id is "4". Only then is
	 * an event built and tagged with the first type value and the level key.
	 */
	private ActionEvent getTypeBasedPerformanceActionEvent(final RuleDTO rule, final NotificationEventDetailsDTO event,
			final Integer eventId, final String levelTypeKey) {
		ActionEvent actionEvent = null;
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("typeKey")) && Objects.equals(rule.getAttributeData()
				.get("typeKey").getIds().get(0), Integer.valueOf(event.getTypeEnumId()))) {
			actionEvent = createActionEvent(rule, event, eventId);
			actionEvent.setTypeValue(rule.getAttributeData().get("typeKey").getValues().get(0));
			actionEvent.setLevelTypeKey(levelTypeKey);
		}
		return actionEvent;
	}
	
	/**
	 * The rule must carry notificationTitleKey, notificationTypeKey and recipientKey, and its
	 * systemIds must parse as one integer, which composeActionEventAndSave ensures by setting a
	 * single facility id.
	 */
	private ActionEvent createActionEvent(final RuleDTO rule, final NotificationEventDetailsDTO event,
			final Integer eventId) {

		ActionEvent actionEvent = new ActionEvent();
		actionEvent.setRuleId(rule.getId());
		actionEvent.setGroups(rule.getGroups());
		actionEvent.setSystemId(Integer.valueOf(rule.getSystemIds()));
		actionEvent.setSystemName(event.getSystemName());
		actionEvent.setEventTypeId(eventId);
		actionEvent.setSystemLabel(event.getSystemLabel());
		actionEvent.setNotificationTitle(
				rule.getAttributeData().get("notificationTitleKey").getDisplayValue());
		actionEvent.setNotificationTypeKey(
				rule.getAttributeData().get("notificationTypeKey").getValues().get(0));
		actionEvent.setRecipientValue(
				getRecipientAsString(rule.getAttributeData().get("recipientKey").getValues()));
		// Capture time must be set before the next line, which derives the partition key from it.
		actionEvent.getPrimaryKey().setCaptureTime(Clock.systemUTC().instant());

		actionEvent.getPrimaryKey().setPartitionKey(generateHourlyPartitionKey(actionEvent.getPrimaryKey().getCaptureTime()));
		// A random UUID keeps the id unique across capture times that share a partition.
		actionEvent.getPrimaryKey().setId(getIdForTable());
		// A timing attribute marks the event as a summary event.
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("timingKey"))) {
			actionEvent.setTimingTypeId(rule.getAttributeData().get("timingKey").getIds().get(0));
			actionEvent.setFrequencyId(RuleConstants.SUMMARY_EVENT_FREQUENCY);
		}
		 // Runs after the timing check, so a rule's own frequency overrides the summary frequency.
		 if (!ObjectUtils.isEmpty(rule.getFrequencyId())) {
			actionEvent.setFrequencyId(rule.getFrequencyId());
		}
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("levelKey"))
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("levelKey").getIds())
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("levelKey").getIds().get(0))) {
			actionEvent.setLevelTypeId(rule.getAttributeData().get("levelKey").getIds().get(0));
		}
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("typeKey"))
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("typeKey").getIds())
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("typeKey").getIds().get(0))) {
			actionEvent.setTypeId(rule.getAttributeData().get("typeKey").getIds().get(0));
		}
		// systemKey, deviceKey and deviceGroupKey are applied in that order and each overwrites
		// the last. A rule with both systemKey and deviceKey therefore stores the device id.
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("systemKey"))
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("systemKey").getIds())
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("systemKey").getIds().get(0))) {
			actionEvent.setSystemDeviceDeviceGroupId(rule.getAttributeData().get("systemKey").getIds().get(0));
		}
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("deviceKey"))
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("deviceKey").getIds())
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("deviceKey").getIds().get(0))) {

			actionEvent.setSystemDeviceDeviceGroupId(rule.getAttributeData().get("deviceKey").getIds().get(0));
		}
		if (!ObjectUtils.isEmpty(rule.getAttributeData().get("deviceGroupKey"))
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("deviceGroupKey").getIds())
				&& !ObjectUtils.isEmpty(rule.getAttributeData().get("deviceGroupKey").getIds().get(0))) {

			actionEvent.setSystemDeviceDeviceGroupId(rule.getAttributeData().get("deviceGroupKey").getIds().get(0));
		}
		return actionEvent;
	}

	/**
	 * Generation is serialized on the shared lock; each call returns a new random UUID string.
	 */
	private static String getIdForTable() {
		String s = null;
		synchronized (lock) {
			s = UUID.randomUUID().toString();
		}
		return s;
	}
	
	/**
	 * List.toString gives "[ops, admin]", and dropping the first and last character leaves "ops,
	 * admin". An empty list gives "[]", which becomes an empty string.
	 */
	private static String getRecipientAsString(List<String> recipientArray) {
		String recipientStr = recipientArray.toString();
		StringBuilder recipients = new StringBuilder(recipientStr);
		return recipients.substring(1, recipientStr.length() - 1);
	}

	/**
	 * Delegates to CommonUtility so the partition key follows the same rule used there.
	 */
	public Integer generateHourlyPartitionKey(Instant captureTime) {
		return CommonUtility.generateHourlyPartitionKey(captureTime);
	}

	/**
	 * Get existing partitions for the table, sorted in descending order.
	 * 
	 */
	@Transactional(transactionManager = "enterpriseTransactionManager", rollbackFor = Exception.class)
	public List<Integer> getRequiredPartitionsForTable(String tableName) throws RuleEngineTablePartitionException {
		// Get  all partitions
		List<String> partitionList = partitionManagementDao.getAllPartitionsForTable(ruleEngineKeySpace, tableName);
		// Every "P" is removed before parsing, so "P112" becomes 112. A name that still holds
		// non-digits throws NumberFormatException.
		List<Integer> inPartitionList = new ArrayList<>();
		partitionList.stream().forEach(action -> inPartitionList.add(Integer.valueOf(action.replace("P", ""))));
		// Descending order puts the highest partition number first; for example, [105, 112]
		// becomes [112, 105].
		Collections.sort(inPartitionList, Collections.reverseOrder());
		// Getting first 2 partition names
		List<Integer> tempList = new ArrayList<Integer>();
		// With exactly one partition neither branch runs, and the single-element list is returned.
		if (inPartitionList.size() > 1) {
			tempList.add(inPartitionList.get(0));
			tempList.add(inPartitionList.get(1));
		} else if (ObjectUtils.isEmpty(inPartitionList)) {
			throw new RuleEngineTablePartitionException("partitionNotFound", null);
		}
		// Returns the full sorted list whatever its length.
		return inPartitionList;
	}

	/**
	 * Get all existing partition numbers for the table.
	 * 
	 */
	public List<Integer> getAllPartitionNamesForTable(String tableName) throws RuleEngineTablePartitionException {
		// Unlike getRequiredPartitionsForTable, the numbers keep the order the DAO returned.
		List<String> partitionList = partitionManagementDao.getAllPartitionsForTable(ruleEngineKeySpace, tableName);
		// A null or empty result throws partitionNotFound before any parsing.
		if (ObjectUtils.isEmpty(partitionList)) {
			throw new RuleEngineTablePartitionException("partitionNotFound", null);
		}
		List<Integer> intPartitionList = new ArrayList<>();
		partitionList.stream().forEach(action -> intPartitionList.add(Integer.valueOf(action.replace("P", ""))));
		return intPartitionList;
	}

	/**
	 * Schema and table are bound as parameters rather than spliced into the SQL. Newest-created
	 * partitions come first, and rows with a null partition name are excluded.
	 */
	public List<String> getAllPartitionsForTable(String schemaName, String tableName) {
		List<String> result = new ArrayList<>();
		try {
			SessionFactory sessionFactory = em.unwrap(Session.class).getSessionFactory();
			// getCurrentSession needs a session bound to the current context, such as an open
			// transaction.
			Session session = sessionFactory.getCurrentSession();
			// No session yields an empty list, so callers see the same result as for a table
			// without partitions.
			if (session == null) {
				return result;
			}
			Query getAllPartitionsQuery = session
					.createNativeQuery("SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA = :schemaName AND TABLE_NAME = :tableName AND PARTITION_NAME IS NOT NULL ORDER BY (CREATE_TIME) DESC");
			getAllPartitionsQuery.setParameter("schemaName", schemaName);
			getAllPartitionsQuery.setParameter("tableName", tableName);
			result = getAllPartitionsQuery.getResultList();
			// Replaces a null or empty result with a fresh list, so callers never receive null.
			if (CollectionUtils.isEmpty(result)) {
				result = new ArrayList<>();
			}
		} catch (HibernateException e) {
			// no partitions could be read, return what was collected so far
		}
		// A HibernateException also lands here and returns the empty list.
		return result;
	}

	/**
	 * Replaces each "{i}" with args[i], one index at a time through regex replaceAll. For example,
	 * ("a {0} b {1}", "x", "y") gives "a x b y". An argument containing $ or \ is read as
	 * replacement syntax, so such arguments need escaping first.
	 */
	public static String formatString(String str, String... args) {
		String formattedString = str;
		for (int i = 0; i < args.length; i++) {
			final String toreplace = "\\{" + i + "\\}";
			formattedString = formattedString.replaceAll(toreplace, args[i]);
		}
		return formattedString;
	}
	

	
	
	/**
	 * The rule engine's event intake: eaComposeActionEventAndSave over every given rule, each on a
	 * copy naming facility systemId alone, since createActionEvent reads a single facility id.
	 */
	public void composeActionEventAndSave(List<RuleDTO> ruleDTOList, List<NotificationEventDetailsDTO> eventList,
			Integer eventId, Integer systemId) throws RuleProcessorException {
		// Serialization clones the rules, so setting systemIds below does not change the caller's
		// rule objects.
		List<RuleDTO> rules = ruleDTOList.stream().map(SerializationUtils::clone).collect(Collectors.toList());
		rules.forEach(rule -> rule.setSystemIds(systemId.toString()));
		// A null ruleId makes every rule that passes validation produce events for this facility.
		eaComposeActionEventAndSave(rules, eventList, eventId, systemId, null);
	}
}
