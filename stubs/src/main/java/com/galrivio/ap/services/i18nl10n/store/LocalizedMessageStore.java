// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the messages, kept in
// the table i18n_localized_message of the enterprise database (the program's primary DataSource),
// which this class creates with an idempotent script when it is set up.
package com.galrivio.ap.services.i18nl10n.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import com.galrivio.bip.components.i18nl10n.dto.LocalizedMessageDTO;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.support.TransactionTemplate;

@Repository
public class LocalizedMessageStore {

    /** The locale whose texts stand in for those another locale lacks. */
    public static final String DEFAULT_LOCALE = "en_US";

    public static final int LOCALE_LENGTH = 20;

    public static final int CATEGORY_LENGTH = 100;

    public static final int KEY_LENGTH = 255;

    private static final String SCHEMA_SCRIPT = "db/i18nl10n/localized-messages-schema.sql";

    private static final String UPSERT = "INSERT INTO i18n_localized_message (locale, category, sub_category, message_key, message) "
            + "VALUES (?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE message = VALUES(message)";

    private static final String SELECT_MESSAGES = "SELECT locale, message_key, message FROM i18n_localized_message "
            + "WHERE category = ? AND sub_category = ? AND locale IN (?, ?)";

    private static final String SELECT_LOCALES = "SELECT DISTINCT locale FROM i18n_localized_message ORDER BY locale";

    private static final int BATCH_SIZE = 500;

    private final DataSource dataSource;

    private final JdbcTemplate jdbcTemplate;

    private final TransactionTemplate transactionTemplate;

    /** The locales held, read again after each import; null until first asked. */
    private volatile List<String> locales;

    public LocalizedMessageStore(DataSource dataSource) {
        this.dataSource = dataSource;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
    }

    @PostConstruct
    void createTable() {
        new ResourceDatabasePopulator(new ClassPathResource(SCHEMA_SCRIPT)).execute(dataSource);
    }

    /** Stores all messages in one transaction; a message with a stored (locale, category, sub-category, key) replaces its text. */
    public void saveAll(List<LocalizedMessageDTO> messages) {
        if (messages.isEmpty()) {
            return;
        }
        transactionTemplate.executeWithoutResult(status -> jdbcTemplate.batchUpdate(UPSERT, messages, BATCH_SIZE,
                (statement, message) -> {
                    statement.setString(1, message.getLocale());
                    statement.setString(2, message.getCategory());
                    statement.setString(3, message.getSubCategory());
                    statement.setString(4, message.getKey());
                    statement.setString(5, message.getMessage());
                }));
        locales = null;
    }

    /**
     * The texts of a category and sub-category by key: those of the locale, completed by the default
     * locale's for keys the locale lacks. Empty when neither holds any.
     */
    public Map<String, String> findMessages(String locale, String category, String subCategory) {
        Map<String, String> defaults = new HashMap<>();
        Map<String, String> localized = new HashMap<>();
        jdbcTemplate.query(SELECT_MESSAGES, resultSet -> {
            Map<String, String> target = locale.equals(resultSet.getString(1)) ? localized : defaults;
            target.put(resultSet.getString(2), resultSet.getString(3));
        }, category, subCategory, locale, DEFAULT_LOCALE);
        defaults.putAll(localized);
        return defaults;
    }

    /** The locale codes that hold at least one message, in code order. */
    public List<String> findLocales() {
        List<String> known = locales;
        if (known == null) {
            known = Collections.unmodifiableList(new ArrayList<>(jdbcTemplate.queryForList(SELECT_LOCALES, String.class)));
            locales = known;
        }
        return known;
    }
}
