/*
 * Checks the rules behind the facility reports against the beans of the running program, fetched
 * through RunningProgram, and reaches private methods with Spring's reflection utilities. The
 * tests cover connection by summary age or heartbeat, the worst severity and its colour, per-type
 * state cells, the worst status on the map, merged hourly and daily charts, and parsing of the UTC
 * offset. Helpers build the DTOs from JSON text. Tests that write to the shared static heartbeat
 * and summary maps, or to the enterprise database, undo their entries in finally blocks so they
 * cannot leak into other tests.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.galrivio.ap.services.mqttclient.dto.DataNode;
import com.galrivio.ap.services.mqttclient.dto.ProductDataStatus;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.as.models.enterprise.v2.FacilityStatusDTOV2;
import com.galrivio.ea.core.controller.dto.facility.ListStatusDTO;
import com.galrivio.ea.core.controller.service.IFacilitySummaryDataConverterService;
import com.galrivio.ea.core.facility.summary.dto.FacilityCommonDataObject;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.FacilityMqttTimezoneService;
import com.galrivio.ea.core.service.IFacilityChartService;
import com.galrivio.ea.core.service.IFacilityMapService;
import com.galrivio.ea.core.service.objects.ChartCoordinatesObject;
import com.galrivio.ea.core.service.objects.ChartDataObject;
import com.galrivio.ea.core.utility.CommonUtility;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/** The rules the facility reports rest on, in the running program's beans. */
class FacilityReportRulesTest {

    /**
     * Jackson 1 mapper that ignores unknown properties, so the helper JSON carries only the fields
     * a rule reads and the DTOs need not match it field for field.
     */
    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    void facilityCountsAsConnectedWhileItsSummaryOrHeartbeatIsRecent() {
        FacilityMqttSummaryDataService service = RunningProgram.bean(FacilityMqttSummaryDataService.class);
        // With no heartbeat stored, an OK summary 30 s old counts as connected but one 90 s old
        // does not. A fresh summary whose status is UNKNOWNNOTCONNECTED is never connected.
        assertThat(service.isFacilityConnected(summary("OK", 30))).isTrue();
        assertThat(service.isFacilityConnected(summary("WARNING", 90))).isFalse();
        assertThat(service.isFacilityConnected(summary("UNKNOWNNOTCONNECTED", 0))).isFalse();
        try {
            // The heartbeat is keyed by the same id as the summary. Acquired 5 s ago, it keeps a
            // 90 s old summary connected; acquired 61 s ago, it no longer does.
            heartbeat(5, 0);
            assertThat(service.isFacilityConnected(summary("OK", 90))).isTrue();
            heartbeat(61, 0);
            assertThat(service.isFacilityConnected(summary("OK", 90))).isFalse();
            // The acquire time is fresh, but the heartbeat time is 604800 s (7 × 24 × 3600) away,
            // beyond the 525600 s bound, so the facility is not connected.
            heartbeat(5, 7 * 24 * 3600); // heartbeat time more than 525600 s away
            assertThat(service.isFacilityConnected(summary("OK", 90))).isFalse();
        } finally {
            // The heartbeat map is static and shared, so the entry is removed even when an
            // assertion fails.
            TopicSubscriptionCallBack.getFacilityHeartbeatMap().remove("rule-facility");
        }
    }

    @Test
    void facilityHealthFollowsTheWorstSystemSeverityAndGetsItsColour() throws Exception {
        // A Warning entry with count 1 sets the warning flag, while the same entry with count 0
        // sets nothing.
        assertThat(health(system("OK", 2, 1, "Warning"))).containsExactly(false, true);
        assertThat(health(system("OK", 2, 0, "Warning"))).containsExactly(false, false);
        assertThat(health(system("OK", 3, 1, "Error"))).containsExactly(true, false);
        // Level 1 labelled Fatalerror still counts as an error, so the level number alone does not
        // decide.
        assertThat(health(system("OK", 1, 1, "Fatalerror"))).containsExactly(true, false);
        assertThat(health(system("DISCONNECTED", 1, 0, "Info"))).containsExactly(true, false); // image server
        // The replace target must match the spacing written by system() exactly; otherwise it
        // replaces nothing and the case turns into an Info-only system.
        assertThat(health(system("OK", 1, 0, "Info").replace("\"systemCurrentStatus\": \"OK\"",
                "\"systemCurrentStatus\": \"DISCONNECTED\""))).containsExactly(true, false);
        // With a warning system and an error system side by side, error wins.
        assertThat(health(system("OK", 2, 1, "Warning") + "," + system("OK", 3, 2, "Error")).get(0)).isTrue();

        // Unwraps any Spring AOP proxy so the private getHealthState runs on the bean object
        // itself.
        Object service = AopTestUtils.getTargetObject(RunningProgram.bean(FacilityMqttSummaryDataService.class));
        // Without a heartbeat, the result is grey UNKNOWNNOTCONNECTED whatever the error and
        // warning flags are. With a heartbeat, error outranks warning, and OK is left when neither
        // flag is set.
        assertThat(state(service, false, true, true)).containsEntry("status", "UNKNOWNNOTCONNECTED").containsEntry("color", "#9E9E9E");
        assertThat(state(service, true, true, true)).containsEntry("status", "ERROR").containsEntry("color", "#E53935");
        assertThat(state(service, true, false, true)).containsEntry("status", "WARNING").containsEntry("color", "#FB8C00");
        assertThat(state(service, true, false, false)).containsEntry("status", "OK").containsEntry("color", "#43A047");
    }

    @Test
    void stateCellsColourEachDataTypeAndTurnGreyOffline() throws Exception {
        IFacilitySummaryDataConverterService converter = RunningProgram.bean(IFacilitySummaryDataConverterService.class);
        ProductSummaryData product = new ProductSummaryData();
        product.setFacilityState(Map.of("status", "OK"));
        product.setDataAndStat(new com.fasterxml.jackson.databind.ObjectMapper().readValue("{\"name\": \"Reader\", \"data\": ["
                + "{\"dataType\": \"Health\", \"status\": \"ERROR\"}, {\"dataType\": \"Operational\", \"status\": \"WARNING\"},"
                + " {\"dataType\": \"Power\", \"status\": \"STANDBY\"}]}", DataNode.class));
        // Each dataType gets its own cell: ERROR maps to red level 3, WARNING to orange level 2,
        // and STANDBY to green level 1.
        assertThat(cells(converter.getStatusFromDatatypes(product, "en_US", false, CommonUtility.getStateParams("OK"))))
                .containsExactlyInAnyOrder("Health:#e84b39:3", "Operational:#ff9800:2", "Power:#2acd72:1");
        // With the boolean set to true, every cell turns #616161 at level 4, whatever its status.
        assertThat(cells(converter.getStatusFromDatatypes(product, "en_US", true, CommonUtility.getStateParams("OK"))))
                .containsExactlyInAnyOrder("Health:#616161:4", "Operational:#616161:4", "Power:#616161:4");
        FacilitySummaryDataObject facility = summary("WARNING", 0);
        Set<ListStatusDTO> facilityCells = converter.getStatusFromDatatypes(facility, "en_US", false,
                CommonUtility.getStateParams("WARNING"));
        // A facility summary yields a single Operational cell, whose status is shown as Warning
        // under en_US.
        assertThat(cells(facilityCells)).containsExactly("Operational:#ff9800:2");
        assertThat(facilityCells.iterator().next().getStatus()).isEqualTo("Warning");
    }

    @Test
    void mapShowsTheWorstStatusOfTheFacilitiesItGroups() throws Exception {
        // The summary map is static and shared, so every facility added here gets the rule- prefix
        // and is removed by prefix in the finally block.
        Map<String, FacilitySummaryDataObject> summaries = FacilityMqttSummaryDataService.getFacilitySummaryDataMap();
        IFacilityMapService map = RunningProgram.bean(IFacilityMapService.class);
        try {
            for (String status : List.of("OK", "WARNING", "ERROR")) {
                FacilitySummaryDataObject summary = summary(status, 0);
                summary.setFacilityId("rule-" + status);
                summaries.put(summary.getFacilityId(), summary);
            }
            // 90 s old with no heartbeat, so by the connection rule above this facility counts as
            // offline.
            FacilitySummaryDataObject offline = summary("OK", 90);
            offline.setFacilityId("rule-offline");
            summaries.put("rule-offline", offline);
            // LinkedHashSet keeps the given order, and the two orders show the worst status,
            // Error, wins regardless of iteration order.
            for (List<String> ids : List.of(List.of("rule-OK", "rule-ERROR", "rule-WARNING"),
                    List.of("rule-WARNING", "rule-ERROR", "rule-OK"))) {
                assertThat(map.getFacilityHeathStatus(new LinkedHashSet<>(ids), "en_US").get("Operational").getStatus())
                        .isEqualTo("Error");
            }
            assertThat(map.getFacilityHeathStatus(new LinkedHashSet<>(List.of("rule-OK", "rule-WARNING")), "en_US")
                    .get("Operational").getStatus()).isEqualTo("Warning");
            // An offline facility in the group turns the map cell grey, even next to an error.
            assertThat(map.getFacilityHeathStatus(new LinkedHashSet<>(List.of("rule-ERROR", "rule-offline")), "en_US")
                    .get("Operational").getColor()).isEqualTo("#616161");
        } finally {
            summaries.keySet().removeIf(id -> id.startsWith("rule-"));
        }
    }

    @Test
    void chartMergesTheSystemsPerSlotAndTheHourlyAndDailySeriesPerStatistic() throws Exception {
        // Hourly slots for both systems start at 10:00 and 11:00 UTC, and daily slots start at
        // midnight.
        long hour = 3_600_000L;
        long t10 = Instant.parse("2026-03-04T10:00:00Z").toEpochMilli();
        long day0 = Instant.parse("2026-03-04T00:00:00Z").toEpochMilli();
        String hourly = readCounts(
                "[" + stat("Read Rate", "Good Read", slot(3, 4, t10, hour) + "," + slot(2, 2, t10 + hour, hour)) + ","
                        + stat("Multi Read Rate", "Multi Read", slot(1, 4, t10, hour)) + "]",
                "[" + stat("Read Rate", "Good Read", slot(1, 4, t10, hour) + "," + slot(2, 2, t10 + hour, hour)) + "]");
        String daily = readCounts(
                "[" + stat("Read Rate", "Good Read", slot(8, 10, day0, 24 * hour)) + ","
                        + stat("No Read Rate", "No Read", slot(2, 10, day0, 24 * hour)) + "]",
                "[" + stat("Read Rate", "Good Read", slot(10, 10, day0, 24 * hour)) + ","
                        + stat("No Read Rate", "No Read", slot(0, 10, day0, 24 * hour)) + "]");
        // Hourly data fills dailyStatistics with 24 points, and daily data fills weeklyStatistics
        // with 7 points. Each key is the facility id, then ##, then the statistic name with its
        // spaces written as $$.
        Map<String, ChartDataObject> charts = RunningProgram.bean(IFacilityChartService.class).convertFacilityChartData(
                JSON.readValue(hourly, FacilityStatisticReadCountDTO.class),
                JSON.readValue(daily, FacilityStatisticReadCountDTO.class), "en_US");

        // Multi Read is not reported by every system, so it has no chart
        assertThat(charts).containsOnlyKeys("rule-chart##Read$$Rate", "rule-chart##No$$Read$$Rate");
        List<Double> readRateHourly = ys(charts.get("rule-chart##Read$$Rate"), "dailyStatistics");
        assertThat(readRateHourly).hasSize(24); // 13:00 the day before to 12:00, empty hours read 0
        // Rates are summed over systems per slot. 10:00 gives (3+1)/(4+4) = 0.5, 11:00 gives
        // (2+2)/(2+2) = 1.0, and 09:00 and 12:00 have no slots, so they give 0.
        assertThat(readRateHourly.subList(20, 24)).containsExactly(0.0, 0.5, 1.0, 0.0);
        // Daily Read Rate gives (8+10)/(10+10) = 0.9 on one day, and the other six days are 0.
        assertThat(ys(charts.get("rule-chart##Read$$Rate"), "weeklyStatistics"))
                .containsExactlyInAnyOrder(0.9, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        assertThat(charts.get("rule-chart##No$$Read$$Rate").getChartData().get("dailyStatistics")).isEmpty();
        // No Read Rate has only daily slots: (2+0)/(10+10) = 0.1, with an empty hourly series.
        assertThat(ys(charts.get("rule-chart##No$$Read$$Rate"), "weeklyStatistics")).contains(0.1).hasSize(7);
        // the controller fills the missing hourly series with 24 empty hours, one slot apart
        List<ChartCoordinatesObject> emptyHours = RunningProgram.bean(IFacilityChartService.class)
                .createEmptySeries(charts.get("rule-chart##No$$Read$$Rate"), "hourly", "en_US")
                .getChartData().get("dailyStatistics").get(0).getData();
        // The first and last of the 24 filled points differ by 23 in x, so they are one unit
        // apart.
        assertThat(emptyHours.get(23).getX() - emptyHours.get(0).getX()).isEqualTo(23);
    }

    @Test
    void weeklyChartRunsFromMondayInTheFacilityZoneAndNeedsNoCountry() throws Exception {
        // 2026-03-04 is a Wednesday; its midnight in Tokyo is still Tuesday in UTC
        long day0 = Instant.parse("2026-03-03T15:00:00Z").toEpochMilli();
        // The slot starts at midnight in Tokyo (UTC+9), which is the previous day in UTC. The time
        // zone is switched from GMT to Asia/Tokyo.
        String daily = readCounts("[" + stat("Read Rate", "Good Read", slot(8, 10, day0, 24 * 3_600_000L)) + "]",
                "[" + stat("Read Rate", "Good Read", slot(10, 10, day0, 24 * 3_600_000L)) + "]")
                .replace("\"GMT\"", "\"Asia/Tokyo\"");
        // The facility row is inserted with a name and no country, and the test expects the chart
        // to carry an empty country rather than fail.
        RunningProgram.sql("enterprise", "INSERT INTO ea_facility (facility_name, facility_id) VALUES ('Chart', 'rule-chart')");
        try {
            ChartDataObject chart = RunningProgram.bean(IFacilityChartService.class).convertFacilityChartData(
                    JSON.readValue(daily, FacilityStatisticReadCountDTO.class),
                    JSON.readValue(daily, FacilityStatisticReadCountDTO.class), "en_US").get("rule-chart##Read$$Rate");
            assertThat(chart.getCountry()).isEmpty();
            // The weekday labels are expected to run Monday to Sunday.
            assertThat(chart.getChartData().get("weeklyStatistics").get(0).getData())
                    .extracting(ChartCoordinatesObject::getxLabel).containsExactly("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
        } finally {
            RunningProgram.sql("enterprise", "DELETE FROM ea_facility WHERE facility_id = 'rule-chart'");
        }
    }

    @Test
    void timeZoneOffsetIsTakenFromTheUtcNotation() {
        // "(UTC+01:00) ..." and "(UTC-05:00) ..." as the facilities send them: FacilityReportsTest
        Object service = RunningProgram.bean(FacilityMqttTimezoneService.class);
        // The offset is found inside the text, not only at its start.
        assertThat(offset(service, "India (UTC+05:30)")).isEqualTo(ZoneOffset.ofHoursMinutes(5, 30));
        // A bare (UTC) with no signed offset yields null, as does a one-digit hour such as +1:00.
        assertThat(offset(service, "(UTC) Coordinated Universal Time")).isNull();
        assertThat(offset(service, "(UTC+1:00) Berlin")).isNull();
    }

    /**
     * Every summary gets the id rule-facility, matching heartbeat(), unless the caller resets it.
     * The acquire time is set back from now by the given number of seconds.
     */
    private static FacilitySummaryDataObject summary(String status, int secondsAgo) {
        FacilitySummaryDataObject summary = new FacilitySummaryDataObject();
        summary.setFacilityId("rule-facility");
        summary.setFacilityState(Map.of("status", status));
        summary.setAcquireTime(Instant.now().minusSeconds(secondsAgo));
        return summary;
    }

    /**
     * Stores a heartbeat for rule-facility in the static map. The acquire time and the heartbeat
     * time are set back separately, so each bound can be tested on its own.
     */
    private static void heartbeat(int acquiredSecondsAgo, long heartbeatSecondsAgo) {
        ProductDataStatus heartbeat = new ProductDataStatus();
        heartbeat.setDeploymentId("rule-facility");
        heartbeat.setAcquiredTime(Instant.now().minusSeconds(acquiredSecondsAgo).toEpochMilli());
        heartbeat.setHeartBeatTime(Instant.now().minus(Duration.ofSeconds(heartbeatSecondsAgo)).toEpochMilli());
        TopicSubscriptionCallBack.getFacilityHeartbeatMap().put("rule-facility", heartbeat);
    }

    /**
     * Builds one system with a single severity count. The systemId joins the level, count and
     * label so that systems joined in one list stay distinct, and systemCurrentStatus is always
     * OK.
     */
    private static String system(String imageServer, int level, int count, String label) {
        return "{\"systemId\": \"S" + level + count + label + "\", \"objectPerHour\": 1, \"imageServerStatus\": \"" + imageServer
                + "\", \"systemCurrentStatus\": \"OK\", \"severityCounts\": [{\"count\": " + count
                + ", \"severity\": {\"level\": " + level + ", \"label\": \"" + label + "\"}}]}";
    }

    /** [isError, isWarning] of a facility whose systems are given. */
    private static List<Boolean> health(String systems) throws Exception {
        // Wraps the systems in a status with no common conditions, so only the system entries
        // drive the flags.
        FacilityStatusDTOV2 status = JSON.readValue("{\"id\": \"rule-facility\", \"commonConditions\": [], \"systemStatus\": ["
                + systems + "]}", FacilityStatusDTOV2.class);
        // processFacitlitySystemStatus is static, so it is invoked on the class and needs no bean.
        FacilityCommonDataObject common = ReflectionTestUtils.invokeMethod(FacilityMqttSummaryDataService.class,
                "processFacitlitySystemStatus", status);
        return List.of(common.getIsError(), common.getIsWarning());
    }

    /**
     * Calls the private getHealthState with the heartbeat, error and warning flags, and returns
     * its status-to-colour map.
     */
    private static Map<String, String> state(Object service, boolean heartbeat, boolean error, boolean warning) {
        return ReflectionTestUtils.invokeMethod(service, "getHealthState", heartbeat, error, warning);
    }

    private static List<String> cells(Set<ListStatusDTO> cells) {
        // Flattens each cell to type:colour:level so that sets compare as plain strings.
        return cells.stream().map(cell -> cell.getDatatype() + ":" + cell.getColor() + ":" + cell.getLevel())
                .collect(Collectors.toList());
    }

    /**
     * Two systems of facility rule-chart in GMT, with the facility time at 12:30 UTC. The 24
     * hourly points end at the 12:00 slot.
     */
    private static String readCounts(String systemA, String systemB) {
        return "{\"id\": \"rule-chart\", \"timeZoneID\": \"GMT\", \"facilityTime\": {\"date\": "
                + Instant.parse("2026-03-04T12:30:00Z").toEpochMilli() + "}, \"systemReadCounts\": [{\"statCounts\": " + systemA
                + "}, {\"statCounts\": " + systemB + "}]}";
    }

    private static String stat(String name, String condition, String slots) {
        return "{\"statistic\": {\"name\": \"" + name + "\", \"condition\": {\"name\": \"" + condition + "\"}}, \"data\": ["
                + slots + "]}";
    }

    /**
     * endTime is start + length − 1, so adjacent slots do not overlap. The plotted rate is
     * conditionCount / validObjectCount.
     */
    private static String slot(int conditionCount, int validObjectCount, long start, long length) {
        return "{\"conditionName\": \"c\", \"conditionCount\": " + conditionCount + ", \"validObjectCount\": "
                + validObjectCount + ", \"startTime\": {\"date\": " + start + "}, \"endTime\": {\"date\": "
                + (start + length - 1) + "}}";
    }

    private static List<Double> ys(ChartDataObject chart, String series) {
        List<Double> ys = new ArrayList<>();
        // Reads only the first series under the given key.
        for (ChartCoordinatesObject point : chart.getChartData().get(series).get(0).getData()) {
            ys.add(point.getY().doubleValue());
        }
        return ys;
    }

    private static ZoneOffset offset(Object service, String timeZoneID) {
        // Calls the private extractZoneOffset, which returns null when no offset is found.
        return ReflectionTestUtils.invokeMethod(service, "extractZoneOffset", timeZoneID);
    }
}
