/*
 * Covers how message texts reach the program. A start-up import reads CSV files from a configured
 * directory into the message table and records each imported file, and a scheduled job evicts the
 * message cache. importAtStart points the directory property at a new folder by adding a property
 * source first. It then builds a new configuration bean so the initializer runs as at start, and
 * always removes the property source afterwards. Database state is read back with single-column
 * queries on the enterprise schema.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.galrivio.ea.core.db.rdbms.configuration.FacilityMySqlConfiguration;
import com.galrivio.ea.core.service.IResponseMessageService;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.MapPropertySource;

/** The start-up import of message CSVs (FacilityMySqlConfiguration) and the cron eviction of the message cache. */
class MessageImportTest {

    /**
     * A random eight-character suffix keeps keys, folder and file names distinct between runs,
     * since imported rows and file records stay in the database.
     */
    private static final String ID = UUID.randomUUID().toString().substring(0, 8);

    @Test
    void aNewCsvIsImportedOnceAndRecorded() throws Exception {
        Path dir = Paths.get("002_core/target/h15-messages-" + ID);
        Files.createDirectories(dir);
        String key = "H15_IMPORT_" + ID;
        Path file = dir.resolve("h15-" + ID + ".csv");
        Files.write(file, csv(key, "Imported text"));
        // A file holding only a two-column header, used to show that a failed import leaves no
        // record.
        Files.write(dir.resolve("h15-bad-" + ID + ".csv"), "locale;key\n".getBytes(StandardCharsets.UTF_8));

        importAtStart(dir);
        assertThat(stored("SELECT message FROM i18n_localized_message WHERE message_key = ?", key)).containsExactly("Imported text");
        assertThat(stored("SELECT run_status FROM ea_localized_messages_file_status WHERE file_name = ?", file.getFileName().toString()))
                .containsExactly("1");
        // a file that fails to import is not recorded, so the next start tries it again
        assertThat(stored("SELECT file_name FROM ea_localized_messages_file_status WHERE file_name = ?", "h15-bad-" + ID + ".csv")).isEmpty();

        // Rewriting a file under the same name does not re-import it: the message keeps the first
        // text and the file gains no second status row.
        Files.write(file, csv(key, "Changed text"));
        importAtStart(dir);
        assertThat(stored("SELECT message FROM i18n_localized_message WHERE message_key = ?", key)).containsExactly("Imported text");
        assertThat(stored("SELECT run_status FROM ea_localized_messages_file_status WHERE file_name = ?", file.getFileName().toString()))
                .hasSize(1);
    }

    @Test
    void aChangedTextShowsAfterTheCronEvictsTheCache() throws Exception {
        IResponseMessageService messages = RunningProgram.bean(IResponseMessageService.class);
        String key = "H15_EVICT_" + ID;
        // The first lookup returns the not-found text; the row inserted next stays hidden on the
        // second lookup because the cached answer is returned.
        assertThat(messages.getResponseMessage(key, "en_US")).isEqualTo("Message not found with key " + key);
        RunningProgram.sql("enterprise", "INSERT INTO i18n_localized_message (locale, category, sub_category, message_key, message)"
                + " VALUES ('en_US', 'EnterpriseApplication', '', '" + key + "', 'Evicted text')");
        assertThat(messages.getResponseMessage(key, "en_US")).isEqualTo("Message not found with key " + key);

        assertThat(RunningProgram.cronTask("clearResponseMessageCache").getExpression())
                .isEqualTo(RunningProgram.context().getEnvironment().getProperty("scheduler.responsemessage.timer"));
        // Calling the eviction job directly instead of waiting for its cron makes the inserted
        // text visible on the next lookup.
        RunningProgram.cronTask("clearResponseMessageCache").getRunnable().run();
        assertThat(messages.getResponseMessage(key, "en_US")).isEqualTo("Evicted text");
    }

    /** The i18n initializer as the program runs it at start, with localized-messages.dir pointing at dir. */
    private static void importAtStart(Path dir) {
        MutablePropertySources sources = RunningProgram.context().getEnvironment().getPropertySources();
        // addFirst gives this source precedence over all others, so localized-messages.dir
        // resolves to dir.
        sources.addFirst(new MapPropertySource("h15-messages", Collections.singletonMap("localized-messages.dir", dir.toString())));
        try {
            // createBean builds a new instance with its dependencies injected, so the initializer
            // runs with the overridden directory.
            RunningProgram.context().getAutowireCapableBeanFactory().createBean(FacilityMySqlConfiguration.class)
                    .i18nAdditionalServicesDataInitializer();
        } finally {
            // Removing the source in finally keeps the override from leaking into other tests,
            // even if the import throws.
            sources.remove("h15-messages");
        }
    }

    private static byte[] csv(String key, String text) {
        // One header line and one en_US row with an empty subCategory; the text must hold no
        // comma, since nothing is quoted.
        return ("locale,category,subCategory,key,message\nen_US,EnterpriseApplication,," + key + "," + text + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static List<String> stored(String query, String value) {
        return RunningProgram.column("enterprise", query, value);
    }
}
