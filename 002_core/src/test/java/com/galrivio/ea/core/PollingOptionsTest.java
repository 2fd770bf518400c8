/*
 * Exercises the polling options REST endpoints against the properties file named by
 * polling.options.file. Before the class, the file's text is saved and replaced with options
 * 1,3,5,10 and a default of 3, and readPollingOptions reloads the service. After the class, the
 * text is written back and reloaded again, so the service and the file return to their original
 * state. Changes made through the endpoints are read back from the file with saved.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import com.galrivio.ea.core.service.EnterprisePollingService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;

/**
 * Polling options over REST, kept in the file that polling.options.file names (the test program's copy of
 * config/polling.properties), here with a configured default of 3 that the program reads as at its start.
 */
class PollingOptionsTest {

    private static Path file;

    private static String original;

    @BeforeAll
    static void defaultOfThree() throws IOException {
        file = Paths.get(RunningProgram.bean(Environment.class).getProperty("polling.options.file"));
        original = Files.readString(file);
        Files.writeString(file, "POLLING_OPTIONS=1,3,5,10\nDEFAULT_POLLING_VALUE=3\n");
        RunningProgram.bean(EnterprisePollingService.class).readPollingOptions();
    }

    @AfterAll
    static void restore() throws IOException {
        Files.writeString(file, original);
        RunningProgram.bean(EnterprisePollingService.class).readPollingOptions();
    }

    private static Properties saved() throws IOException {
        Properties properties = new Properties();
        // Opens the file afresh on every call, so each assertion sees what the endpoints last
        // wrote.
        properties.load(Files.newBufferedReader(file));
        return properties;
    }

    @Test
    void listDefaultAddAndDeleteKeepTheFile() throws IOException {
        String admin = RunningProgram.admin();
        // A viewer may read the default, which comes back as the bare number.
        assertThat(RunningProgram.call("GET", "/api/v1/pollingOptions/default", RunningProgram.viewer(), null).text()).isEqualTo("3");
        // Adding answers 201 and deleting answers 200; 15 stays, while 30 is added and then
        // removed.
        assertThat(RunningProgram.call("PUT", "/api/v1/pollingOptions/15?locale=en_US", admin, null).status).isEqualTo(201);
        assertThat(RunningProgram.call("PUT", "/api/v1/pollingOptions/30?locale=en_US", admin, null).status).isEqualTo(201);
        assertThat(RunningProgram.call("DELETE", "/api/v1/pollingOptions/30?locale=en_US", admin, null).status).isEqualTo(200);
        assertThat(RunningProgram.call("GET", "/api/v1/pollingOptions", RunningProgram.viewer(), null).json().toString())
                .contains("15").doesNotContain("30");

        // Options are written comma-joined with a trailing comma, so after adding 15 and removing
        // 30 the value is 1,3,5,10,15 followed by a comma.
        assertThat(saved().getProperty("POLLING_OPTIONS")).isEqualTo("1,3,5,10,15,");
        assertThat(saved().getProperty("DEFAULT_POLLING_VALUE")).isEqualTo("3");
        // Removing 15 returns the list to the four options set up before the class.
        assertThat(RunningProgram.call("DELETE", "/api/v1/pollingOptions/15?locale=en_US", admin, null).status).isEqualTo(200);
    }

    @Test
    void outOfRangeDuplicateAndUnknownOptionsAreRefused() {
        String admin = RunningProgram.admin();
        // 61 is refused as out of range with 400, and 5 is refused with 400 as a duplicate of an
        // existing option.
        assertThat(RunningProgram.call("PUT", "/api/v1/pollingOptions/61?locale=en_US", admin, null).status).isEqualTo(400);
        assertThat(RunningProgram.call("PUT", "/api/v1/pollingOptions/5?locale=en_US", admin, null).status).isEqualTo(400);
        // Deleting 7, which was never an option, answers 412 rather than 404.
        assertThat(RunningProgram.call("DELETE", "/api/v1/pollingOptions/7?locale=en_US", admin, null).status).isEqualTo(412);
        // A viewer trying to add an option gets 403.
        assertThat(RunningProgram.call("PUT", "/api/v1/pollingOptions/20?locale=en_US", RunningProgram.viewer(), null).status)
                .isEqualTo(403);
    }
}
