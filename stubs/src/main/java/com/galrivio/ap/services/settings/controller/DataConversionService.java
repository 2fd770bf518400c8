// Stands in for the maker's settings library (com.galrivio.ap.services.settings): formats epoch
// milliseconds by a user's preference JSON ({"dateFormat": a date pattern such as "yyyy-MM-dd",
// "timeFormat": "12-hour" or "24-hour"}) as "<date>, <time>". A preference that is missing or lacks a
// key falls back to SELECTED_DATE_FORMAT / SELECTED_TIME_FORMAT of the global settings file
// (setting.file.name), then to yyyy-MM-dd and 24-hour.
package com.galrivio.ap.services.settings.controller;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@Service
public class DataConversionService {

    private static final Logger LOG = LoggerFactory.getLogger(DataConversionService.class);

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private static final String HOUR_12 = "12-hour";

    private static final String HOUR_24 = "24-hour";

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Value("${setting.file.name:}")
    private String settingsFile;

    /** Formats in the JVM's default zone; withTime false leaves out the time of day. */
    public String formatedDateBasedOnPreference(String epochMillis, String preferenceJson, boolean withTime) {
        return format(epochMillis, preferenceJson, ZoneId.systemDefault(), withTime);
    }

    /** Formats at the given offset (a facility's), or in the JVM's default zone when it is null. */
    public String formatedDateBasedOnPreferenceAndZoneTime(String epochMillis, String preferenceJson,
            ZoneOffset zoneOffset) {
        return format(epochMillis, preferenceJson, zoneOffset == null ? ZoneId.systemDefault() : zoneOffset, true);
    }

    private String format(String epochMillis, String preferenceJson, ZoneId zone, boolean withTime) {
        if (epochMillis == null || epochMillis.trim().isEmpty() || "null".equals(epochMillis.trim())) {
            return "-";
        }
        Instant instant = Instant.ofEpochMilli(Long.parseLong(epochMillis.trim()));
        String dateFormat = preference(preferenceJson, "dateFormat", "SELECTED_DATE_FORMAT", DEFAULT_DATE_FORMAT);
        String date = DateTimeFormatter.ofPattern(dateFormat).withZone(zone).format(instant);
        if (!withTime) {
            return date;
        }
        String timeFormat = preference(preferenceJson, "timeFormat", "SELECTED_TIME_FORMAT", HOUR_24);
        String timePattern = HOUR_12.equalsIgnoreCase(timeFormat.trim()) ? "hh:mm:ss a" : "HH:mm:ss";
        return date + ", " + DateTimeFormatter.ofPattern(timePattern).withZone(zone).format(instant);
    }

    private String preference(String preferenceJson, String key, String globalKey, String defaultValue) {
        if (preferenceJson != null && !preferenceJson.trim().isEmpty()) {
            try {
                JsonNode value = objectMapper.readTree(preferenceJson).get(key);
                if (value != null && !value.asText().trim().isEmpty()) {
                    return value.asText().trim();
                }
            } catch (IOException e) {
                LOG.warn("The preference is not JSON: {}", e.getMessage());
            }
        }
        String global = globalSetting(globalKey);
        return global == null || global.trim().isEmpty() ? defaultValue : global.trim();
    }

    private String globalSetting(String key) {
        if (settingsFile == null || settingsFile.isEmpty() || !Files.exists(Paths.get(settingsFile))) {
            return null;
        }
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(settingsFile))) {
            settings.load(in);
        } catch (IOException e) {
            LOG.warn("Could not read {}: {}", settingsFile, e.getMessage());
            return null;
        }
        return settings.getProperty(key);
    }
}
