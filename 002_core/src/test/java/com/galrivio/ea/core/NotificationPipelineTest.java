/*
 * Runs the notification path by hand. Action events are composed for facility-7, then the two
 * service steps of the poll are called in order: first action events become notifications, then
 * the notifications are sent. A GreenMail SMTP server catches the mail, and the notification log
 * endpoints report each send's status. The order matters: a send with the server up comes first,
 * then the server is stopped and the failed send is logged as a second row.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.service.IEventTableReadSchedulerService;
import com.galrivio.ap.components.rule_engine.service.IIntermediateTableService;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The notification poll (EventTableReadSchedulerConfig): the licence refuses, so behind its gate the
 * test runs what the poll runs, with an SMTP server on port 3025 (config/email.properties).
 */
class NotificationPipelineTest {

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP).withPerMethodLifecycle(false);

    @BeforeAll
    static void ruleForTheAdministrators() {
        Rules.hallSeven();
        Rules.clear();
        // One rule on event 71 for group 2 with bothKey, so a raise both mails and texts the
        // group's members.
        Rules.save(Rules.performance("Read rate low", 71, "bothKey", List.of(2), 7, "facility-7"));
    }

    @Test
    void actionEventsAreMailedAndTextedToTheRecipientsAndLogged() throws Exception {
        raiseAndPoll(2);
        assertThat(MAIL.waitForIncomingEmail(10000, 1)).isTrue();
        MimeMessage mail = MAIL.getReceivedMessages()[0];
        assertThat(mail.getAllRecipients()[0].toString()).isEqualTo("admin@example.com");
        // the two events of the rule make one notification that counts both
        assertThat(mail.getSubject()).isEqualTo("Read rate low");
        assertThat(GreenMailUtil.getBody(mail)).contains("2 Statistic Read Rate", "performance event(s) occurred at Hall Seven");
        // Every action event must reach PROCESSED before the logs are read.
        assertThat(RunningProgram.waitFor(10, () -> Rules.actionEvents().stream().allMatch(row -> row.endsWith(":PROCESSED"))))
                .isTrue();
        JsonNode sent = logs(0, 10);
        assertThat(sent.get("rowCount").asInt()).isEqualTo(1);
        // The delivered notification is logged with status 2; after the server stops, the newest
        // row carries 3, and the test relies on the two differing.
        assertThat(sent.get("notificationCountdto").get(0).get("status").asInt()).isEqualTo(2);
        assertThat(sent.get("notificationCountdto").get(0).get("notificationTitle").asText()).isEqualTo("Read rate low");
        assertThat(sent.get("notificationCountdto").get(0).get("recipient").asText()).isEqualTo("group 2");

        // Stopping the server makes the next send fail, so the second round logs a row with a
        // different status.
        MAIL.stop();
        raiseAndPoll(1);
        // Size 1 returns only the first row, the newest one, while rowCount still totals all rows,
        // now 2.
        JsonNode latest = logs(0, 1);
        assertThat(latest.get("rowCount").asInt()).isEqualTo(2);
        assertThat(latest.get("notificationCountdto").get(0).get("status").asInt()).isEqualTo(3);
        // The ea log endpoint reports the facility's display name as the system.
        assertThat(RunningProgram.call("GET", "/api/v1/eanotificationlogs?pageNumber=1&pageSize=1", RunningProgram.admin(), null)
                .json().get("notificationCountdto").get(0).get("system").asText()).isEqualTo("Hall Seven");
    }

    /** A facility's events, then one run of the poll: action events to notifications, notifications sent. */
    private static void raiseAndPoll(int events) throws RuleProcessorException {
        // Each call composes and saves one action event from the rules cached under key 2.
        for (int i = 0; i < events; i++) {
            RunningProgram.bean(IRuleValidator.class).composeActionEventAndSave(RunningProgram.bean(IRuleCache.class)
                    .getEventsWithRules().get(2), List.of(Rules.event("facility-7", "SYSTEM", 71, "1")), 2, 7);
        }
        assertThat(RunningProgram.waitFor(10, () -> Rules.actionEvents().stream().filter(row -> row.endsWith(":TODO"))
                .count() == events)).isTrue();
        // The steps run in this order because the send step only has what the first step turned
        // into notifications.
        RunningProgram.bean(IEventTableReadSchedulerService.class).checkForActionEvents();
        RunningProgram.bean(IIntermediateTableService.class).composeAndSendEmailSms();
    }

    private static JsonNode logs(int page, int size) {
        return RunningProgram.call("GET", "/api/v1/notificationlogs?pageNumber=" + page + "&pageSize=" + size,
                RunningProgram.admin(), null).json();
    }
}
