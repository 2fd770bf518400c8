package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.rule_engine.constant.ActionStatus;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.entity.hibernate.IntermediateDataEntity;
import com.galrivio.ap.components.rule_engine.entity.hibernate.LastMessageSentEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineTablePartitionException;
import com.galrivio.ap.components.rule_engine.processor.SendEmailAndSMS;
import com.galrivio.ap.components.rule_engine.repository.IIntermediateDataRepository;
import com.galrivio.ap.components.rule_engine.repository.ILastMessageSentRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;

import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.management.InvalidAttributeValueException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.util.HtmlUtils;

/**
 * Sends the notifications the poll job left in intermediate_data. Per user (e-mail address) the
 * TODO rows are grouped by frequency; a frequency is due when its period (in seconds) has passed
 * since last_message_sent_log last recorded it, and then all its rows go out aggregated, at most
 * LISTSIZE rows per e-mail and SMS. Rows are set IN_PROGRESS before sending and COMPLETE or FAILED
 * after; rows of a frequency not yet due stay TODO.
 */
@Service
public class IntermediateTableService implements IIntermediateTableService {

    private static final Logger LOG = LoggerFactory.getLogger(IntermediateTableService.class);

    @Autowired
    private IIntermediateDataRepository intermediateDataRepository;

    @Autowired
    private ILastMessageSentRepository lastMessageSentRepository;

    @Autowired
    private SendEmailAndSMS sendEmailAndSms;

    @Autowired
    private IRuleValidator ruleValidator;

    @Autowired
    private IRuleLocalizedMessageConverter messageConverter;

    @Override
    public void composeAndSendEmailSms() {
        List<Integer> partitionKeys;
        try {
            // Every query below is limited to these partitions. The exception means the table has
            // no partition yet, so there is nothing to send.
            partitionKeys = ruleValidator.getRequiredPartitionsForTable(RuleConstants.INTERMEDIATE_DATA_TABLE);
        } catch (RuleEngineTablePartitionException e) {
            LOG.debug("RULE-ENGINE::No partition yet for Table:{}", RuleConstants.INTERMEDIATE_DATA_TABLE);
            return;
        }
        if (ObjectUtils.isEmpty(partitionKeys)) {
            return;
        }
        List<IntermediateDataEntity> users = intermediateDataRepository.getListOfAllUsers(ActionStatus.TODO.name(),
                partitionKeys);
        if (ObjectUtils.isEmpty(users)) {
            return;
        }
        // Short-circuits: when the settings fail to load, isEmailEnabled is not asked and the
        // channel counts as off. Rows that want only e-mail then end FAILED in send.
        boolean emailEnabled = loadEmailConfig() && sendEmailAndSms.isEmailEnabled();
        boolean smsEnabled = loadSmsConfig() && sendEmailAndSms.isSMSEnabled();

        // Decided once per run, so every user's rows of one frequency go out in the same run.
        Instant now = Clock.systemUTC().instant();
        // Both maps are shared across users. dueFrequencies caches isDue so the log is read once
        // per frequency per run, and sentFrequencies collects each frequency that was sent, sorted
        // and without duplicates.
        Map<Integer, Boolean> dueFrequencies = new HashMap<>();
        Set<Integer> sentFrequencies = new TreeSet<>();
        for (IntermediateDataEntity user : users) {
            if (!StringUtils.hasText(user.getEmailAddress())) {
                continue;
            }
            try {
                List<IntermediateDataEntity> records = intermediateDataRepository
                        .getAllRecordsByUserName(user.getEmailAddress(), ActionStatus.TODO.name(), partitionKeys);
                // A null frequency counts as 0 and so is always due. LinkedHashMap keeps the
                // frequencies in the order the rows came back.
                Map<Integer, List<IntermediateDataEntity>> recordsByFrequency = records.stream()
                        .collect(Collectors.groupingBy(record -> record.getFrequency() == null ? 0 : record.getFrequency(),
                                LinkedHashMap::new, Collectors.toList()));
                for (Map.Entry<Integer, List<IntermediateDataEntity>> entry : recordsByFrequency.entrySet()) {
                    Integer frequency = entry.getKey();
                    if (!dueFrequencies.computeIfAbsent(frequency, f -> isDue(f, now))) {
                        continue;
                    }
                    List<IntermediateDataEntity> rows = entry.getValue();
                    // Slices hold at most LISTSIZE rows, and each slice becomes one e-mail and one
                    // SMS. For a LISTSIZE of 10, 23 rows go as [0,10), [10,20) and [20,23).
                    // subList is a view, so send updates the records themselves.
                    for (int i = 0; i < rows.size(); i += RuleConstants.LISTSIZE) {
                        send(rows.subList(i, Math.min(i + RuleConstants.LISTSIZE, rows.size())), emailEnabled,
                                smsEnabled);
                    }
                    // The frequency is added once its slices were attempted, whatever the delivery
                    // outcome.
                    sentFrequencies.add(frequency);
                }
            } catch (RuntimeException e) {
                LOG.error("RULE-ENGINE::Could not send the notifications of {}", user.getEmailAddress(), e);
            }
        }
        // Recording happens only after the loop, which gives one log row per frequency per run,
        // however many users were sent that frequency.
        sentFrequencies.forEach(this::recordSent);
    }

    /**
     * A frequency of 0 or less is always due.
     */
    private boolean isDue(Integer frequency, Instant now) {
        if (frequency <= 0) {
            return true;
        }
        LastMessageSentEntity lastSent = lastMessageSentRepository.getLastSentTimeForFrequency(frequency);
        // A frequency is due once its full period has passed: frequency 900 sent at 12:00:00 is
        // due at 12:15:00 but not at 12:14:59. No log row, or a row with no sentTime, also means
        // due.
        return lastSent == null || lastSent.getSentTime() == null
                || !now.isBefore(lastSent.getSentTime().plusSeconds(frequency));
    }

    private void send(List<IntermediateDataEntity> rows, boolean emailEnabled, boolean smsEnabled) {
        Instant startTime = Clock.systemUTC().instant();
        rows.forEach(row -> {
            row.setActionStatus(ActionStatus.IN_PROGRESS.name());
            row.setProcessStartTime(startTime);
        });
        save(rows);

        // A row whose key is bothKey lands in both lists; a row with any other unmatched key lands
        // in neither.
        List<IntermediateDataEntity> emailRows = rows.stream().filter(IntermediateTableService::wantsEmail)
                .collect(Collectors.toList());
        List<IntermediateDataEntity> smsRows = rows.stream().filter(IntermediateTableService::wantsSms)
                .collect(Collectors.toList());
        // All rows of a slice belong to one user, so the first row's address and phone number
        // serve the whole slice. Nothing is sent when the channel is off or no row asks for it.
        boolean emailSent = emailEnabled && !emailRows.isEmpty() && sendEmailAndSms
                .sendEmail(emailRows.get(0).getEmailAddress(), emailSubject(emailRows), emailBody(emailRows));
        boolean smsSent = smsEnabled && !smsRows.isEmpty()
                && sendEmailAndSms.sendSMS(smsRows.get(0).getPhoneNumber(), smsBody(smsRows));

        Instant sentTime = Clock.systemUTC().instant();
        rows.forEach(row -> {
            boolean byEmail = emailEnabled && wantsEmail(row);
            boolean bySms = smsEnabled && wantsSms(row);
            // Complete when every enabled channel the row asks for delivered it.
            boolean complete = (byEmail || bySms) && (!byEmail || emailSent) && (!bySms || smsSent);
            row.setActionStatus(complete ? ActionStatus.COMPLETE.name() : ActionStatus.FAILED.name());
            row.setSentTime(sentTime);
        });
        save(rows);
    }

    private static boolean wantsEmail(IntermediateDataEntity row) {
        // The comparison ignores case, and a null key matches neither test.
        return RuleConstants.emailKey.equalsIgnoreCase(row.getNotificationTypeKey())
                || RuleConstants.bothKey.equalsIgnoreCase(row.getNotificationTypeKey());
    }

    private static boolean wantsSms(IntermediateDataEntity row) {
        return RuleConstants.smsKey.equalsIgnoreCase(row.getNotificationTypeKey())
                || RuleConstants.bothKey.equalsIgnoreCase(row.getNotificationTypeKey());
    }

    /**
     * The rule's title for one notification, the default title for several.
     */
    private String emailSubject(List<IntermediateDataEntity> rows) {
        if (rows.size() == 1 && StringUtils.hasText(rows.get(0).getNotificationTitle())) {
            return rows.get(0).getNotificationTitle();
        }
        // The first argument is null. A blank result, or the key returned unchanged, falls back to
        // DEFAULT_NOTIFICATION_TITLE.
        String title = messageConverter.getRuleLocalizedMessage(null, RuleConstants.DEFAULT_NOTIFICATION_TITLE_KEY);
        return StringUtils.hasText(title) && !RuleConstants.DEFAULT_NOTIFICATION_TITLE_KEY.equals(title) ? title
                : RuleConstants.DEFAULT_NOTIFICATION_TITLE;
    }

    /**
     * One notification's text as it is; several each under their title, one after the other.
     */
    private String emailBody(List<IntermediateDataEntity> rows) {
        if (rows.size() == 1) {
            return rows.get(0).getEmailDetails();
        }
        // Titles are HTML-escaped but the details go in as they are, and a null title appears as
        // the text null. Two BREAKLINE separate the entries.
        return rows.stream()
                .map(row -> "<b>" + HtmlUtils.htmlEscape(String.valueOf(row.getNotificationTitle())) + "</b>"
                        + RuleConstants.BREAKLINE + row.getEmailDetails())
                .collect(Collectors.joining(RuleConstants.BREAKLINE + RuleConstants.BREAKLINE));
    }

    /**
     * One notification's text as it is; for several, their number and titles.
     */
    private String smsBody(List<IntermediateDataEntity> rows) {
        if (rows.size() == 1) {
            return rows.get(0).getSmsDetails();
        }
        // Rows titled A, A and B pass 3 and "A, B": the count is of rows, while the titles are
        // distinct.
        String titles = rows.stream().map(IntermediateDataEntity::getNotificationTitle).distinct()
                .collect(Collectors.joining(RuleConstants.COMMA + RuleConstants.SPACE));
        return messageConverter.getRuleLocalizedMessage(null, RuleConstants.AGGREGATED_SMS_BODY,
                new Object[] { rows.size(), titles });
    }

    /**
     * A save failure is only logged, so send goes on and delivers even when IN_PROGRESS could not
     * be stored.
     */
    private void save(List<IntermediateDataEntity> rows) {
        try {
            intermediateDataRepository.saveAll(rows);
        } catch (RuntimeException e) {
            LOG.error("RULE-ENGINE::Could not perform Update operation on Table:{}",
                    RuleConstants.INTERMEDIATE_DATA_TABLE, e);
        }
    }

    private void recordSent(Integer frequency) {
        // Zero and negative frequencies are always due, so isDue never reads a log row for them.
        if (frequency <= 0) {
            return;
        }
        // One instant feeds captureTime, the partition key and sentTime, so the row's key and
        // partition follow its own hour. The instant is taken after all sends, so the next period
        // counts from the end of the run.
        Instant sentTime = Clock.systemUTC().instant();
        LastMessageSentEntity lastSent = new LastMessageSentEntity();
        lastSent.getPrimaryKey().setId(UUID.randomUUID().toString());
        lastSent.getPrimaryKey().setCaptureTime(sentTime);
        lastSent.getPrimaryKey().setPartitionKey(ruleValidator.generateHourlyPartitionKey(sentTime));
        lastSent.setFrequency(frequency);
        lastSent.setSentTime(sentTime);
        try {
            lastMessageSentRepository.save(lastSent);
        } catch (RuntimeException e) {
            LOG.error("RULE-ENGINE::Could not perform Save operation on Table:{}",
                    RuleConstants.LAST_MESSAGE_SENT_LOG_TABLE, e);
        }
    }

    private boolean loadEmailConfig() {
        try {
            sendEmailAndSms.loadPropertyFile();
            return true;
        } catch (InvalidAttributeValueException | IOException | RuntimeException e) {
            // A mail password that cannot be decrypted fails here too.
            LOG.error("Failed to load Email property file", e);
            return false;
        }
    }

    private boolean loadSmsConfig() {
        try {
            sendEmailAndSms.loadSmsPropertyFile();
            return true;
        } catch (InvalidAttributeValueException | IOException e) {
            LOG.error("Failed to load SMS property file", e);
            return false;
        }
    }
}
