/*
 * Checks two scheduled jobs taken from the running program's registered cron tasks. Each task's
 * expression must equal its configuration property, and each runnable is called directly rather
 * than waiting for the cron. The report job's service is unwrapped from any proxy. Its enabled
 * flag and script path are overwritten through reflection, then put back in a finally block so
 * later tests see the original values. A shell script that touches a marker file shows whether the
 * report job actually launched it.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/** LicenseScheduler's and ReportGeneratorService's cron jobs; the report script stays behind REPORT_GENERATION. */
class LicenceAndReportSchedulerTest {

    @Test
    void licenceRefreshRunsOnItsCron() {
        CronTask refresh = RunningProgram.cronTask("licenseInfoAutoRefresh");
        assertThat(refresh.getExpression()).isEqualTo(property("scheduler.licenseAutoRefresh.timer"));
        // Calling the refresh directly only proves that it completes without throwing; nothing
        // about its result is asserted.
        refresh.getRunnable().run();
    }

    @Test
    void reportScriptRunsOnItsCronOnlyWithReportGeneration() throws Exception {
        CronTask report = RunningProgram.cronTask("runReportScript");
        assertThat(report.getExpression()).isEqualTo(property("report-script.schedule"));

        // The marker is deleted first so that a file left by an earlier run cannot decide the
        // final assertion.
        Path marker = Paths.get("002_core/target/h15-report-ran").toAbsolutePath();
        Files.deleteIfExists(marker);
        Path script = Paths.get("002_core/target/h15-report.sh").toAbsolutePath();
        Files.write(script, ("#!/bin/sh\ntouch " + marker + "\n").getBytes(StandardCharsets.UTF_8));
        // The script must be executable for a process launch to succeed, and
        // setPosixFilePermissions throws on file systems without POSIX attributes, so this test
        // needs a POSIX system.
        Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"));
        // ScheduledMethodRunnable holds the bean it invokes, which may be a proxy;
        // getUltimateTargetObject reaches the object whose fields the job reads, so the reflective
        // writes below take effect.
        Object service = AopTestUtils.getUltimateTargetObject(((ScheduledMethodRunnable) report.getRunnable()).getTarget());
        // The original values are kept so the finally block can restore the shared bean for other
        // tests.
        Object enabled = ReflectionTestUtils.getField(service, "enabled");
        Object path = ReflectionTestUtils.getField(service, "executablePath");
        ReflectionTestUtils.setField(service, "enabled", true);
        ReflectionTestUtils.setField(service, "executablePath", script.toString());
        try {
            report.getRunnable().run();
        } finally {
            ReflectionTestUtils.setField(service, "enabled", enabled);
            ReflectionTestUtils.setField(service, "executablePath", path);
        }
        // the licence stand-in refuses REPORT_GENERATION, so the enabled script does not run
        assertThat(marker).doesNotExist();
    }

    private static String property(String name) {
        return RunningProgram.bean(Environment.class).getProperty(name);
    }
}
