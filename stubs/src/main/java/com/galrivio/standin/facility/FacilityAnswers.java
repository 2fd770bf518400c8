// Stand-in for a facility host (not rebuilt): the REST results a facility returns for the program's MQTT
// requests, computed from its data file at the time of the request. Statuses count the objects of the
// last 24 hours (objectPerHour: of the last hour); charts count per hour (24 slots) and per day (7 slots)
// in the facility's time zone; search and export filter the objects by the query.
package com.galrivio.standin.facility;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galrivio.standin.facility.FacilityData.GroupDef;
import com.galrivio.standin.facility.FacilityData.ObjectDef;
import com.galrivio.standin.facility.FacilityData.Statistic;
import com.galrivio.standin.facility.FacilityData.SystemDef;

final class FacilityAnswers {

    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Set<String> HEALTH_STATES = Set.of("OK", "WARNING", "ERROR", "DISCONNECTED", "UNKNOWNNOTCONNECTED");

    private record Match(ObjectDef object, Instant time) {
    }

    private final String facilityId;
    private final String name;
    private final ObjectMapper mapper;

    FacilityAnswers(String facilityId, String name, ObjectMapper mapper) {
        this.facilityId = facilityId;
        this.name = name;
        this.mapper = mapper;
    }

    /** The result of a request's REST call, or null for an end point a facility does not serve. */
    JsonNode answer(FacilityData data, String endPoint, JsonNode body, Instant now) {
        Map<String, String> params = params(endPoint);
        String path = endPoint.contains("?") ? endPoint.substring(0, endPoint.indexOf('?')) : endPoint;
        return switch (path) {
            case "/fa/api/v2/facility/1/status/current" -> summary(data, now);
            case "/fa/api/v1/facility/1/statistics/readrate/hourly" -> chart(data, true, now);
            case "/fa/api/v1/facility/1/statistics/readrate/daily" -> chart(data, false, now);
            case "/fa/api/v2/facility/1/status/health" -> events(data, "deviceEventDTO", data.healthEvents, params, now);
            case "/fa/api/v2/facility/1/status/performance" -> events(data, "systemEventDTO", data.performanceEvents, params, now);
            case "/fa/api/v1/facility/1/shifts" -> data.shifts;
            case "/fa/api/v1/search/execute", "/fa/api/v2/search/execute" -> search(data, params, body, now);
            default -> null;
        };
    }

    // ---- status/current (FacilityStatusDTOV2)

    private ObjectNode summary(FacilityData data, Instant now) {
        List<Match> recent = within(data, now.minus(Duration.ofDays(1)), now, now);
        ObjectNode result = mapper.createObjectNode();
        result.put("id", facilityId);
        result.put("facilityName", name);
        result.put("facilityLabel", data.facilityLabel);
        result.put("totalObjects", recent.size());
        result.put("timeZoneID", data.timeZoneID);
        ArrayNode common = result.putArray("commonConditions");
        data.conditions.forEach(condition -> common.addObject().put("conditionName", condition));
        Set<String> grouped = new HashSet<>();
        data.systemGroups.forEach(group -> grouped.addAll(group.systems()));
        ArrayNode systemStatus = result.putArray("systemStatus");
        for (SystemDef system : data.systems) {
            if (!grouped.contains(system.id())) {
                systemStatus.add(systemStatus(data, system, recent, now));
            }
        }
        ArrayNode groups = result.putArray("systemGroupStatusDTO");
        for (GroupDef group : data.systemGroups) {
            ObjectNode groupStatus = groups.addObject();
            groupStatus.put("systemGroupId", group.id());
            groupStatus.put("systemGroupName", group.name());
            groupStatus.put("facilityId", facilityId);
            ArrayNode systems = groupStatus.putArray("systems");
            ArrayNode statuses = groupStatus.putArray("systemStatus");
            for (String systemId : group.systems()) {
                SystemDef system = data.system(systemId);
                if (system != null) {
                    systems.addObject().put("systemId", systemId);
                    statuses.add(systemStatus(data, system, recent, now));
                }
            }
            groupStatus.set("statistics", statistics(data,
                    recent.stream().filter(m -> group.systems().contains(m.object().system())).toList()));
        }
        return result;
    }

    private ObjectNode systemStatus(FacilityData data, SystemDef system, List<Match> recent, Instant now) {
        List<Match> own = recent.stream().filter(m -> m.object().system().equals(system.id())).toList();
        Instant hourAgo = now.minus(Duration.ofHours(1));
        ObjectNode status = mapper.createObjectNode();
        status.put("systemId", system.id());
        status.put("systemName", system.name());
        status.put("systemLabel", system.label());
        status.put("objectPerHour", own.stream().filter(m -> m.time().isAfter(hourAgo)).count());
        status.put("systemCurrentStatus", system.status() != null ? healthState(system.status()) : healthOf(data, system.id()));
        status.put("imageServerStatus", healthState(system.imageServerStatus()));
        Map<String, Integer> severities = new LinkedHashMap<>();
        synchronized (data.healthEvents) {
            for (ObjectNode event : data.healthEvents) {
                if (system.id().equals(event.path("systemId").asText())) {
                    severities.merge(event.path("severity").asText("INFO").toUpperCase(Locale.ROOT), 1, Integer::sum);
                }
            }
        }
        ArrayNode counts = status.putArray("severityCounts");
        severities.forEach((severity, count) -> {
            ObjectNode entry = counts.addObject();
            entry.put("count", count);
            ObjectNode level = entry.putObject("severity");
            switch (severity) {
                case "ERROR" -> level.put("level", 3).put("label", "Error");
                case "FATALERROR" -> level.put("level", 3).put("label", "Fatalerror");
                case "WARNING" -> level.put("level", 2).put("label", "Warning");
                default -> level.put("level", 1).put("label", "Info");
            }
        });
        status.set("statistics", statistics(data, own));
        return status;
    }

    private ArrayNode statistics(FacilityData data, List<Match> objects) {
        ArrayNode statistics = mapper.createArrayNode();
        for (Statistic statistic : data.statistics) {
            long conditionCount = objects.stream().filter(m -> m.object().conditions().contains(statistic.condition())).count();
            ObjectNode entry = statistics.addObject();
            entry.put("statisticName", statistic.name());
            entry.put("conditionName", statistic.condition());
            entry.put("conditionCount", conditionCount);
            entry.put("validObjectCount", objects.size());
            entry.put("readRate", percent(conditionCount, objects.size()));
            if (statistic.expected() != null) {
                entry.put("expectedReadRate", statistic.expected());
            }
        }
        return statistics;
    }

    /** OK, WARNING or ERROR after the worst health event of the system. */
    String healthOf(FacilityData data, String systemId) {
        String state = "OK";
        synchronized (data.healthEvents) {
            for (ObjectNode event : data.healthEvents) {
                if (systemId != null && systemId.equals(event.path("systemId").asText())) {
                    String severity = event.path("severity").asText("").toUpperCase(Locale.ROOT);
                    if (severity.equals("ERROR") || severity.equals("FATALERROR")) {
                        return "ERROR";
                    }
                    if (severity.equals("WARNING")) {
                        state = "WARNING";
                    }
                }
            }
        }
        return state;
    }

    private static String healthState(String value) {
        String state = value == null ? "OK" : value.toUpperCase(Locale.ROOT);
        return HEALTH_STATES.contains(state) ? state : "OK";
    }

    /** Share of objects of one system, over the last 24 hours, that have the condition (percent, 1 decimal). */
    float rate(FacilityData data, String systemId, String condition, Instant now) {
        List<Match> own = within(data, now.minus(Duration.ofDays(1)), now, now).stream()
                .filter(m -> m.object().system().equals(systemId)).toList();
        return percent(own.stream().filter(m -> m.object().conditions().contains(condition)).count(), own.size());
    }

    private static float percent(long part, long whole) {
        return whole == 0 ? 0f : Math.round(1000f * part / whole) / 10f;
    }

    // ---- statistics/readrate/hourly|daily (FacilityStatisticReadCountDTO, read strictly)

    private ObjectNode chart(FacilityData data, boolean hourly, Instant now) {
        OffsetDateTime local = now.atOffset(data.offset);
        OffsetDateTime first = hourly ? local.truncatedTo(ChronoUnit.HOURS).minusHours(23)
                : local.truncatedTo(ChronoUnit.DAYS).minusDays(6);
        int slots = hourly ? 24 : 7;
        ObjectNode result = mapper.createObjectNode();
        result.put("id", facilityId);
        result.put("timeZoneID", data.offset.equals(ZoneOffset.UTC) ? "GMT" : "GMT" + data.offset.getId());
        result.set("facilityTime", date(now, data.offset));
        List<Match> all = within(data, first.toInstant(), now, now);
        ArrayNode systems = result.putArray("systemReadCounts");
        for (SystemDef system : data.systems) {
            ArrayNode statCounts = systems.addObject().putArray("statCounts");
            List<Match> own = all.stream().filter(m -> m.object().system().equals(system.id())).toList();
            for (Statistic statistic : data.statistics) {
                ObjectNode statCount = statCounts.addObject();
                ObjectNode stat = statCount.putObject("statistic");
                stat.put("name", statistic.name());
                stat.putObject("condition").put("name", statistic.condition());
                ArrayNode points = statCount.putArray("data");
                for (int i = 0; i < slots; i++) {
                    Instant start = (hourly ? first.plusHours(i) : first.plusDays(i)).toInstant();
                    Instant end = (hourly ? first.plusHours(i + 1) : first.plusDays(i + 1)).toInstant().minusMillis(1);
                    List<Match> inSlot = own.stream().filter(m -> !m.time().isBefore(start) && !m.time().isAfter(end)).toList();
                    ObjectNode point = points.addObject();
                    point.put("conditionName", statistic.condition());
                    point.put("conditionCount", inSlot.stream().filter(m -> m.object().conditions().contains(statistic.condition())).count());
                    point.put("validObjectCount", inSlot.size());
                    point.set("startTime", date(start, data.offset));
                    point.set("endTime", date(end, data.offset));
                }
            }
        }
        return result;
    }

    // ---- status/health|performance (FacilityAggregated*EventDTO)

    private ObjectNode events(FacilityData data, String key, List<ObjectNode> events, Map<String, String> params, Instant now) {
        Set<String> systemIds = split(params.get("systemIds"));
        Instant from = FacilityData.parseInstant(params.get("startTime"), data.offset);
        Instant to = FacilityData.parseInstant(params.get("endTime"), data.offset);
        ObjectNode result = mapper.createObjectNode();
        ArrayNode list = result.putArray(key);
        synchronized (events) {
            for (ObjectNode event : events) {
                String systemId = event.path("systemId").asText(null);
                if (!systemIds.isEmpty() && !systemIds.contains(systemId)) {
                    continue;
                }
                Instant firstTime = data.time(event.path("firstOccurrence").asText(null), now);
                Instant lastTime = data.time(event.path("lastOccurrence").asText(null), now);
                firstTime = firstTime != null ? firstTime : lastTime != null ? lastTime : now;
                lastTime = lastTime != null ? lastTime : firstTime;
                if ((from != null && lastTime.isBefore(from)) || (to != null && firstTime.isAfter(to))) {
                    continue;
                }
                ObjectNode out = event.deepCopy();
                SystemDef system = data.system(systemId);
                if (!out.has("systemName") && system != null) {
                    out.put("systemName", system.name());
                }
                out.set("firstOccurrence", date(firstTime, data.offset));
                out.set("lastOccurrence", date(lastTime, data.offset));
                list.add(out);
            }
        }
        return result;
    }

    // ---- search/execute (SearchResultDTO) and search/export

    private ObjectNode search(FacilityData data, Map<String, String> params, JsonNode query, Instant now) {
        List<Match> matches = matches(data, query, now, params.get("sortAttribute"), params.get("sortDirection"));
        int offset = Math.max(0, intOf(params.get("offset"), 0));
        int size = Math.max(0, intOf(params.get("size"), 100));
        ObjectNode result = mapper.createObjectNode();
        result.put("total", matches.size());
        ArrayNode results = result.putArray("results");
        matches.stream().skip(offset).limit(size).forEach(match -> results.add(activity(data, match)));
        return result;
    }

    /** The export's CSV: every object that the export's query matches, oldest first. */
    byte[] exportCsv(FacilityData data, JsonNode export, Instant now) {
        StringBuilder csv = new StringBuilder(
                "Facility,System,Object ID,Object index,Date,Barcodes,Length,Width,Height,Gap,Unit,Conditions,VCC,Host message\n");
        for (Match match : matches(data, export.path("query"), now, "date", "asc")) {
            ObjectDef o = match.object();
            SystemDef system = data.system(o.system());
            List<Object> cells = Arrays.asList(name, system == null ? o.system() : system.name(), o.objectId(), o.index(),
                    LABEL.format(match.time().atOffset(data.offset)), String.join(" ", o.barcodes()), o.length(), o.width(),
                    o.height(), o.gap(), o.unit(), String.join(" ", o.conditions()), o.vcc(), o.hostMessage());
            csv.append(cells.stream().map(FacilityAnswers::csvCell).collect(Collectors.joining(","))).append('\n');
        }
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Objects whose time lies in values.startDate..endDate, whose system is in values.systemName /
     * systemGroupId (unless "all"), and whose barcode matches values.barcodeSearchPattern ('*' any run,
     * '?' one character, no wildcard: contains; case ignored). byNoReads takes objects without barcode;
     * byOverMax also filters on values.udfValue (error codes, comma-separated).
     */
    private List<Match> matches(FacilityData data, JsonNode query, Instant now, String sortAttribute, String sortDirection) {
        JsonNode values = query.path("values");
        String type = query.path("type").asText("");
        Instant start = FacilityData.parseInstant(values.path("startDate").asText(null), data.offset);
        Instant end = FacilityData.parseInstant(values.path("endDate").asText(null), data.offset);
        Set<String> systems = filter(values.path("systemName").asText(null));
        Set<String> groups = filter(values.path("systemGroupId").asText(null));
        Set<String> groupSystems = new HashSet<>();
        data.systemGroups.stream().filter(g -> groups.contains(g.id()) || groups.contains(g.name()))
                .forEach(g -> groupSystems.addAll(g.systems()));
        Pattern pattern = barcodePattern(values.path("barcodeSearchPattern").asText(""));
        Set<String> errorCodes = type.equalsIgnoreCase("byOverMax") ? split(values.path("udfValue").asText(null)) : Set.of();
        List<Match> matches = new ArrayList<>();
        for (ObjectDef o : data.objects) {
            Instant time = data.time(o.time(), now);
            SystemDef system = data.system(o.system());
            if (time == null || (start != null && time.isBefore(start)) || (end != null && time.isAfter(end))
                    || (!systems.isEmpty() && !systems.contains(o.system()) && (system == null || !systems.contains(system.name())))
                    || (!groups.isEmpty() && !groupSystems.contains(o.system()))
                    || (type.equalsIgnoreCase("byNoReads") && !o.barcodes().isEmpty())
                    || (pattern != null && o.barcodes().stream().noneMatch(b -> pattern.matcher(b).matches()))
                    || (!errorCodes.isEmpty() && !errorCodes.contains(o.errorCode()))) {
                continue;
            }
            matches.add(new Match(o, time));
        }
        Comparator<Match> order = switch (sortAttribute == null ? "date" : sortAttribute) {
            case "objectId" -> Comparator.comparingLong(m -> m.object().objectId());
            case "objectIndex" -> Comparator.comparingInt(m -> m.object().index());
            case "systemName" -> Comparator.comparing(m -> m.object().system());
            default -> Comparator.comparing(Match::time);
        };
        matches.sort("desc".equalsIgnoreCase(sortDirection) ? order.reversed() : order);
        return matches;
    }

    private ObjectNode activity(FacilityData data, Match match) {
        ObjectDef o = match.object();
        SystemDef system = data.system(o.system());
        ObjectNode activity = mapper.createObjectNode();
        ObjectNode details = activity.putObject("objectDetailsDTO");
        details.put("id", objectUuid(o).toString());
        details.put("systemId", o.system());
        details.put("systemName", system == null ? o.system() : system.name());
        details.put("objectId", o.objectId());
        details.put("objectIndex", o.index());
        details.put("vcc", o.vcc());
        details.put("hostMessage", o.hostMessage());
        details.set("dateAdded", date(match.time(), data.offset));
        unit(details, "length", o.length(), o.unit());
        unit(details, "width", o.width(), o.unit());
        unit(details, "height", o.height(), o.unit());
        unit(details, "gap", o.gap(), o.unit());
        if (o.length() != null && o.width() != null && o.height() != null) {
            float[] sides = { o.length(), o.width(), o.height() };
            Arrays.sort(sides);
            unit(details, "longestSide", sides[2], o.unit());
            unit(details, "girth", sides[2] + 2 * (sides[0] + sides[1]), o.unit());
            unit(details, "realVolume", sides[0] * sides[1] * sides[2], o.unit() + "3");
        }
        ArrayNode conditions = details.putArray("conditions");
        o.conditions().forEach(conditions::add);
        ArrayNode barcodes = activity.putArray("barcodeDTOS");
        o.barcodes().forEach(barcode -> barcodes.addObject().put("value", barcode));
        ArrayNode udfs = activity.putArray("udfDataDTOS");
        if (o.errorCode() != null) {
            udfs.addObject().put("udfId", "udi1").put("value", o.errorCode());
        }
        activity.putObject("fullImageUrls");
        activity.putObject("thumbImageUrls");
        return activity;
    }

    private UUID objectUuid(ObjectDef o) {
        return UUID.nameUUIDFromBytes((facilityId + "/" + o.system() + "/" + o.objectId()).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    /** DateDTO: epoch ms twice, and a label in the facility's time. */
    private ObjectNode date(Instant instant, ZoneOffset offset) {
        ObjectNode date = mapper.createObjectNode();
        date.put("date", instant.toEpochMilli());
        date.put("label", LABEL.format(instant.atOffset(offset)));
        date.put("utcTime", instant.toEpochMilli());
        return date;
    }

    private static void unit(ObjectNode node, String field, Float value, String unit) {
        if (value != null) {
            node.putObject(field).put("value", value).put("unitLabel", unit);
        }
    }

    private List<Match> within(FacilityData data, Instant from, Instant to, Instant now) {
        List<Match> matches = new ArrayList<>();
        for (ObjectDef o : data.objects) {
            Instant time = data.time(o.time(), now);
            if (time != null && time.isAfter(from) && !time.isAfter(to)) {
                matches.add(new Match(o, time));
            }
        }
        return matches;
    }

    private static Pattern barcodePattern(String pattern) {
        if (pattern.isBlank()) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        boolean wildcard = pattern.contains("*") || pattern.contains("?");
        if (!wildcard) {
            regex.append(".*").append(Pattern.quote(pattern)).append(".*");
        } else {
            for (char c : pattern.toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    private static Set<String> filter(String value) {
        return value == null || value.equalsIgnoreCase("all") ? Set.of() : split(value);
    }

    private static Set<String> split(String value) {
        Set<String> parts = new HashSet<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.isBlank()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> params(String endPoint) {
        Map<String, String> params = new LinkedHashMap<>();
        int query = endPoint.indexOf('?');
        if (query >= 0) {
            for (String pair : endPoint.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // the program sends its query strings unencoded, so a '+' is a plus sign
                params.put(URLDecoder.decode(key.replace("+", "%2B"), StandardCharsets.UTF_8),
                        URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String csvCell(Object value) {
        String text = value == null ? "" : value.toString();
        return text.contains(",") || text.contains("\"") || text.contains("\n")
                ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }
}
