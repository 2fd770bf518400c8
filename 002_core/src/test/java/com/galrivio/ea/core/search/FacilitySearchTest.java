package com.galrivio.ea.core.search;

import static com.galrivio.ea.core.search.SearchFixture.newSearch;
import static com.galrivio.ea.core.search.SearchFixture.request;
import static com.galrivio.ea.core.search.SearchFixture.values;
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.filemanager.model.FileData;
import com.galrivio.ap.services.filemanager.controller.service.IFileManagerBipService;
import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.ea.core.RunningProgram;
import com.galrivio.ea.core.controller.dto.common.SearchDataDBDTO;
import com.galrivio.ea.core.controller.dto.facility.DownloadRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilitySearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.OvermaxReportRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchExportDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchTypeDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.OverMaxSearchReponseDTO;
import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;
import com.galrivio.ea.core.mqtt.service.FacilityMqttTimezoneService;
import com.galrivio.ea.core.mqtt.service.FacilitySearchDataService;
import com.galrivio.ea.core.service.IConfigurationTableService;
import com.galrivio.ea.core.service.IFacilitySearchService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Search, over-max search, reports and download (FacilitySearchController): the licence keeps all six
 * endpoints shut, so the jobs run behind the gate through the services the controller calls, with two
 * stand-in facilities.
 */
class FacilitySearchTest {

    private static String token;

    private static List<Process> standIns;

    private static IFacilitySearchService search;

    @BeforeAll
    static void twoFacilities() {
        SearchFixture.facilities();
        token = RunningProgram.admin();
        standIns = SearchFixture.standIns(token);
        search = RunningProgram.bean(IFacilitySearchService.class);
    }

    @AfterAll
    static void stop() {
        standIns.forEach(RunningProgram::stopFacility);
        search.enableCache();
        SecurityContextHolder.clearContext();
    }

    @BeforeEach
    void signIn() {
        SearchFixture.signIn(token);
    }

    @Test
    void theSixEndpointsStayBehindTheLicenceGate() {
        for (String endpoint : List.of("GET /facility/search", "GET /search/config/5", "POST /facility/search",
                "POST /facility/search/overMax", "POST /search/download", "POST /facility/search/excel/report")) {
            String[] call = endpoint.split(" ");
            assertThat(RunningProgram.call(call[0], "/api/v1" + call[1] + "?locale=en_US", token, call[0].equals("POST") ? "{}" : null)
                    .status).as(endpoint).isEqualTo(403);
        }
    }

    @Test
    void searchOffersItsTypesAndPagesTheResultsOnH2AndMariaDb() throws Exception {
        assertThat(search.getSearchOptions("en_US").getSearchTypes()).extracting(SearchTypeDTO::getCode).containsExactly(
                "byBarcode", "byOverMax", "byNoReads", "byUnassignedObject", "byDimensions", "byGap", "byAngle", "byBoxFactor");
        IConfigurationTableService tables = RunningProgram.bean(IConfigurationTableService.class);
        tables.setConstantData(RunningProgram.bean(IApI18nL10NSickI18NRetrieveService.class).retrieveMessages("en_US", "TableConfig", "Facility"));
        assertThat(new ObjectMapper().writeValueAsString(tables.getTableConfig("5", "en_US"))).contains("\"barcodeValues\"", "Scan Time");

        for (boolean cache : new boolean[] { true, false }) {
            if (cache) {
                search.enableCache();
            } else {
                search.disableCache();
            }
            Map<String, Object> first = values(24, 5, 0);
            first.put("barcodeSearchPattern", "4006*");
            DataDTO page0 = newSearch(request("byBarcode", first));
            String requestId = (String) first.get("requestId");
            assertThat(page0.getRowCount()).as("cache " + cache).isEqualTo(34);
            assertThat(column(page0, "barcodeValues")).hasSize(5).allMatch(barcodes -> barcodes.toString().startsWith("4006"));
            assertThat(RunningProgram.column("enterprise", "SELECT COUNT(*) FROM ea_search_data WHERE request_id = ?", requestId))
                    .containsExactly(cache ? "0" : "5");

            // the next page, as the controller pages: beyond the stored rows it asks the facility from there on
            Map<String, Object> next = values(24, 5, 1);
            next.putAll(Map.of("barcodeSearchPattern", "4006*", "requestId", requestId, "navigationType", "next",
                    "deploymentId", "facility-1", "sortAttribute", "facilityName", "sortDirection", "asc"));
            EnterpriseSearchDTO request = request("byBarcode", next);
            search.convertDate(request.getSearchObj());
            SearchDataEntity stored = search.getFacilitySearchByRequestId(requestId).get(0);
            long inStore = search.getFacilityDBCount(requestId, stored.getFacilityId());
            assertThat(inStore).isEqualTo(5L).isLessThan(Long.parseLong(stored.getTotalCount()));
            DataDTO page1 = search.getSearchResponseData(request, 1, 5, inStore, "en_US");
            assertThat(column(page1, "packageId")).hasSize(5).doesNotContainAnyElementsOf(column(page0, "packageId"));
            assertThat(search.getFacilitySearchByRequestId(requestId)).hasSize(10);
        }
        search.enableCache();

        assertThat(column(newSearch(request("byNoReads", values(24, 50, 0))), "barcodeValues")).hasSize(6).containsOnly("-");
        EnterpriseSearchDTO oneSystem = request("byUnassignedObject", values(24, 50, 0));
        FacilitySearchQueryDTO tunnel1 = new FacilitySearchQueryDTO();
        tunnel1.setFacilityId("facility-1");
        tunnel1.setSystemIds(List.of("S1"));
        oneSystem.setFacilityQuery(List.of(tunnel1));
        assertThat(column(newSearch(oneSystem), "systemName")).hasSize(12).containsOnly("Tunnel 1");
    }

    @Test
    void overMaxSearchFeedsTheExcelAndPdfReports() throws Exception {
        Map<String, Object> values = values(24, 5, 0);
        values.putAll(Map.of("udfValue", "47", "sortAttribute", "facilityName", "sortDirection", "asc"));
        EnterpriseSearchDTO request = request("byOverMax", values);
        request.getSearchObj().getValues().put("unitSystemType", search.getUnitSystemList("en_US"));
        search.convertDate(request.getSearchObj());
        OverMaxSearchReponseDTO overMax = search.getSearchResponseDataV2(request, "en_US");
        assertThat(overMax.getSearchResults()).hasSize((int) overMax.getTotalCount()).hasSizeGreaterThan(2)
                .allMatch(row -> row.getOverMaxData().getErrorCode().equals("47") && row.getHostMessages().equals("Over max dimensions"));

        Path reports = Paths.get("002_core/target/test-reports");
        OvermaxReportRequestDTO report = new OvermaxReportRequestDTO();
        report.setRowIds(overMax.getSearchResults().stream().map(SearchDataDBDTO::getRowId).collect(Collectors.toList()));
        for (String type : List.of("excel", "pdf")) {
            long before = System.currentTimeMillis() - 1000;
            report.setReportType(type);
            assertThat(search.overMaxSearchReport(report, "en_US")).isEqualTo("Success");
            File[] written = reports.toFile().listFiles(file -> file.lastModified() >= before
                    && file.getName().endsWith(type.equals("pdf") ? ".pdf" : ".xlsx") && !file.getName().contains("Progress"));
            assertThat(written).hasSize(1);
            assertThat(new String(Files.readAllBytes(written[0].toPath()), 0, 4, "ISO-8859-1")).isEqualTo(type.equals("pdf") ? "%PDF" : "PK\u0003\u0004");
        }
        report.setRowIds(List.of(-1L));
        assertThat(search.overMaxSearchReport(report, "en_US")).isEqualTo("No Search Record Found");
    }

    @Test
    void downloadGathersEachFacilitysExportAndTheErrorsOfOneThatCannotDeliver() throws Exception {
        FacilitySearchDataService data = RunningProgram.bean(FacilitySearchDataService.class);
        IFileManagerBipService files = RunningProgram.bean(IFileManagerBipService.class);
        FacilityMqttTimezoneService.getFacilityTimezoneMap().put("facility-1", ZoneOffset.ofHours(1));
        FacilityMqttTimezoneService.getFacilityTimezoneMap().put("facility-2", ZoneOffset.ofHours(-5));

        // the last 6 hours of UTC wall time at each facility: Hall North 7 to 1 hours ago, Hall East the last hour
        String folder = data.facilitySearchDownloadMqttService(download());
        assertThat(data.getErrors(folder)).noneMatch(error -> error.contains("Hall"));
        List<String> lines = new ArrayList<>();
        for (FileData file : files.actionReadFolder(folder, null)) {
            lines.add(file.getName() + " " + (Files.readAllLines(files.actionDownload(file.getId()).toPath()).size() - 1));
        }
        assertThat(lines).containsExactly("facility-1.csv 8", "facility-2.csv 2");

        Process hallEast = standIns.remove(1);
        RunningProgram.stopFacility(hallEast);
        hallEast.waitFor(10, TimeUnit.SECONDS);
        // Hall East's stand-in again, now unable to reach the program's file manager
        Process unreachable = RunningProgram.startFacility("facility-2", "Hall East", 9132, "stubs/facility/facility-2.json",
                "https://localhost:1");
        hallEastListens();
        try {
            folder = data.facilitySearchDownloadMqttService(download());
            assertThat(files.actionReadFolder(folder, null)).extracting(FileData::getName).containsExactly("facility-1.csv");
            assertThat(data.getErrors(folder)).anyMatch(error -> error.startsWith("Hall East has the export could not be delivered"));
        } finally {
            RunningProgram.stopFacility(unreachable);
            unreachable.waitFor(10, TimeUnit.SECONDS);
            standIns.add(RunningProgram.startFacility("facility-2", "Hall East", 9132, "stubs/facility/facility-2.json"));
            hallEastListens();
        }
    }

    /** The controller's download request: the last 6 hours, every read object, UTC. */
    private static DownloadRequestDTO download() throws Exception {
        SearchQueryDTO query = request("byBarcode", values(6, 5, 0)).getSearchObj();
        query.getValues().putAll(Map.of("barcodeSearchPattern", "*", "timeZone", "UTC", "systemName", "all", "systemGroupId", "all"));
        for (String key : List.of("requestId", "pageNumber", "pageSize")) {
            query.getValues().remove(key);
        }
        query.getValues().put("unitSystemType", search.getUnitSystemList("en_US"));
        SearchExportDTO export = new SearchExportDTO();
        export.setQuery(search.convertDate(query));
        DownloadRequestDTO download = new DownloadRequestDTO();
        download.setSearchObj(export);
        return download;
    }

    /** Waits until the stand-in of Hall East that was started last says that it listens. */
    private static void hallEastListens() {
        RunningProgram.waitFor(30, () -> {
            try {
                return Files.readString(Paths.get("002_core/target/facility-facility-2.log")).contains("listening on");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    private static List<Object> column(DataDTO data, String key) {
        return data.getRows().stream().map(row -> row.getColumnData().stream().filter(column -> key.equals(column.getColumnKey()))
                .findFirst().get().getCellData().getValues().get(0)).collect(Collectors.toList());
    }
}
