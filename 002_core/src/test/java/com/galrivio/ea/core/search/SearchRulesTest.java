package com.galrivio.ea.core.search;

import static com.galrivio.ea.core.search.SearchFixture.values;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.within;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ea.core.RunningProgram;
import com.galrivio.ea.core.controller.dto.common.SearchDataDBDTO;
import com.galrivio.ea.core.controller.dto.common.SearchErrorDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.table.OverMaxSearchReponseDTO;
import com.galrivio.ea.core.service.IFacilitySearchService;
import com.galrivio.ea.core.service.ISearchValidationService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.platform.commons.PreconditionViolationException;
import org.springframework.security.core.context.SecurityContextHolder;

/** The rules the search jobs rest on: request validation, units of the stored results, the over-max limit. */
class SearchRulesTest {

    private static ISearchValidationService validation;

    private static IFacilitySearchService search;

    @BeforeAll
    static void facilitiesAndUser() {
        SearchFixture.facilities();
        SearchFixture.signIn(RunningProgram.admin());
        validation = RunningProgram.bean(ISearchValidationService.class);
        search = RunningProgram.bean(IFacilitySearchService.class);
    }

    @AfterAll
    static void signOut() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void datesTypesAndPageSizeAreChecked() {
        long now = System.currentTimeMillis();
        Map<String, Object> future = barcode("4006*");
        future.putAll(Map.of("startDate", String.valueOf(now + SearchFixture.HOUR), "endDate", String.valueOf(now)));
        assertThat(refusal("byBarcode", future)).contains("Start date must not be in the future", "Start date must not be after the end date");
        Map<String, Object> noStart = barcode("4006*");
        noStart.remove("startDate");
        assertThat(refusal("byBarcode", noStart)).contains("Start date can not be empty");
        Map<String, Object> words = barcode("4006*");
        words.put("endDate", "today");
        assertThatThrownBy(() -> validation.validateSearchRequest(query("byBarcode", words), "en_US")).isInstanceOf(NumberFormatException.class);

        assertThat(refusal(null, barcode("4006*"))).isEqualTo("Search type is required.");
        assertThat(refusal("byColour", barcode("4006*"))).isEqualTo("Search type is not correct.");
        assertThat(refusal("byBarcode", new HashMap<>())).isEqualTo("Required parameters are missing.");

        assertThatThrownBy(() -> search.getSearchData(0, 0, "date", "asc", "any", "en_US")).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void patternsAndValueRangesAreChecked() throws Exception {
        assertThat(messages("byBarcode", barcode("4006*"))).isEmpty();
        assertThat(messages("byBarcode", barcode("")).get(0)).contains("required");
        assertThat(messages("byBarcode", barcode("4006=1"))).containsExactly("Barcode is incorrect. Please enter a correct value.");

        assertThat(messages("byDimensions", Map.of())).hasSize(1);
        assertThat(messages("byDimensions", Map.of("minLength", "900", "maxLength", "100"))).containsExactly("Min Length can not be greater than Max Length");
        assertThat(messages("byDimensions", Map.of("minWidth", "-1", "maxHeight", "1.25"))).hasSize(2);
        assertThat(messages("byDimensions", Map.of("minHeight", "ten"))).hasSize(1);
        assertThat(messages("byGap", Map.of())).hasSize(1);
        assertThat(messages("byGap", Map.of("minValueUnit", "0", "maxValueUnit", "12.5"))).isEmpty();
        assertThat(messages("byAngle", Map.of("angleGreaterThan", "-10", "angleLessThan", "200"))).hasSize(1);
        assertThat(messages("byAngle", Map.of("angleGreaterThan", "-180", "angleLessThan", "180"))).isEmpty();
        assertThat(messages("byBoxFactor", Map.of("minValue", "0.25", "maxValue", "0.125"))).hasSize(2);
        assertThat(messages("byBoxFactor", Map.of("minValue", "0.5", "maxValue", "1.5"))).hasSize(1);
    }

    @Test
    void resultsAreStoredInTheUsersUnits() throws Exception {
        IApLoginUserPreferencesService preferences = RunningProgram.bean(IApLoginUserPreferencesService.class);
        String saved = preferences.getPreferences(1).getPreferences();
        try {
            // 254 mm long, 25.4 mm gap, 16387.064 mm3 (one cubic inch)
            for (String unit : List.of("Metric(cm)", "Imperial(inch)")) {
                preferences.editUserPreference(saved.replace("Metric(mm)", unit), 1);
                SearchDataDBDTO row = overMaxRow();
                boolean inch = unit.startsWith("Imperial");
                assertThat(row.getLength()).isCloseTo(inch ? 10f : 25.4f, within(0.01f));
                assertThat(row.getGap()).isCloseTo(inch ? 1f : 2.54f, within(0.01f));
                assertThat(row.getOverMaxData().getObjectLongestSide()).isCloseTo(inch ? 10f : 25.4f, within(0.01f));
                assertThat(row.getOverMaxData().getVolume()).isCloseTo(inch ? 1f : 16.39f, within(0.01f));
            }
        } finally {
            preferences.editUserPreference(saved, 1);
        }
        assertThat(overMaxRow().getLength()).isEqualTo(254f);
    }

    @Test
    void overMaxSearchRefusesMoreThan3000Results() throws Exception {
        assertThat(overMax(3000, "").getTotalCount()).isEqualTo(3000);
        assertThatThrownBy(() -> overMax(3001, "")).isInstanceOf(PreconditionViolationException.class)
                .hasMessageContaining("3,000");
    }

    /** One over-max result, as the program stores it in the user's units. */
    private static SearchDataDBDTO overMaxRow() throws Exception {
        String object = "{\"objectDetailsDTO\":{\"id\":\"" + UUID.randomUUID() + "\",\"systemId\":\"S1\",\"systemName\":\"Tunnel 1\","
                + "\"objectId\":7,\"objectIndex\":7,\"dateAdded\":{\"date\":" + System.currentTimeMillis() + ",\"label\":\"now\"},"
                + "\"length\":{\"value\":254,\"unitLabel\":\"mm\"},\"gap\":{\"value\":25.4,\"unitLabel\":\"mm\"},"
                + "\"longestSide\":{\"value\":254,\"unitLabel\":\"mm\"},\"realVolume\":{\"value\":16387.064,\"unitLabel\":\"mm3\"}},"
                + "\"barcodeDTOS\":[{\"value\":\"40061\"}],\"udfDataDTOS\":[{\"udfId\":\"udi1\",\"value\":\"47\"}]}";
        return overMax(1, object).getSearchResults().get(0);
    }

    /** The over-max answer of facility-1 as the program stores it: the total it reports and its results. */
    private static OverMaxSearchReponseDTO overMax(int total, String results) throws Exception {
        OverMaxSearchReponseDTO response = new OverMaxSearchReponseDTO();
        search.saveSearchDataV2(Set.of(new IdentityObject("facility-1", "{\"total\":" + total + ",\"results\":[" + results + "]}")),
                UUID.randomUUID().toString(), "byOverMax", response, "en_US");
        return response;
    }

    private static Map<String, Object> barcode(String pattern) {
        Map<String, Object> values = values(24, 5, 0);
        values.put("barcodeSearchPattern", pattern);
        return values;
    }

    private static SearchQueryDTO query(String type, Map<String, Object> values) {
        return SearchFixture.request(type, values).getSearchObj();
    }

    /** The message of the refusal of a whole request. */
    private static String refusal(String type, Map<String, Object> values) {
        try {
            validation.validateSearchRequest(query(type, values), "en_US");
            return null;
        } catch (InvalidRequestException e) {
            return e.getMessage();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> messages(String type, Map<String, Object> values) throws Exception {
        return validation.validateSearchQuery(query(type, values), "en_US").stream().map(SearchErrorDTO::getMessage)
                .collect(Collectors.toList());
    }
}
