// Stands in for the maker's login module (sign-in host, not rebuilt): preference JSON texts in the
// tables ap_login_user_preferences (one per user) and ap_login_global_preferences (one row). The
// default holds "mypreferencesetting" {dateFormat, timeFormat, locale, localeValue, unitSystem}
// taken from config/global_settings.properties.
package com.galrivio.ap.components.loginmodule.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galrivio.ap.components.loginmodule.config.ApLoginDataSourceConfig;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginDataIntegrityViolationException;

import java.util.List;
import java.util.Locale;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ApLoginUserPreferencesService implements IApLoginUserPreferencesService {

    public static final String MY_PREFERENCE_SETTING = "mypreferencesetting";

    private static final int GLOBAL_ID = 1;

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final JdbcTemplate jdbcTemplate;

    private final Environment env;

    public ApLoginUserPreferencesService(@Qualifier(ApLoginDataSourceConfig.DATA_SOURCE) DataSource dataSource,
            Environment env) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.env = env;
    }

    @Override
    public ApLoginUserPreferences getPreferences(long userId) {
        List<String> stored = jdbcTemplate.queryForList(
                "SELECT preferences FROM ap_login_user_preferences WHERE user_id = ?", String.class, userId);
        if (stored.isEmpty()) {
            jdbcTemplate.update("INSERT IGNORE INTO ap_login_user_preferences (user_id, preferences) VALUES (?, ?)",
                    userId, getGlobalPreferences().getPreferences());
            stored = jdbcTemplate.queryForList(
                    "SELECT preferences FROM ap_login_user_preferences WHERE user_id = ?", String.class, userId);
        }
        return new ApLoginUserPreferences(stored.get(0));
    }

    @Override
    public ApLoginUserPreferences getGlobalPreferences() {
        List<String> stored = jdbcTemplate.queryForList(
                "SELECT preferences FROM ap_login_global_preferences WHERE id = ?", String.class, GLOBAL_ID);
        if (stored.isEmpty()) {
            jdbcTemplate.update("INSERT IGNORE INTO ap_login_global_preferences (id, preferences) VALUES (?, ?)",
                    GLOBAL_ID, defaultPreferences());
            stored = jdbcTemplate.queryForList(
                    "SELECT preferences FROM ap_login_global_preferences WHERE id = ?", String.class, GLOBAL_ID);
        }
        return new ApLoginUserPreferences(stored.get(0));
    }

    @Override
    public ApLoginUserPreferences editUserTablePreference(String preferences, long userId) {
        return saveUserPreferences(preferences, userId);
    }

    @Override
    public ApLoginUserPreferences editUserPreference(String preferences, long userId) {
        return saveUserPreferences(preferences, userId);
    }

    @Override
    public ApLoginUserPreferences editGlobalPreference(String preferences)
            throws ApLoginDataIntegrityViolationException {
        if (!isJsonObject(preferences)) {
            throw new ApLoginDataIntegrityViolationException("The global preferences must be a JSON object");
        }
        jdbcTemplate.update("INSERT INTO ap_login_global_preferences (id, preferences) VALUES (?, ?) "
                + "ON DUPLICATE KEY UPDATE preferences = VALUES(preferences)", GLOBAL_ID, preferences);
        return new ApLoginUserPreferences(preferences);
    }

    private ApLoginUserPreferences saveUserPreferences(String preferences, long userId) {
        jdbcTemplate.update("INSERT INTO ap_login_user_preferences (user_id, preferences) VALUES (?, ?) "
                + "ON DUPLICATE KEY UPDATE preferences = VALUES(preferences)", userId, preferences);
        return new ApLoginUserPreferences(preferences);
    }

    private boolean isJsonObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            JsonNode node = objectMapper.readTree(text);
            return node != null && node.isObject();
        } catch (JsonProcessingException e) {
            return false;
        }
    }

    private String defaultPreferences() {
        String localeValue = env.getProperty("SELECTED_LOCALE", "en_US").trim();
        ObjectNode setting = objectMapper.createObjectNode();
        setting.put("dateFormat", env.getProperty("SELECTED_DATE_FORMAT", "yyyy-MM-dd").trim());
        setting.put("timeFormat", env.getProperty("SELECTED_TIME_FORMAT", "24-hour").trim());
        setting.put("locale", Locale.forLanguageTag(localeValue.replace('_', '-')).getDisplayName(Locale.ENGLISH));
        setting.put("localeValue", localeValue);
        setting.put("unitSystem", env.getProperty("SELECTED_UNIT_SYSTEM", "Metric(mm)").trim());
        ObjectNode preferences = objectMapper.createObjectNode();
        preferences.set(MY_PREFERENCE_SETTING, setting);
        return preferences.toString();
    }
}
