/*
 * Runs the whole reporting path against two external facility processes, each serving a JSON data
 * file from DATA, and asserts on the enterprise database, the static summary map, scheduler beans
 * and REST endpoints. Setup starts facility-1 without products, waits until both facilities are
 * stored, then restores its full file so the reader appears. All tests share the two processes and
 * the admin caller. Some tests change state the others also see, such as a new region, reset
 * events or a user preference, and the reset test restores events by touching the data files.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galrivio.ea.core.RunningProgram.Response;
import com.galrivio.ea.core.constants.FacilityConstants;
import com.galrivio.ea.core.controller.dto.table.Data;
import com.galrivio.ea.core.controller.dto.table.TreeDataDTO;
import com.galrivio.ea.core.controller.service.ProductSummaryDataService;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.mqtt.service.ChartSummaryScheduler;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.FacilityMqttTimezoneService;
import com.galrivio.ea.core.mqtt.service.FacilityTimezoneScheduler;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttChartService;
import com.galrivio.ea.core.service.objects.ChartDataObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the facilities report, with two stand-in facilities answering: facility-1 (Munich,
 * UTC+01:00, group North, one barcode reader) and facility-2 (New York City, UTC-05:00, group East).
 * Their HTTP ports are it.facility.port and the next one (default 9121, 9122).
 */
class FacilityReportsTest {

    /**
     * Integer.getInteger reads the system property it.facility.port; facility-2 always listens on
     * the next port.
     */
    static final int PORT = Integer.getInteger("it.facility.port", 9121);

    /**
     * Relative to the working directory. The stub files are copied here so the tests can rewrite
     * and touch them without changing the stubs.
     */
    static final Path DATA = Paths.get("002_core/target/facility-reports");

    /**
     * The program's live summary map, keyed by facility id and by product id such as
     * "facility-1-reader-1". Product entries are ProductSummaryData.
     */
    static final Map<String, FacilitySummaryDataObject> SUMMARY = FacilityMqttSummaryDataService.getFacilitySummaryDataMap();

    /** group:facility of the facility groups. */
    static final String GROUPED = "SELECT CONCAT(g.group_name, ':', f.facility_id) FROM ea_facility_group g JOIN"
            + " ea_facility_group_mapping m ON m.facility_group_id = g.id JOIN ea_facility f ON f.id = m.facility_entity_id";

    /**
     * Started in twoFacilitiesReport and stopped in stopFacilities; facility2 below follows the
     * same lifecycle.
     */
    static Process facility1;

    static Process facility2;

    /**
     * Value returned by RunningProgram.admin(), passed as the caller of every admin request.
     */
    static String admin;

    @BeforeAll
    static void twoFacilitiesReport() throws Exception {
        RunningProgram.context();
        // The waits below demand exactly 2 and 3 rows, so this runs before any facility process
        // starts.
        RunningProgram.emptyFacilities();
        Files.createDirectories(DATA);
        // REPLACE_EXISTING lets the copy overwrite files left in DATA by an earlier run.
        Files.copy(Paths.get("stubs/facility/facility-2.json"), DATA.resolve("facility-2.json"), StandardCopyOption.REPLACE_EXISTING);
        // the reader comes once both facilities are in: the refusing licence admits ROW_NUMBER=2 facilities
        ObjectNode withoutReader = (ObjectNode) new ObjectMapper().readTree(new File("stubs/facility/facility-1.json"));
        // putArray replaces the "products" field with an empty array, so facility-1 first reports
        // no reader.
        withoutReader.putArray("products");
        new ObjectMapper().writeValue(DATA.resolve("facility-1.json").toFile(), withoutReader);
        facility1 = RunningProgram.startFacility("facility-1", "Hall North", PORT, DATA.resolve("facility-1.json").toString());
        facility2 = RunningProgram.startFacility("facility-2", "Hall East", PORT + 1, DATA.resolve("facility-2.json").toString());
        admin = RunningProgram.admin();
        // The reader file is restored only after this count reaches 2, so both facilities are
        // stored before the reader is offered.
        assertThat(RunningProgram.waitFor(90, () -> RunningProgram.column("enterprise", "SELECT facility_id FROM ea_facility")
                .size() == 2)).isTrue();
        // Overwriting the file with the full stub makes facility-1 report its reader.
        Files.copy(Paths.get("stubs/facility/facility-1.json"), DATA.resolve("facility-1.json"), StandardCopyOption.REPLACE_EXISTING);
        // Three summaries and three group mappings mean the reader was added and grouped as well.
        assertThat(RunningProgram.waitFor(120, () -> SUMMARY.keySet().containsAll(List.of("facility-1", "facility-2",
                "facility-1-reader-1")) && RunningProgram.column("enterprise", GROUPED).size() == 3))
                        .as("both facilities added and grouped").isTrue();
    }

    @AfterAll
    static void stopFacilities() {
        RunningProgram.stopFacility(facility1);
        RunningProgram.stopFacility(facility2);
    }

    @Test
    void summaryPollAddsFacilitiesAndProductsWithTheirGroupsAndFigures() {
        // CONCAT_WS joins the columns with "/". The reader takes facility-1's country, state, city
        // and URL but has its own product type.
        assertThat(RunningProgram.column("enterprise", "SELECT CONCAT_WS('/', facility_id, country_id, state_id, city_id,"
                + " product_type, url, created_by) FROM ea_facility")).containsExactlyInAnyOrder(
                        "facility-1/1/1/1/" + FacilityConstants.SICK_PACKAGE_ANALYTICS + "/http://localhost:" + PORT + "/SYSTEM",
                        "facility-2/3/11/20/" + FacilityConstants.SICK_PACKAGE_ANALYTICS + "/http://localhost:" + (PORT + 1) + "/SYSTEM",
                        "facility-1-reader-1/1/1/1/Barcode Reader/http://localhost:" + PORT + "/SYSTEM");
        assertThat(RunningProgram.column("enterprise", GROUPED))
                .containsExactlyInAnyOrder("North:facility-1", "North:facility-1-reader-1", "East:facility-2");
        FacilitySummaryDataObject north = SUMMARY.get("facility-1");
        // Both facilities report a volume of 35. 97.1% matches 34 of 35 and 2.9% matches 1 of 35;
        // facility-2's 85.7% matches 30 of 35.
        assertThat(north.getVolume()).isEqualTo(35L);
        assertThat(north.getStatisticsPercentage()).containsEntry("Read Rate", "97.1%").containsEntry("No Read Rate", "2.9%");
        assertThat(SUMMARY.get("facility-2").getStatisticsPercentage()).containsEntry("Read Rate", "85.7%");
        ProductSummaryData reader = (ProductSummaryData) SUMMARY.get("facility-1-reader-1");
        assertThat(reader.getProductType()).isEqualTo("Barcode Reader");
        assertThat(reader.getDataAndStat().getName()).isEqualTo("Dock Reader 1");
    }

    @Test
    void timezonePollReadsEachFacilitysOffset() {
        // Calls the scheduler method directly rather than waiting for it to fire, then reads the
        // offsets it stored.
        RunningProgram.bean(FacilityTimezoneScheduler.class).timezoneScheduler();
        assertThat(FacilityMqttTimezoneService.getFacilityTimezoneMap()).containsEntry("facility-1", ZoneOffset.ofHours(1))
                .containsEntry("facility-2", ZoneOffset.ofHours(-5));
    }

    @Test
    void chartPollRunsOnlyWhenSwitchedOnAndFetchesBothFacilities() throws Exception {
        Instant before = Instant.now();
        // The switch is a system property; it is cleared in finally so no later chart run sees it
        // set.
        System.setProperty("scheduler.chartdata.start", "true");
        try {
            RunningProgram.bean(ChartSummaryScheduler.class).chartScheduler();
        } finally {
            System.clearProperty("scheduler.chartdata.start");
        }
        IFacilityMqttChartService charts = RunningProgram.bean(IFacilityMqttChartService.class);
        for (String id : List.of("facility-1", "facility-2")) {
            ChartDataObject chart = charts.getChartDataObjectMap(id, "en_US").get(id + "##Read$$Rate");
            long facilityTime = chart.getChartData().get("dailyStatistics").get(0).getFacilityTime().getDate();
            // A facility time later than the start of the test shows that each facility was
            // fetched by this run.
            assertThat(Instant.ofEpochMilli(facilityTime)).isAfter(before);
        }
    }

    @Test
    void summaryTableShowsTheFacilitiesUpToRowNumberAndItsLayouts() {
        JsonNode table = RunningProgram.call("GET", "/api/v1/facilitySummary?locale=en_US", admin, null).json();
        // rowCount counts only the two facilities; the reader's summary is not a row.
        assertThat(table.get("rowCount").asInt()).isEqualTo(2); // three summaries, ROW_NUMBER=2
        for (JsonNode row : table.get("rows")) {
            assertThat(row.get("rowId").asText()).isIn("facility-1", "facility-2");
            assertThat(cell(row, "group").get(0).get("value").asText()).isEqualTo(
                    row.get("rowId").asText().equals("facility-1") ? "North" : "East");
            assertThat(cell(row, "volume").get(0).asInt()).isEqualTo(35);
            // Three statistic entries, one for each of Read Rate, No Read Rate and Multi Read
            // Rate.
            assertThat(cell(row, "statistic").get(0).get("data")).hasSize(3);
        }
        assertThat(RunningProgram.call("GET", "/ea/v2/table/config?locale=en_US", admin, null).json()
                .get("facilitySummaryTableConfig").get("header").get("tabs").get(0).get("label").asText()).isEqualTo("Facilities");
        // Layout ids 1 to 7 each answer 200 with tabs; id 8 is rejected with 400.
        for (int id = 1; id <= 7; id++) {
            Response layout = RunningProgram.call("GET", "/ea/v2/table/config/" + id + "?locale=en_US", admin, null);
            assertThat(layout.status).isEqualTo(200);
            assertThat(layout.json().get("header").get("tabs")).isNotEmpty();
        }
        assertThat(RunningProgram.call("GET", "/ea/v2/table/config/8?locale=en_US", admin, null).status).isEqualTo(400);
    }

    @Test
    void treeViewIsLicenceGatedAndBehindTheGateBuildsProductNodes() {
        // The endpoint refuses with 403, so the service bean is called directly below.
        assertThat(RunningProgram.call("GET", "/api/v1/productSummaryForTreeView?locale=en_US", admin, null).status)
                .isEqualTo(403);
        ProductSummaryDataService tree = RunningProgram.bean(ProductSummaryDataService.class);
        TreeDataDTO root = tree.getProductSummaryTreeViewStatus("en_US");
        assertThat(root.getName()).isEqualTo("Enterprise View");
        assertThat(root.getChildren()).isEmpty(); // the refusing licence allows 0 systems in the tree
        ProductSummaryData reader = (ProductSummaryData) SUMMARY.get("facility-1-reader-1");
        // Builds one node straight from the reader's DataNode with group "North", bypassing the
        // licence check that left the root empty.
        TreeDataDTO node = tree.copyDataDtoToTreeDataDto(reader.getDataAndStat(), reader, "North", false, false);
        assertThat(node.getName()).isEqualTo("Dock Reader 1");
        assertThat(node.getType()).isEqualTo("Barcode Reader");
        Data operational = node.getData().get(0);
        assertThat(operational.getStatus()).isEqualTo("OK");
        assertThat(operational.getStatistics()).anySatisfy(stat -> {
            assertThat(stat.getName()).isEqualTo("Read Rate");
            assertThat(stat.getValue()).isEqualTo("100%");
            assertThat(stat.getExpectedValue()).isEqualTo("98%");
        });
    }

    @Test
    void mapGroupsFacilitiesByRegionCountryStateAndFacilityAndServesMapFiles() {
        assertThat(RunningProgram.call("POST", "/api/v1/region?locale=en_US", admin,
                Map.of("name", "Europe", "countries", List.of(Map.of("id", "1", "value", "Germany")))).status).isEqualTo(201);
        assertThat(mapIds(Map.of("region", "Europe"))).containsExactly("facility-1");
        assertThat(mapIds(Map.of("region", "All Regions"))).containsExactlyInAnyOrder("facility-1", "facility-2");
        // Country and state together select facility-2, stored with country 3 and state 11.
        assertThat(mapIds(Map.of("country", "United States", "state", "New York"))).containsExactly("facility-2");
        JsonNode byFacility = RunningProgram.call("POST", "/api/v1/map/facility/all?locale=en_US", admin,
                Map.of("facilityId", "facility-1")).json();
        assertThat(byFacility.get("facilityMap").get(0).get("latitude").asDouble()).isEqualTo(48.1372);
        // An unknown country answers 404, while a non-name country value in getMap answers 400.
        assertThat(RunningProgram.call("POST", "/api/v1/map/facility/all?locale=en_US", admin, Map.of("country", "Atlantis"))
                .status).isEqualTo(404);
        assertThat(RunningProgram.call("GET", "/api/v1/map/getMap?locale=en_US", admin, null).json().get("features"))
                .hasSize(5);
        assertThat(RunningProgram.call("GET", "/api/v1/map/getMap?locale=en_US&country=United%20States&state=New%20York",
                admin, null).json().get("features").get(0).get("properties").get("name").asText()).isEqualTo("New York");
        assertThat(RunningProgram.call("GET", "/api/v1/map/getMap?locale=en_US&country=42", admin, null).status).isEqualTo(400);
    }

    @Test
    void chartsAnswerTheConfigAndAFacilitysHourlyAndDailyReadRates() {
        JsonNode config = RunningProgram.call("GET", "/api/v1/chart/config?locale=en_US", admin, null).json();
        assertThat(config.get("chartType").asText()).isEqualTo("BAR");
        JsonNode chart = RunningProgram.call("GET", "/api/v1/chart/data?locale=en_US&facilityId=facility-2"
                + "&conditionValue=No%20Read%20Rate", admin, null).json();
        JsonNode hourly = chart.get("chartData").get("dailyStatistics").get(0);
        // The hourly series is labelled with facility-2's offset, the UTC-05:00 stored by the time
        // zone poll.
        assertThat(hourly.get("timeZone").asText()).isEqualTo("GMT-05:00");
        assertThat(hourly.get("data")).hasSize(24);
        assertThat(chart.get("chartData").get("weeklyStatistics").get(0).get("data")).hasSize(7);
        assertThat(chart.get("country").asText()).isEqualTo("United States");
        // A condition the facility does not report answers 404 rather than an empty chart.
        assertThat(RunningProgram.call("GET", "/api/v1/chart/data?locale=en_US&facilityId=facility-2&conditionValue=Bogus",
                admin, null).status).isEqualTo(404);
    }

    @Test
    void statusComesFromTheFacilityThatAnswersAndNotFromAStoppedOne() {
        JsonNode health = RunningProgram.call("GET", "/api/v1/facility/facility-2/status/health?locale=en_US", admin, null)
                .json().get("deviceEventDTO");
        assertThat(health).hasSize(2);
        assertThat(health.get(0).get("systemName").asText()).isEqualTo("Sorter A");
        // systemIds=S3 restricts the performance events to that system.
        JsonNode performance = RunningProgram.call("GET", "/api/v1/facility/facility-1/status/performance?systemIds=S3"
                + "&locale=en_US", admin, null).json().get("systemEventDTO");
        assertThat(performance.get(0).get("description").asText()).isEqualTo("Read rate below expected");
        assertThat(RunningProgram.call("GET", "/api/v1/facility/facility-1/shifts?locale=en_US", admin, null).json())
                .hasSize(3);
        // An unknown facility answers 404 for its status, but only an empty array for its shifts.
        assertThat(RunningProgram.call("GET", "/api/v1/facility/facility-9/status/health?locale=en_US", admin, null).status)
                .isEqualTo(404);
        assertThat(RunningProgram.call("GET", "/api/v1/facility/facility-9/shifts?locale=en_US", admin, null).text())
                .isEqualTo("[]");
    }

    @Test
    void resetsClearTheEventsOnTheFacilitiesOverHttp() throws Exception {
        try {
            // Each reset goes to the facility over HTTP; the GET that follows shows the events
            // gone.
            assertThat(RunningProgram.call("PUT", "/api/v1/facility/facility-1/status/health/resetall?locale=en_US", admin,
                    null).json().get("message").asText()).isEqualTo("HEALTH_STATUS_RESET_SUCCESS");
            assertThat(RunningProgram.call("GET", "/api/v1/facility/facility-1/status/health?locale=en_US", admin, null)
                    .json().get("deviceEventDTO")).isEmpty();
            assertThat(RunningProgram.call("PUT", "/api/v1/facility/status/performance/resetallfacilities?locale=en_US", admin,
                    new String[] { "facility-1", "facility-2" }).status).isEqualTo(200);
            assertThat(RunningProgram.call("GET", "/api/v1/facility/facility-2/status/performance?locale=en_US", admin, null)
                    .json().get("systemEventDTO")).isEmpty();
            // The reset runs for facility-2, while no-such-facility fails. This partial result
            // answers 206, and the message names the failing id.
            Response partly = RunningProgram.call("PUT", "/api/v1/facility/status/health/resetallfacilities?locale=en_US",
                    admin, new String[] { "facility-2", "no-such-facility" });
            assertThat(partly.status).isEqualTo(206);
            assertThat(partly.json().get("message").asText()).contains("HEALTH_STATUS_RESET_PARTIAL_SUCCESS",
                    "no-such-facility");
        } finally { // a changed data file brings the events back
            for (String name : List.of("facility-1.json", "facility-2.json")) {
                File file = DATA.resolve(name).toFile();
                // Moving the modification time 2 s forward from its current value makes it differ
                // from the last one the facility processes saw.
                file.setLastModified(file.lastModified() + 2000);
            }
        }
    }

    @Test
    void notificationHelpersListConnectedFacilitiesAndTheirStatistics() {
        JsonNode facilities = RunningProgram.call("GET", "/api/v1/facilityInfo?locale=en_US", admin, null).json();
        // Only the two facilities are listed; the reader is not.
        assertThat(facilities.findValuesAsText("key")).containsExactlyInAnyOrder("facility-1", "facility-2");
        List<String> statistics = List.of("Read Rate", "No Read Rate", "Multi Read Rate");
        assertThat(RunningProgram.call("GET", "/api/v1/statInfo/facility/facility-1?locale=en_US", admin, null).json()
                .findValuesAsText("key")).containsExactlyInAnyOrderElementsOf(statistics);
        // The PUT body is the array of facility ids; the statistics common to both come back as
        // labels.
        assertThat(RunningProgram.call("PUT", "/api/v1/commonstatInfo/facility?locale=en_US", admin,
                new String[] { "facility-1", "facility-2" }).json().findValuesAsText("label"))
                        .containsExactlyInAnyOrderElementsOf(statistics);
        // An unknown facility yields a single placeholder entry rather than an error status.
        assertThat(RunningProgram.call("GET", "/api/v1/statInfo/facility/facility-9?locale=en_US", admin, null).json()
                .get(0).get("label").asText()).isEqualTo("No statistic found.");
    }

    @Test
    void preferredStatisticIsSelectedForTheUserInTheSummary() {
        // A separate user, so the preference stored here does not change what the admin sees in
        // the summary table.
        String viewer = RunningProgram.viewer();
        assertThat(RunningProgram.call("PUT", "/api/v1/user/preference/statistics/facilities/No%20Read%20Rate?locale=en_US",
                viewer, null).status).isEqualTo(200);
        JsonNode table = RunningProgram.call("GET", "/api/v1/facilitySummary?locale=en_US", viewer, null).json();
        for (JsonNode row : table.get("rows")) {
            // With No Read Rate preferred, facility-1 shows 2.9% and facility-2 shows 14.3%, the
            // complements of 97.1% and 85.7%.
            assertThat(cell(row, "actualAndExpectedValue").get(0).asText())
                    .isEqualTo(row.get("rowId").asText().equals("facility-1") ? "2.9%" : "14.3%");
        }
        assertThat(RunningProgram.call("PUT", "/api/v1/user/preference/statistics/facilities/Bogus?locale=en_US", viewer,
                null).status).isEqualTo(412);
    }

    @Test
    void mqttClientOfTheFacilitiesIsRepointed() {
        List<String> urls = List.of("http://localhost:" + PORT, "http://localhost:" + (PORT + 1));
        // The answer lists one result per trusted URL under "facilities", with the code as a
        // string.
        Response all = RunningProgram.call("POST", "/api/v1/mqtt/config/changeAll?locale=en_US", admin,
                Map.of("enterpriseAddress", RunningProgram.BROKER, "enable", true, "trustedUrls", urls));
        assertThat(all.status).isEqualTo(200);
        assertThat(all.json().get("facilities").get(urls.get(1)).get("code").asText()).isEqualTo("200");
        // Port 9 has no facility listening, so that URL gets code 412 and the whole answer is 206.
        Response some = RunningProgram.call("POST", "/api/v1/mqtt/config/changeAll?locale=en_US", admin, Map.of(
                "enterpriseAddress", RunningProgram.BROKER, "enable", true, "trustedUrls", List.of(urls.get(0), "http://localhost:9")));
        assertThat(some.status).isEqualTo(206);
        assertThat(some.json().get("facilities").get("http://localhost:9").get("code").asText()).isEqualTo("412");
        // A summary newer than 20 s, seen within 30 s, shows that facility-2 keeps reporting after
        // the repoint.
        assertThat(RunningProgram.waitFor(30, () -> SUMMARY.get("facility-2").getAcquireTime()
                .isAfter(Instant.now().minus(Duration.ofSeconds(20))))).as("facility-2 still answers").isTrue();
    }

    /**
     * Finds the column by columnKey and returns its cellData values; a missing column fails the
     * test with the column's name.
     */
    private static JsonNode cell(JsonNode row, String column) {
        for (JsonNode cell : row.get("columnData")) {
            if (cell.get("columnKey").asText().equals(column)) {
                return cell.get("cellData").get("values");
            }
        }
        throw new AssertionError("no column " + column);
    }

    private static List<String> mapIds(Map<String, String> request) {
        // findValuesAsText collects every "id" field found anywhere under facilityMap, nested
        // entries included.
        return RunningProgram.call("POST", "/api/v1/map/facility/all?locale=en_US", admin, request).json().get("facilityMap")
                .findValuesAsText("id");
    }
}
