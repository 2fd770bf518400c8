// Stand-in for a facility host (not rebuilt): what one facility knows, read from its data file
// (stubs/facility/facility-N.json): systems, system groups, statistics with their conditions, scanned
// objects, health and performance events, shifts and the plain products it reports.
package com.galrivio.standin.facility;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class FacilityData {

    record Statistic(String name, String condition, Float expected) {
    }

    record SystemDef(String id, String name, String label, String status, String imageServerStatus) {
    }

    record GroupDef(String id, String name, List<String> systems) {
    }

    record ObjectDef(String system, long objectId, int index, String time, List<String> barcodes,
            List<String> conditions, Float length, Float width, Float height, Float gap, String unit, String vcc,
            String hostMessage, String errorCode) {
    }

    record ProductDef(String id, String name, String productType, String system, List<String> groups) {
    }

    private static final Pattern UTC_OFFSET = Pattern.compile("\\(UTC([+-]\\d{2}:\\d{2})?\\)");

    private static final Pattern RELATIVE_PART = Pattern.compile("(\\d+)([dhms])");

    final String facilityLabel;
    final String timeZoneID;
    final ZoneOffset offset;
    final List<String> groups;
    final JsonNode location;
    final List<String> conditions;
    final List<Statistic> statistics;
    final List<SystemDef> systems;
    final List<GroupDef> systemGroups;
    final List<ObjectDef> objects;
    /** Cleared by the reset calls; the file's events come back when the file changes. */
    final List<ObjectNode> healthEvents;
    final List<ObjectNode> performanceEvents;
    final ArrayNode shifts;
    final List<ProductDef> products;

    private FacilityData(JsonNode root) {
        facilityLabel = root.path("facilityLabel").asText("");
        timeZoneID = root.path("timeZoneID").asText("(UTC) Coordinated Universal Time");
        offset = offsetOf(timeZoneID);
        groups = strings(root.path("groups"));
        location = root.path("location");
        conditions = strings(root.path("conditions"));
        statistics = new ArrayList<>();
        for (JsonNode s : root.path("statistics")) {
            statistics.add(new Statistic(s.path("name").asText(), s.path("condition").asText(),
                    s.hasNonNull("expected") ? (float) s.path("expected").asDouble() : null));
        }
        systems = new ArrayList<>();
        for (JsonNode s : root.path("systems")) {
            String id = s.path("id").asText();
            systems.add(new SystemDef(id, s.path("name").asText(id), s.path("label").asText(""),
                    text(s, "status"), s.path("imageServerStatus").asText("OK")));
        }
        systemGroups = new ArrayList<>();
        for (JsonNode g : root.path("systemGroups")) {
            systemGroups.add(new GroupDef(g.path("id").asText(), g.path("name").asText(), strings(g.path("systems"))));
        }
        objects = new ArrayList<>();
        int index = 0;
        for (JsonNode o : root.path("objects")) {
            index++;
            objects.add(new ObjectDef(o.path("system").asText(), o.path("objectId").asLong(index),
                    o.path("index").asInt(index), o.path("time").asText(null), strings(o.path("barcodes")),
                    strings(o.path("conditions")), number(o, "length"), number(o, "width"), number(o, "height"),
                    number(o, "gap"), o.path("unit").asText("mm"), o.path("vcc").asText(""),
                    o.path("hostMessage").asText(""), text(o, "errorCode")));
        }
        healthEvents = events(root.path("healthEvents"));
        performanceEvents = events(root.path("performanceEvents"));
        shifts = root.path("shifts").isArray() ? (ArrayNode) root.path("shifts") : new ObjectMapper().createArrayNode();
        products = new ArrayList<>();
        for (JsonNode p : root.path("products")) {
            products.add(new ProductDef(p.path("id").asText(), p.path("name").asText(), p.path("productType").asText(),
                    text(p, "system"), strings(p.path("groups"))));
        }
    }

    static FacilityData load(Path file, ObjectMapper mapper) throws IOException {
        return new FacilityData(mapper.readTree(Files.readAllBytes(file)));
    }

    SystemDef system(String id) {
        return systems.stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * A time of the data file: relative to now ("-35m", "-2h", "-1d6h", "+10s"), an instant
     * ("2025-01-10T10:00:00Z"), or a local date-time of the facility ("2025-01-10T11:00:00").
     */
    Instant time(String spec, Instant now) {
        if (spec == null || spec.isBlank()) {
            return null;
        }
        spec = spec.trim();
        if (spec.startsWith("-") || spec.startsWith("+")) {
            Matcher part = RELATIVE_PART.matcher(spec.substring(1));
            Duration duration = Duration.ZERO;
            while (part.find()) {
                long amount = Long.parseLong(part.group(1));
                duration = duration.plus(switch (part.group(2)) {
                    case "d" -> Duration.ofDays(amount);
                    case "h" -> Duration.ofHours(amount);
                    case "m" -> Duration.ofMinutes(amount);
                    default -> Duration.ofSeconds(amount);
                });
            }
            return spec.startsWith("-") ? now.minus(duration) : now.plus(duration);
        }
        return parseInstant(spec, offset);
    }

    /** An instant given as ISO text (with or without an offset; none means at the given offset) or as epoch ms. */
    static Instant parseInstant(String text, ZoneOffset offset) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            if (text.chars().allMatch(Character::isDigit)) {
                return Instant.ofEpochMilli(Long.parseLong(text));
            }
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text).toInstant(offset);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    /** The offset in a time-zone text like "(UTC+01:00) Amsterdam, Berlin"; UTC when it names none. */
    private static ZoneOffset offsetOf(String timeZoneID) {
        Matcher matcher = UTC_OFFSET.matcher(timeZoneID);
        return matcher.find() && matcher.group(1) != null ? ZoneOffset.of(matcher.group(1)) : ZoneOffset.UTC;
    }

    private static List<ObjectNode> events(JsonNode array) {
        List<ObjectNode> events = Collections.synchronizedList(new ArrayList<>());
        for (JsonNode event : array) {
            if (event.isObject()) {
                events.add((ObjectNode) event);
            }
        }
        return events;
    }

    private static List<String> strings(JsonNode array) {
        List<String> values = new ArrayList<>();
        for (JsonNode value : array) {
            values.add(value.asText());
        }
        return values;
    }

    private static String text(JsonNode node, String field) {
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }

    private static Float number(JsonNode node, String field) {
        return node.hasNonNull(field) ? (float) node.get(field).asDouble() : null;
    }
}
