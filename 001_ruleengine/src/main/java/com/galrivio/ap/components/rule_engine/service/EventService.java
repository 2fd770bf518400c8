/*
 * Receives notification events and matches them to cached rules, and reads back the notification
 * log. Incoming events are handled asynchronously on the "eventTaskExecutor" pool, and only while
 * the license service reports a valid license. The rules for the event's type are filtered to
 * those that list the calling system, then handed to the rule validator together with the events.
 * The log side pages through intermediate data rows with status COMPLETE or FAILED and converts
 * each into a localized NotificationLogDTO.
 */
package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.constant.ActionStatus;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.dto.NotificationCountDTO;
import com.galrivio.ap.components.rule_engine.dto.NotificationLogDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.ActionEvent;
import com.galrivio.ap.components.rule_engine.entity.hibernate.IntermediateDataEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.repository.IActionEventRepository;
import com.galrivio.ap.components.rule_engine.repository.IIntermediateDataRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

@Service
public class EventService implements IEventService {

	private static final Logger LOG = LoggerFactory.getLogger(EventService.class);

	@Autowired
	private IRuleCache ruleCache;

	@Autowired
	private IRuleValidator ruleValidator;

	@Autowired
	private IActionEventRepository actionEventRepository;

	@Autowired
	private IIntermediateDataRepository intermediateDataRepository;

	@Autowired
	private IRuleLocalizedMessageConverter messageConverter;

	@Autowired
	private ILicenseService licenseService;
	
	@Autowired
	@Qualifier("eventTaskExecutor")
	private Executor executor;

	/**
	 * Casts the injected executor to ThreadPoolTaskExecutor, so the bean behind
	 * "eventTaskExecutor" must be of that type. Returns the number of tasks queued but not yet
	 * started, not counting the ones already running.
	 */
	public int getQueueSize() {
		ThreadPoolTaskExecutor localExecutor = (ThreadPoolTaskExecutor) executor;
		return localExecutor.getThreadPoolExecutor().getQueue().size();
	}
	
	/**
	 * Runs on the event pool, so the caller returns at once. Because the method returns void, an
	 * exception it throws goes to Spring's async uncaught-exception handling and not back to the
	 * caller.
	 */
	@Override
	@Async("eventTaskExecutor")
	public void composeActionEventAndSave(Integer facilityId, Integer systemId, Integer eventId,
			List<NotificationEventDetailsDTO> events) throws RuleProcessorException {
		if (licenseService.isValid()) {
			// The queue check runs only when error logging is enabled, and the warning fires once
			// more than 100 tasks are waiting.
			if (LOG.isErrorEnabled())
				if (getQueueSize() > 100)
					LOG.error("CRITICAL WARNING: Rule Engine queue size is {} above 100.", getQueueSize());

			// The eventId argument is the key into the rule cache, as a rule type id, so only
			// rules of that event type are considered.
			ruleValidator.composeActionEventAndSave(getAllRulesByEvent(facilityId, systemId, eventId), events, eventId,
					systemId);
		} else {
			LOG.debug("License is not valid");
		}
	}

	/**
	 * Looks up the cached rule list for the given type id and keeps each rule whose
	 * comma-separated system id list contains systemId.
	 */
	private List<RuleDTO> getAllRulesByEvent(Integer facilityId, Integer systemId, Integer ruleTypeId) {
		return ruleCache.getEventsWithRules().get(ruleTypeId).stream()
				.filter(ruleList -> checkSystemInSystemString(ruleList.getSystemIds(), systemId))
				.collect(Collectors.toList());

	}

	/**
	 * Matches whole tokens, not substrings. For example "3,12,7" with systemId 12 gives tokens
	 * "3", "12", "7" and returns true, while systemId 1 returns false.
	 */
	private boolean checkSystemInSystemString(String systemString, Integer systemId) {
		List<String> systemIds = Arrays.asList(systemString.split(","));
		return systemIds.contains(systemId.toString());
	}

	@Override
	public NotificationCountDTO getAllNotificationLogs(String locale, Integer pageNumber, Integer pageSize)
			throws RuleEngineTablePartitionException {
		// PageRequest page numbers start at zero. PageRequest.of rejects a negative page or a size
		// below one with an IllegalArgumentException.
		Pageable actionEventElements = PageRequest.of(pageNumber, pageSize);
		// Only rows whose action has finished, either COMPLETE or FAILED, appear in the log.
		List<String> data = List.of(ActionStatus.COMPLETE.name(), ActionStatus.FAILED.name());
		Page<IntermediateDataEntity> intermediateDataList = intermediateDataRepository.getAllEventNotification(data,
				actionEventElements);
		return convertActionEventToNotificationLog(intermediateDataList.getContent(),
				intermediateDataList.getTotalElements(), locale);

	}

	/**
	 * The second argument is the total number of matching rows across all pages, not a page count,
	 * and it becomes the DTO's row count.
	 */
	private NotificationCountDTO convertActionEventToNotificationLog(List<IntermediateDataEntity> intermediateDataList,
			Long pageCount, String locale) {

		List<NotificationLogDTO> notificationLogDTOList = new ArrayList<>();
		NotificationCountDTO notificationRows = new NotificationCountDTO();
		intermediateDataList.forEach(intermediateData -> {
			NotificationLogDTO notificationLogDTO = new NotificationLogDTO();

			// The event type label is chosen per id: health, performance or summary. Severity is
			// filled only for health events, and any other type id leaves the event type unset.
			if (intermediateData.getEventTypeId() == RuleConstants.HEALTH_EVENT_ID) {
				notificationLogDTO
						.setEventType(messageConverter.getRuleLocalizedMessage(locale, "healthEventKey"));
				notificationLogDTO.setSeverity(messageConverter.getRuleLocalizedMessage(locale,
						intermediateData.getHealthRuleSeverityTypeKey()));

			} else if (intermediateData.getEventTypeId() == RuleConstants.PERFORMANCE_EVENT_ID) {
				notificationLogDTO.setEventType(
						messageConverter.getRuleLocalizedMessage(locale, "performanceEventKey"));
			}

			else if (intermediateData.getEventTypeId() == RuleConstants.SUMMARY_EVENT_ID) {
				notificationLogDTO.setEventType(
						messageConverter.getRuleLocalizedMessage(locale, "summaryEventKey"));
			}
			notificationLogDTO.setSystem(intermediateData.getSystemLabel());
			notificationLogDTO.setNotificationType(messageConverter.getRuleLocalizedMessage(locale,
					intermediateData.getNotificationTypeKey()));
			notificationLogDTO.setNotificationTitle(intermediateData.getNotificationTitle());
			notificationLogDTO.setRecipient(intermediateData.getRecipientValue());
			if (intermediateData.getActionStatus() != null) {
				// Status is exposed as the enum ordinal, so reordering ActionStatus constants
				// changes the values clients receive. ActionStatus.valueOf throws for a stored
				// name that is not a constant.
				notificationLogDTO.setStatus(ActionStatus.valueOf(intermediateData.getActionStatus()).ordinal());
			}
			if (intermediateData.getSentTime() != null) {
				// The stored sent time is converted to a LocalDateTime and then read as UTC to
				// form the Instant.
				notificationLogDTO.setSentTime(APDateTimeConvertor
						.convertToLocalDateTime(intermediateData.getSentTime()).toInstant(ZoneOffset.UTC));
			}
			if (intermediateData.getFeatureUsed() != null) {
				notificationLogDTO.setFeatureUsed(intermediateData.getFeatureUsed());
			}
			notificationLogDTOList.add(notificationLogDTO);
		});
		notificationRows.setNotificationCountdto(notificationLogDTOList);
		notificationRows.setRowCount(pageCount.intValue());
		return notificationRows;

	}

	/**
	 * Plain lookup by primary keys through the repository. It is not part of IEventService.
	 */
	public List<ActionEvent> findAllActionsById(List<Integer> ids) {
		return actionEventRepository.findAllById(ids);
	}

}
