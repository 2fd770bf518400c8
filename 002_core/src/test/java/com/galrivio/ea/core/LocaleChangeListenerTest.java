/*
 * Drives the locale-change endpoint as admin and checks how the stored preference JSON is
 * rewritten. Before any test the global and admin preference strings are saved, and after all
 * tests they are written back, because each test overwrites them with an English baseline. publish
 * sends one German event whose three flags choose global, table and personal rewrites. The tests
 * then parse the stored string, whose values are themselves JSON strings nested one level deeper.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;
import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.services.settings.dto.InputAppSettingDTO;
import com.galrivio.ap.services.settings.dto.LocaleEventDTO;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LocaleChangeListener: the stored preference JSON and table configurations follow a changed locale. */
class LocaleChangeListenerTest {

    /**
     * Every table key is stored in the baseline as an empty object; the listener is expected to
     * fill some of them with German configurations.
     */
    private static final String[] TABLES = { "FacilitySummaryTableConfig", "EditFacilityTable", "FacilityGroupTable",
            "LogTableConfig", "SearchFacilityTableConfig", "RegionTableConfig", "ReportTableConfig" };

    private static IApLoginUserPreferencesService preferences;

    private static long adminId;

    private static String globalPreferences;

    private static String adminPreferences;

    @BeforeAll
    static void keepPreferences() {
        preferences = RunningProgram.bean(IApLoginUserPreferencesService.class);
        // findByUserName returns an Optional, so get throws if the data holds no admin user, and
        // that fails the whole class before any test.
        adminId = RunningProgram.bean(IApLoginUserProfileRepository.class).findByUserName("admin").get().getId();
        globalPreferences = preferences.getGlobalPreferences().getPreferences();
        adminPreferences = preferences.getPreferences(adminId).getPreferences();
    }

    @AfterAll
    static void restorePreferences() throws Exception {
        preferences.editGlobalPreference(globalPreferences);
        preferences.editUserPreference(adminPreferences, adminId);
    }

    @Test
    void aGlobalChangeRewritesTheGlobalPreferenceAndWithTableChangeItsTablesAndMap() throws Exception {
        // Each test resets to the English baseline first, so results don't depend on the order in
        // which tests run.
        preferences.editGlobalPreference(storedByTheSettingsHost());

        // With the global flag alone, the locale inside mypreferencesetting changes but the table
        // configuration stays the empty object, which shows that tables need the table-change
        // flag.
        publish(true, false, false);
        JSONObject global = new JSONObject(preferences.getGlobalPreferences().getPreferences());
        assertThat(new JSONObject(global.getString("mypreferencesetting")).getString("localeValue")).isEqualTo("de_DE");
        assertThat(global.getString("FacilitySummaryTableConfig")).isEqualTo("{}");

        // Adding the table-change flag makes the tables and the map's region translate as well.
        publish(true, true, false);
        global = new JSONObject(preferences.getGlobalPreferences().getPreferences());
        assertGerman(global);
    }

    @Test
    void aPersonalChangeRewritesTheUsersTablesAndMap() throws Exception {
        preferences.editUserPreference(storedByTheSettingsHost(), adminId);
        // Only the personal flag is set, so the admin's own preference string is the one
        // rewritten.
        publish(false, false, true);
        assertGerman(new JSONObject(preferences.getPreferences(adminId).getPreferences()));
    }

    /**
     * Each stored value is a JSON string, hence the second parse; four sample entries check the
     * map and three tables.
     */
    private static void assertGerman(JSONObject stored) {
        assertThat(new JSONObject(stored.getString("mapPreference")).getString("regionSelected")).isEqualTo("Alle Regionen");
        assertThat(new JSONObject(stored.getString("FacilitySummaryTableConfig")).getString("name")).isEqualTo("Anlagentabelle");
        assertThat(new JSONObject(stored.getString("ReportTableConfig")).getString("type")).isEqualTo("Berichte");
        assertThat(new JSONObject(stored.getString("RegionTableConfig")).getString("name")).isEqualTo("Regionstabelle");
    }

    /** The settings host's part: the change to de_DE that it announces to the program (as admin). */
    private static void publish(boolean global, boolean tableChange, boolean personal) {
        // Mirrors a full setting as a settings host sends it; the locale value appears both inside
        // the setting and on the event itself.
        InputAppSettingDTO input = new InputAppSettingDTO();
        input.setDateFormat("dd.MM.yyyy");
        input.setTimeFormat("24-hour");
        input.setLocale("Deutsch (Deutschland)");
        input.setLocaleValue("de_DE");
        input.setUnitSystem("Metric(mm)");
        LocaleEventDTO event = new LocaleEventDTO();
        event.setGlobalPreferenceFlag(global);
        event.setTableChangeFlag(tableChange);
        event.setMyPreferenceFlag(personal);
        event.setInputAppSettingDTO(input);
        event.setLocaleValue("de_DE");
        // PUT with the admin token; any status other than 200 fails here, before stored state is
        // read.
        assertThat(RunningProgram.call("PUT", "/api/v1/settings/locale", RunningProgram.admin(), event).status).isEqualTo(200);
    }

    /** Preferences in English as the settings host keeps them: its own setting, the map's and the tables'. */
    private static String storedByTheSettingsHost() {
        // Nested objects are serialized with toString so they are stored as strings, the same
        // shape that assertGerman parses back.
        JSONObject stored = new JSONObject()
                .put("mypreferencesetting", new JSONObject().put("dateFormat", "yyyy-MM-dd").put("timeFormat", "24-hour")
                        .put("locale", "English (United States)").put("localeValue", "en_US").put("unitSystem", "Metric(mm)")
                        .toString())
                .put("mapPreference", new JSONObject().put("regionSelected", "All Regions").toString());
        for (String table : TABLES) {
            stored.put(table, "{}");
        }
        return stored.toString();
    }
}
