/*
 * Builds the email and SMS bodies for performance action events from localized messages, the
 * rule's statistic name and the facility name. The facility name is resolved through the
 * notification facility repository. The statistic name is found by matching the event's
 * notification title against the cached performance rules, and the email also links to the
 * facility URL. Any other event id yields an empty string.
 */
package com.galrivio.ea.core.ruleengine.events;

import com.google.common.collect.Iterables;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseActionEvent;
import com.galrivio.ap.components.rule_engine.processor.EmailAndSmsContent;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityInfoForNotificationEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EANotificationEmailAndSmsContent extends EmailAndSmsContent {

	 private static final Logger LOG = LoggerFactory.getLogger(EANotificationEmailAndSmsContent.class);
	
	@Autowired
	private IRuleLocalizedMessageConverter messageConverter;
	
	@Autowired
	IFacilityInfoForNotificationRepository facilityNotificationRepo;

	@Autowired
	IRuleCache ruleCache;
	
	@Autowired
	private IFacilityRepository facilityRepository;

	/**
	 * The facility is looked up by the event's system label, or by its system name when the label
	 * is empty. The body runs: row count, localized level type, statistic name with a comma,
	 * localized type value, the performanceEventOccuredKey message and the facility name. After
	 * line breaks come the viewAdditionalDetailKey message and the facility link.
	 */
	public String getEmailMessageBody(final Integer eventId, final BaseActionEvent actionEvent,
			final Integer rowCount) {
		StringBuilder msg = new StringBuilder();
		String facilityName = getFacilityName(
				StringUtils.isEmpty(actionEvent.getSystemLabel()) ? actionEvent.getSystemName()
						: actionEvent.getSystemLabel());
		if (eventId == RuleConstants.PERFORMANCE_EVENT_ID) {
			msg.append(rowCount).append(" ").append(messageConverter.getRuleLocalizedMessage(null,
					actionEvent.getLevelTypeKey(), new Object[] {})).append(" ").append(fetchStatName(actionEvent) + ",").append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getTypeValue(), new Object[] {}))
					.append(" ").append(messageConverter.getRuleLocalizedMessage(null,
							"performanceEventOccuredKey", new Object[] {}))
					.append(" ").append(facilityName).append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null,
							"viewAdditionalDetailKey", new Object[] {})).append("<BR/>").append(getFacilityUrl(facilityName));
		}
		return msg.toString();
	}

	/**
	 * Follows the same sequence as the email body but without the line breaks and the link. There
	 * is also no space between the comma after the statistic name and the type value.
	 */
	public String getSmsMessageBody(final Integer eventId, final BaseActionEvent actionEvent, final Integer rowCount) {
		StringBuilder msg = new StringBuilder();
		if (eventId == RuleConstants.PERFORMANCE_EVENT_ID) {
			msg.append(rowCount)
					.append(" ").append(
							messageConverter.getRuleLocalizedMessage(null, actionEvent.getLevelTypeKey(), new Object[] {}))
					.append(" ").append(fetchStatName(actionEvent) + ",").append(
							messageConverter.getRuleLocalizedMessage(null, actionEvent.getTypeValue(), new Object[] {}))
					.append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, "performanceEventOccuredKey",
							new Object[] {}))
					.append(" ").append(getFacilityName(StringUtils.isEmpty(actionEvent.getSystemLabel())
							? actionEvent.getSystemName() : actionEvent.getSystemLabel()));
		}
		return msg.toString();
	}

	@Override
	public Integer getPerformanceActionEventCount(final BaseActionEvent actionEvent,
			final List<Integer> partitionKey) {
		return super.getPerformanceActionEventCount(actionEvent, partitionKey);
	}

	
	/**
	 * An unknown facility, or one without a URL, still yields an anchor tag with an empty href and
	 * empty link text.
	 */
	private String getFacilityUrl(String facilityName) {
		FacilityEntity facility = facilityRepository.findByFacilityName(facilityName);
		String url = (facility == null || facility.getUrl() == null) ? "" : facility.getUrl();
		StringBuilder msg = new StringBuilder();
		msg.append("<a href=").append(url).append(" ").append("target=\"_blank\">").append(url).append("</a>");
		return msg.toString();
	}
	
	/**
	 * The argument may be a label or a system name. When the repository finds entities, the first
	 * one's facility name is returned; otherwise the input comes back unchanged, including null.
	 */
	private String getFacilityName(String facilityId) {
		if (facilityId != null) {
			Iterable<FacilityInfoForNotificationEntity> facilityObj = facilityNotificationRepo.findByFacilityId(facilityId);
			if (facilityObj != null && !Iterables.isEmpty(facilityObj)) {
				return facilityObj.iterator().next().getFacilityName();
			} else
			return facilityId;
		}
		return facilityId;
	}

	/**
	 * The feature reported is the statistic name, or an empty string when no cached rule matches.
	 */
	public String getFeatureUsed(BaseActionEvent actionEvent) {
		return fetchStatName(actionEvent);

	}
	/**
	 * Returns "" rather than null when the event or its title is missing, or when no cached
	 * performance rule has a matching notificationTitleKey display value. When several rules
	 * match, the last rule's statisticsKey display value wins.
	 */
	private String fetchStatName(BaseActionEvent actionEvent) {
		String statName = null;
		if (actionEvent != null && actionEvent.getNotificationTitle() != null
				&& !actionEvent.getNotificationTitle().isEmpty()) {
			for (Integer ruleType : ruleCache.getEventsWithRules().keySet()) {
				if (ruleType == RuleConstants.PERFORMANCE_EVENT_ID) {
					for (RuleDTO rule : ruleCache.getEventsWithRules().get(RuleConstants.PERFORMANCE_EVENT_ID)) {
						if (rule.getAttributeData().get("notificationTitleKey").getDisplayValue()
								.equals(actionEvent.getNotificationTitle())) {
							statName = rule.getAttributeData().get("statisticsKey").getDisplayValue();
						}
					}
				}
			}
		}
		if (statName != null) {
			return statName;
		} else {
			LOG.debug("No stat Name found for notification Email body.");
			return "";
		}
	}

}
