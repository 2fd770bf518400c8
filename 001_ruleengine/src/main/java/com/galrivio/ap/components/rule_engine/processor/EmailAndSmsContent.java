package com.galrivio.ap.components.rule_engine.processor;

import com.galrivio.ap.components.rule_engine.constant.ActionStatus;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseActionEvent;
import com.galrivio.ap.components.rule_engine.repository.IActionEventRepository;
import com.galrivio.ap.components.rule_engine.repository.IAllSeverityHealthActionEventRepository;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.UriUtils;

@Component
public class EmailAndSmsContent {

	private static final Logger LOG = LoggerFactory.getLogger(EmailAndSmsContent.class);
	/**
	 * Shared pattern for summary start and end times; DateTimeFormatter is immutable, so this one
	 * static instance can serve concurrent calls.
	 */
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Autowired
	private IActionEventRepository actionEventRepository;

	@Autowired
	private IAllSeverityHealthActionEventRepository allSeverityHealthActionEventRepository;

	@Autowired
	private IRuleLocalizedMessageConverter messageConverter;

	@Value("${http.enabled}")
	private boolean httpEnabled;

	@Value("${http.externalUrl}")
	private String httpExternalUrl;

	@Value("${https.externalUrl}")
	private String httpsExternalUrl;

	// Email Message format
	public String getEmailMessageBody(final Integer eventId, final BaseActionEvent actionEvent, final Integer rowCount) {
		// An eventId that matches none of the three constants leaves the builder untouched, so the
		// method returns an empty string. The severity, level, type and summary type values taken
		// from the event are themselves used as message keys, so their text also comes from the
		// converter.
		StringBuilder msg = new StringBuilder();
		if (eventId == RuleConstants.HEALTH_EVENT_ID) {
			// The health body reads count, severity label, event phrase and escaped system name,
			// followed on new lines by the details prompt and the status link.
			msg.append(rowCount).append(" ").append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getHealthRuleSeverityTypeKey()))
					.append(" ").append(messageConverter.getRuleLocalizedMessage(null, "healthEventOccuredKey")).append(" ")
					.append(getHtmlSystemDisplayName(actionEvent))
					.append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "viewAdditionalDetailKey"))
					.append("<BR/>").append(getSystemStatusUrl(actionEvent.getSystemName()));
		} else if (eventId == RuleConstants.PERFORMANCE_EVENT_ID) {
			// Performance messages place the event's type value, resolved as a message key,
			// between the level label and the event phrase.
			msg.append(rowCount).append(" ").append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getLevelTypeKey())).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getTypeValue())).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, "performanceEventOccuredKey")).append(" ")
					.append(getHtmlSystemDisplayName(actionEvent))
					.append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "viewAdditionalDetailKey"))
					.append("<BR/>").append(getSystemStatusUrl(actionEvent.getSystemName()));
		} else if (eventId == RuleConstants.SUMMARY_EVENT_ID) {
			// Summary bodies carry no count and no link; instead they list system, start, end,
			// volume and then, after a blank line, the statistics, each on its own <BR/> line,
			// with times converted by APDateTimeConvertor and printed with the shared pattern.
			msg.append(messageConverter.getRuleLocalizedMessage(null, "EndOfKey")).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getSummaryTypeKey())).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, "SummaryKey")).append(",").append("<BR/>")
					.append(messageConverter.getRuleLocalizedMessage(null, "systemKey")).append(":").append(" ")
					.append(getHtmlSystemDisplayName(actionEvent))
					.append(",").append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "StartKey"))
					.append(APDateTimeConvertor.convertToLocalDateTime(actionEvent.getSummaryStartTime()).format(formatter))
					.append(",").append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "EndKey"))
					.append(APDateTimeConvertor.convertToLocalDateTime(actionEvent.getSummaryEndTime()).format(formatter))
					.append(",").append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "VolumeKey"))
					.append(actionEvent.getSummaryVolume()).append(",")
					.append("<BR/>")
					.append("<BR/>").append(messageConverter.getRuleLocalizedMessage(null, "StatisticSummaryKey"))
					.append("<BR/>").append(actionEvent.getSummaryStatistic());
		}

		return msg.toString();
	}

	// SMS Message format
	public String getSmsMessageBody(final Integer eventId, final BaseActionEvent actionEvent, final Integer rowCount) {
		// Plain-text counterpart with no <BR/>, no link and no HTML escaping; each body begins
		// with the notification title and a dash, and an unknown eventId again yields an empty
		// string.
		StringBuilder msg = new StringBuilder();
		if (eventId == RuleConstants.HEALTH_EVENT_ID) {
			msg.append(actionEvent.getNotificationTitle())
					.append("-").append(rowCount).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getHealthRuleSeverityTypeKey()))
					.append(" ").append(messageConverter.getRuleLocalizedMessage(null, "healthEventOccuredKey"))
					.append(" ")
					.append(StringUtils.isEmpty(actionEvent.getSystemLabel()) ? actionEvent.getSystemName()
							: actionEvent.getSystemLabel());
		} else if (eventId == RuleConstants.PERFORMANCE_EVENT_ID) {
			msg.append(actionEvent.getNotificationTitle())
					.append("-").append(rowCount).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getLevelTypeKey())).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getTypeValue())).append(" ")
					.append(messageConverter.getRuleLocalizedMessage(null, "performanceEventOccuredKey")).append(" ")
					.append(StringUtils.isEmpty(actionEvent.getSystemLabel()) ? actionEvent.getSystemName()
							: actionEvent.getSystemLabel());
		} else if (eventId == RuleConstants.SUMMARY_EVENT_ID) {
			// The summary SMS fits the same fields as the email into one comma-separated line and
			// leaves out the statistics.
			msg.append(actionEvent.getNotificationTitle())
					.append("-")
					.append(messageConverter.getRuleLocalizedMessage(null, actionEvent.getSummaryTypeKey()))
					.append(" ").append(messageConverter.getRuleLocalizedMessage(null, "SummaryKey"))
					.append("-").append(messageConverter.getRuleLocalizedMessage(null, "systemKey")).append(":")
					.append(StringUtils.isEmpty(actionEvent.getSystemLabel()) ? actionEvent.getSystemName()
							: actionEvent.getSystemLabel())
					.append(",").append(messageConverter.getRuleLocalizedMessage(null, "StartKey"))
					.append(APDateTimeConvertor.convertToLocalDateTime(actionEvent.getSummaryStartTime()).format(formatter))
					.append(",").append(messageConverter.getRuleLocalizedMessage(null, "EndKey"))
					.append(APDateTimeConvertor.convertToLocalDateTime(actionEvent.getSummaryEndTime()).format(formatter))
					.append(",").append(messageConverter.getRuleLocalizedMessage(null, "VolumeKey"))
					.append(actionEvent.getSummaryVolume());
		}
		return msg.toString();
	}

	public Integer getHealthActionEventCount(final BaseActionEvent actionEvent, final List<Integer> partitionKey) {
		Integer actionEventCount = 0;
		Integer allSeverityActionEventCount = 0;
		Integer totalCount = 0;
		try {
			// A null severity key throws here, and the catch below then leaves totalCount at 0,
			// which is returned as 1.
			if (actionEvent.getHealthRuleSeverityTypeKey().equals("allSeverityKey")) {
				actionEventCount = actionEventRepository.getCountHealthActionEventsBySystemIdAndFrequency(RuleConstants.HEALTH_EVENT_ID,
						actionEvent.getSystemId(), actionEvent.getFrequencyId(), ActionStatus.TODO.name(), partitionKey);
				// Example: a system-wide count of 3 and an all-severity count of 5 give 5, 0 and 2
				// give 2, and 4 and 1 give 4, so the result is in effect the larger of the two.
				allSeverityActionEventCount = getCountAllSeverityActionEvent(actionEvent, partitionKey);
				// compare and give count
				totalCount = actionEventCount == 0 ? allSeverityActionEventCount
						: allSeverityActionEventCount > actionEventCount ? allSeverityActionEventCount : actionEventCount;
			} else {
				totalCount = actionEventRepository.getCountHealthActionEventsByRuleIdSystemIdFrequencyAndActualSeverityKey(
						RuleConstants.HEALTH_EVENT_ID, actionEvent.getRuleId(), actionEvent.getSystemId(), actionEvent.getFrequencyId(),
						actionEvent.getHealthRuleSeverityTypeKey(), ActionStatus.TODO.name(), partitionKey);
			}
		} catch (Exception e) {
			// The exception itself is not logged, and the method still returns a count, falling
			// back to 1 if totalCount was never set.
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception occured when retrieving health action event count");
			}
		}
		// A zero count is reported as 1, so 0 becomes 1 while 6 stays 6.
		return (totalCount == RuleConstants.ZERO) ? totalCount + 1 : totalCount;
	}

	/*
	 * get the count of all severity which is getting triggered.
	 */
	private Integer getCountAllSeverityActionEvent(final BaseActionEvent actionEvent, final List<Integer> partitionKey) {

		// Queries the separate all-severity repository, which filters by rule as well as by system
		// and frequency.
		return allSeverityHealthActionEventRepository.getCountHealthActionEventsByRuleIdSystemIdAndFrequency(RuleConstants.HEALTH_EVENT_ID,
				actionEvent.getRuleId(), actionEvent.getSystemId(), actionEvent.getFrequencyId(), ActionStatus.TODO.name(), partitionKey);
	}

	/**
	 * Follows the health pattern for performance events, adding the event's type id as a filter; a
	 * failure is logged, and a zero count, including the untouched initial value after a failure,
	 * becomes 1.
	 */
	public Integer getPerformanceActionEventCount(final BaseActionEvent actionEvent, final List<Integer> partitionKey) {
		Integer actionEventCount = 0;
		try {
			actionEventCount = actionEventRepository
					.getCountPerformanceActionEventsByRuleIdSystemIdFrequencyAndType(RuleConstants.PERFORMANCE_EVENT_ID,
							actionEvent.getRuleId(), actionEvent.getSystemId(), actionEvent.getFrequencyId(),
							actionEvent.getTypeId(), ActionStatus.TODO.name(), partitionKey);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception occured when retrieving performance action event count");
			}
		}
		return (actionEventCount == RuleConstants.ZERO) ? actionEventCount + 1 : actionEventCount;
	}

	private String getSystemStatusUrl(String systemName) {
		// The query value is percent-encoded first (UTF-8, so a space becomes %20), then the whole
		// link is HTML-escaped so an ampersand or quote cannot break the href attribute. The same
		// escaped text serves as both href and visible link text, and a null system name becomes
		// the text null.
		String url = getExternalUrl();
		String link = HtmlUtils.htmlEscape(url + "/system-status?systemName="
				+ UriUtils.encodeQueryParam(String.valueOf(systemName), StandardCharsets.UTF_8));
		StringBuilder msg = new StringBuilder();
		msg.append("<a href=\"").append(link).append("\" ")
				.append("target=\"_blank\">").append(link).append("</a>");
		return msg.toString();
	}

	private String getHtmlSystemDisplayName(final BaseActionEvent actionEvent) {
		// Prefers the label and falls back to the name when the label is null or empty; the result
		// is HTML-escaped, and String.valueOf turns a null name into the text null.
		return HtmlUtils.htmlEscape(String.valueOf(StringUtils.isEmpty(actionEvent.getSystemLabel())
				? actionEvent.getSystemName() : actionEvent.getSystemLabel()));
	}

	private String getExternalUrl() {
		// The http.enabled property picks which configured base URL prefixes the system-status
		// link.
		return httpEnabled ? httpExternalUrl : httpsExternalUrl;
	}

	public String getFeatureUsed(BaseActionEvent actionEvent) {
		return null;
	}
}
