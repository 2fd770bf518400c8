package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.loginmodule.model.ApLoginUserProfileEntity;
import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;
import com.galrivio.ap.components.loginmodule.service.IApLoginSettingsService;
import com.galrivio.ap.components.rule_engine.cache.IAttributeValuesCache;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.constant.ActionStatus;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.dto.BaseRuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.ActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.AllSeverityActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.FrequencyEntity;
import com.galrivio.ap.components.rule_engine.entity.hibernate.IntermediateDataEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.processor.EmailAndSmsContent;
import com.galrivio.ap.components.rule_engine.processor.SendEmailAndSMS;
import com.galrivio.ap.components.rule_engine.repository.IActionEventRepository;
import com.galrivio.ap.components.rule_engine.repository.IAllSeverityHealthActionEventRepository;
import com.galrivio.ap.components.rule_engine.repository.IIntermediateDataRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;

import java.io.IOException;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.management.InvalidAttributeValueException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class EventTableReadSchedulerService implements IEventTableReadSchedulerService {

	private static final Logger LOG = LoggerFactory.getLogger(EventTableReadSchedulerService.class);

	/**
	 * Read only by init, so a new value from the setter takes effect only if the setter runs
	 * before init.
	 */
	@Value("${ruleEngineModuleComponent.fixedThreadPoolExecutorSize}")
	private int fixedThreadPoolSize;

	/**
	 * Created in init. It runs the batched action_event status updates, so those updates can
	 * finish after checkForActionEvents has returned.
	 */
	private ExecutorService executor;

	@Autowired
	private IApLoginUserProfileRepository userRepository;

	@Autowired
	private EmailAndSmsContent emailAndSmsContent;

	@Autowired
	private IIntermediateDataRepository intermediateDataRepository;

	@Autowired
	private IRuleCache ruleCache;

	@Autowired
	private IAttributeValuesCache attributeValuesCache;

	@Autowired
	private IActionEventRepository actionEventRepository;

	@Autowired
	private IAllSeverityHealthActionEventRepository allSeverityActionEventRepo;

	@Autowired
	private IRuleValidator ruleValidator;

	@Autowired
	private SendEmailAndSMS sendEmailAndSms;

	/**
	 * Replaced at the start of every pass and read by the parallel rule workers in
	 * saveDataInIntermediateTable.
	 */
	private List<ApLoginUserProfileEntity> userProfileList;

	/**
	 * Static, so it is shared by all instances. It makes health rules run one at a time, while
	 * performance and summary rules skip it and run concurrently.
	 */
	private static final Object lock = new Object();
	private static final Object keyLock = new Object();

	@Autowired
	private IApLoginSettingsService apLoginSettingsService;

	/**
	 * Profiles must be loaded before the rules are processed, because every worker reads
	 * userProfileList.
	 */
	@Override
	public void checkForActionEvents() {
		String loginSource = apLoginSettingsService.getAuthProvider().getOriginalAuthProvider();
		userProfileList = userRepository.getAllProfiles(loginSource);
		List<BaseRuleDTO> baseDTOList = ruleCache.getBaseRuleDTOList();
		baseDTOList.parallelStream().forEach(this::checkRuleIdGroupBy);
	}

	/**
	 * For health rules, the first value of the cached "severityKey" attribute selects the table:
	 * "allSeverityKey" reads all_severity_action_event, and any other value reads action_event.
	 */
	private void checkRuleIdGroupBy(BaseRuleDTO baseDTO) {
		if (baseDTO.getRuleTypeId() == RuleConstants.HEALTH_EVENT_ID) {
			String severityKeyName = ruleCache.getRuleCacheData().get(baseDTO.getRuleTypeId()).get(baseDTO.getId())
					.getAttributeData().get("severityKey").getValues().get(0);
			if (severityKeyName.equals("allSeverityKey")) {
				synchronized (lock) {
					List<Integer> partitionKey = new ArrayList<>();
					try {
						partitionKey = ruleValidator.getRequiredPartitionsForTable("all_severity_action_event");
					} catch (RuleEngineTablePartitionException e) {
						if (LOG.isErrorEnabled())
							LOG.error("RULE-ENGINE::Could not get partition for Table:{}", "all_severity_action_event");
					}
					if (!ObjectUtils.isEmpty(partitionKey)) {
						List<AllSeverityActionEvent> allSeverityActionEventList = allSeverityActionEventRepo
								.findByRuleIdAndActionStatusOrderByCaptureTimeDesc(baseDTO.getId(),
										ActionStatus.TODO.name(), partitionKey);
						// The repository query orders rows by capture time descending, so index 0
						// is the latest event.
						if (!ObjectUtils.isEmpty(allSeverityActionEventList)
								&& !ObjectUtils.isEmpty(allSeverityActionEventList.get(0))) {
							saveDataInIntermediateTable(allSeverityActionEventList.get(0), partitionKey);
							// Unlike the action_event path, the status update here runs
							// synchronously inside the lock. A failed save is logged and not
							// rethrown.
							allSeverityActionEventList = (List<AllSeverityActionEvent>) updateActionEventStatus(
									allSeverityActionEventList);
							try {
								allSeverityActionEventRepo.saveAll(allSeverityActionEventList);
							} catch (Exception e) {
								if (LOG.isErrorEnabled())
									LOG.error("RULE-ENGINE::Could not perform Update operation on Table:{}",
											"all_severity_action_event");
							}

						}
					}
				}

			} else {
				synchronized (lock) {
					updateActionEvents(baseDTO.getId());
				}
			}
		} else {
			updateActionEvents(baseDTO.getId());
		}
	}

	private void updateActionEvents(Integer ruleId) {
		List<Integer> partitionKey = new ArrayList<>();
		try {
			partitionKey = ruleValidator.getRequiredPartitionsForTable("action_event");
		} catch (RuleEngineTablePartitionException e) {
			if (LOG.isErrorEnabled())
				LOG.error("RULE-ENGINE::Could not get partition for Table:{}", "action_event");
		}
		if (!ObjectUtils.isEmpty(partitionKey)) {

			List<ActionEvent> actionEventList = actionEventRepository.findByRuleIdAndActionStatus(ruleId,
					ActionStatus.TODO.name(), partitionKey);
			
			// Sorts newest first by capture time. For example, events captured at 10:00, 10:05 and
			// 10:02 become 10:05, 10:02, 10:00.
			List<ActionEvent> sortedActionEventList = actionEventList.stream()
					.sorted((obj1, obj2) -> obj2.getPrimaryKey().getCaptureTime()
							.compareTo(obj1.getPrimaryKey().getCaptureTime()))
					.collect(Collectors.toList());

			if (!ObjectUtils.isEmpty(sortedActionEventList) && !ObjectUtils.isEmpty(sortedActionEventList.get(0))) {
				
				 // As in the all-severity path, only the newest event produces notifications.
				 saveDataInIntermediateTable(sortedActionEventList.get(0), partitionKey);
				// Notification rows for the newest event are already saved. Marking the whole list
				// PROCESSED, the newest event included, is handed to the pool.
				executor.submit(() -> {
					updateActionEventList(sortedActionEventList);
				});
			}
		}
	}

	/**
	 * Saves in chunks of 10. For example, 23 events become chunks [0,10), [10,20) and [20,23). A
	 * failing chunk is logged, and the later chunks are still attempted.
	 */
	private void updateActionEventList(final List<ActionEvent> actionEventList) {
		List<ActionEvent> tempList = null;
		for (int i = 0; i < actionEventList.size(); i += 10) {
			tempList = new ArrayList<>();
			tempList.addAll(actionEventList.subList(i, Math.min(i + 10, actionEventList.size())));
			tempList = (List<ActionEvent>) updateActionEventStatus(tempList);
			try {
				actionEventRepository.saveAll(tempList);
			} catch (Exception e) {
				if (LOG.isErrorEnabled())
					LOG.error("RULE-ENGINE::Could not perform Update operation on Table:{}", "action_event");
			}

		}
	}

	/**
	 * Group ids come from the comma-separated groups string. Duplicates are dropped and each token
	 * is parsed as a Long, so a non-numeric token throws NumberFormatException.
	 */
	private void saveDataInIntermediateTable(BaseActionEvent baseActionEvent, List<Integer> partitionKey) {
		List<Long> groupIds = Arrays.asList(baseActionEvent.getGroups().split(",")).stream().distinct()
				.map(Long::valueOf).collect(Collectors.toList());
		StringBuilder sbEmailBody = new StringBuilder();
		StringBuilder sbSmsBody = new StringBuilder();
		StringBuilder featureUsed = new StringBuilder();
		try {
			// Both property files are reloaded for each event. A load failure is logged and
			// processing goes on.
			sendEmailAndSms.loadSmsPropertyFile();
			sendEmailAndSms.loadPropertyFile();
		} catch (InvalidAttributeValueException | IOException e) {
			if (LOG.isErrorEnabled())
				LOG.error("Failed to load Email/SMS property file", e);
		}

		// The bodies and the feature text are built once per event and shared by every recipient
		// row.
		buildNotificationData(sbEmailBody, sbSmsBody, baseActionEvent, baseActionEvent.getEventTypeId(), partitionKey, featureUsed);

		if (!ObjectUtils.isEmpty(userProfileList)) {
			// A user is kept when any of their groups has an id in groupIds.
			List<ApLoginUserProfileEntity> userList = userProfileList.stream()
					.filter(user -> user.getGroups().stream().anyMatch(group -> groupIds.contains(group.getId())))
					.collect(Collectors.toList());
			// group 2 also notifies the built-in users with ids -1 and -99
			if (groupIds.contains(2L)) {
				userList.addAll(userProfileList
						.stream().filter(user -> user.getId().longValue() == -1L
								|| user.getId().longValue() == -99L)
						.collect(Collectors.toList()));
			}

			List<IntermediateDataEntity> dataEntityList = new ArrayList<>();
			String notificationType = baseActionEvent.getNotificationTypeKey();
			userList.forEach(userProfile -> {
				// An "smsKey" notification needs SMS enabled, "emailKey" needs email enabled, and
				// "bothKey" needs either one. The comparison ignores case, and any other type key
				// produces no rows.
				if ((notificationType.equalsIgnoreCase("smsKey")
						&& sendEmailAndSms.isSMSEnabled())
						|| (notificationType.equalsIgnoreCase("emailKey") && sendEmailAndSms.isEmailEnabled() )	
						||
							 (notificationType.equalsIgnoreCase("bothKey") && (sendEmailAndSms.isSMSEnabled() || sendEmailAndSms.isEmailEnabled()))) {
						dataEntityList.add(convertBaseActionEventToIntermediateDataEntity(baseActionEvent, userProfile,
							sbEmailBody, sbSmsBody, featureUsed));
				}
			});

			if (!ObjectUtils.isEmpty(dataEntityList)) {
				saveEntity(dataEntityList);
			}

		}
	}

	/**
	 * Uses the same chunks of 10 as updateActionEventList. The success log names the title of the
	 * first entity in each chunk.
	 */
	private void saveEntity(final List<IntermediateDataEntity> dataEntityList) {
		List<IntermediateDataEntity> tempList = null;
		for (int i = 0; i < dataEntityList.size(); i += 10) {
			tempList = new ArrayList<>();
			tempList.addAll(dataEntityList.subList(i, Math.min(i + 10, dataEntityList.size())));
			try {
				intermediateDataRepository.saveAll(tempList);
				LOG.info("{} Notification saved on IntermediateDataEntity.", dataEntityList.get(i).getNotificationTitle());
			} catch (Exception e) {
				if (LOG.isErrorEnabled())
					LOG.error("RULE-ENGINE::Could not perform Save operation on Table:{}", "intermediate_data");
			}

		}
	}

	/**
	 * The count comes from health or performance queries. Other event types keep a count of 0. The
	 * count is written onto the event, and each row later copies it from there.
	 */
	private void buildNotificationData(StringBuilder sbEmailBody, StringBuilder sbSmsBody, BaseActionEvent actionEvent,
			Integer ruleTypeId, List<Integer> partitionKey, StringBuilder featureUsed) {

		Integer rowCount = 0;

		if (ruleTypeId == RuleConstants.HEALTH_EVENT_ID) {
			rowCount = emailAndSmsContent.getHealthActionEventCount(actionEvent, partitionKey);
		} else if (ruleTypeId == RuleConstants.PERFORMANCE_EVENT_ID) {
			rowCount = emailAndSmsContent.getPerformanceActionEventCount(actionEvent, partitionKey);
		}

		actionEvent.setNotificationCount(rowCount);

		sbEmailBody.append(emailAndSmsContent.getEmailMessageBody(ruleTypeId, actionEvent, rowCount));

		sbSmsBody.append(emailAndSmsContent.getSmsMessageBody(ruleTypeId, actionEvent, rowCount));

		featureUsed.append(emailAndSmsContent.getFeatureUsed(actionEvent));

	}

	/**
	 * Every recipient row gets the current UTC instant as its capture time, an hourly partition
	 * key derived from that instant, and a random UUID id.
	 */
	private IntermediateDataEntity convertBaseActionEventToIntermediateDataEntity(BaseActionEvent baseActionEvent,
			ApLoginUserProfileEntity userProfile, StringBuilder sbEmailBody, StringBuilder sbSmsBody,
			StringBuilder featureUsed) {
		IntermediateDataEntity dataEntity = new IntermediateDataEntity();
		dataEntity.setEmailDetails(sbEmailBody.toString());
		dataEntity.setSmsDetails(sbSmsBody.toString());
		dataEntity.setRuleId(baseActionEvent.getRuleId());
		dataEntity.setEmailAddress(userProfile.getEmail());
		dataEntity.setPhoneNumber(userProfile.getPhone());
		dataEntity.setFrequency(getFrequencyValueInSeconds(baseActionEvent.getFrequencyId()));
		dataEntity.setEventTypeId(baseActionEvent.getEventTypeId());
		dataEntity.setNotificationTitle(baseActionEvent.getNotificationTitle());
		dataEntity.setRecipientValue(baseActionEvent.getRecipientValue());
		// Falls back to the system name when the label is null or empty.
		dataEntity.setSystemLabel(StringUtils.isEmpty(baseActionEvent.getSystemLabel())
				? baseActionEvent.getSystemName()
				: baseActionEvent.getSystemLabel());
		dataEntity.setNotificationTypeKey(baseActionEvent.getNotificationTypeKey());
		dataEntity.setHealthRuleSeverityTypeKey(baseActionEvent.getHealthRuleSeverityTypeKey());
		dataEntity.setNotificationCount(baseActionEvent.getNotificationCount());
		dataEntity.getPrimaryKey().setCaptureTime(Clock.systemUTC().instant());
		dataEntity.getPrimaryKey().setPartitionKey(
				ruleValidator.generateHourlyPartitionKey(dataEntity.getPrimaryKey().getCaptureTime()));
		dataEntity.getPrimaryKey().setId(getIdForTable());

		if (featureUsed != null)
			dataEntity.setFeatureUsed(featureUsed.toString());
		return dataEntity;
	}

	private String getIdForTable() {
		synchronized (keyLock) {
			return UUID.randomUUID().toString();
		}
	}

	/**
	 * Finds the cached "frequencyKey" entry whose id equals frequencyId, using a null-safe
	 * comparison. It returns that entry's seconds, or 0 when there is no match or the value is
	 * empty. For example, a match holding 3600 gives 3600.
	 */
	private Integer getFrequencyValueInSeconds(Integer frequencyId) {
		Optional<FrequencyEntity> frequencyEntity = attributeValuesCache
				.getAttributeValues().get("frequencyKey").stream()
				.filter(frequencyObj -> Objects.equals(frequencyObj.getId(), frequencyId))
				.map(FrequencyEntity.class::cast).findFirst();
		return (frequencyEntity.isPresent() && !ObjectUtils.isEmpty(frequencyEntity.get().getFrequencyValueInSec()))
				? frequencyEntity.get().getFrequencyValueInSec().intValue()
				: 0;
	}

	/**
	 * Sets PROCESSED on the same objects in place and returns them in a new list. Callers cast the
	 * result back to their concrete element type.
	 */
	private List<? extends BaseActionEvent> updateActionEventStatus(
			List<? extends BaseActionEvent> actionEventList) {
		return actionEventList.parallelStream().map(actionEvent -> {
			actionEvent.setActionStatus(ActionStatus.PROCESSED.name());
			return actionEvent;
		}).collect(Collectors.toList());
	}

	public void setFixedThreadPoolSize(int fixedThreadPoolSize) {
		this.fixedThreadPoolSize = fixedThreadPoolSize;
	}

	/**
	 * Executors.newFixedThreadPool throws IllegalArgumentException when the configured size is
	 * zero or negative.
	 */
	@PostConstruct
	public void init() {
		this.executor = Executors.newFixedThreadPool(fixedThreadPoolSize);
	}

}
