/*
 * Exercises locale resolution through HTTP calls and through a direct run of the registered
 * request filter. The global configuration endpoint answers without a token, while the user locale
 * endpoint reads the admin's stored preference, so those preferences are saved before the class
 * and restored after it. The second test shows that an unsupported locale parameter is answered in
 * en_US and leaves no message-cache entry. It then runs the filter on mock requests to pin down
 * its matching rules.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import javax.servlet.Filter;
import javax.servlet.ServletRequest;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;
import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.cache.CacheManager;
import org.springframework.cache.interceptor.SimpleKey;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The locale before and after login, and LocaleRequestFilter's en_US for unsupported ?locale values. */
class LocaleTest {

    private static IApLoginUserPreferencesService preferences;

    private static long adminId;

    private static String adminPreferences;

    @BeforeAll
    static void keepAdminPreferences() {
        preferences = RunningProgram.bean(IApLoginUserPreferencesService.class);
        adminId = RunningProgram.bean(IApLoginUserProfileRepository.class).findByUserName("admin").get().getId();
        adminPreferences = preferences.getPreferences(adminId).getPreferences();
    }

    @AfterAll
    static void restoreAdminPreferences() {
        preferences.editUserPreference(adminPreferences, adminId);
    }

    @Test
    void globalLocaleBeforeLoginAndUsersLocaleAfterLogin() {
        // A null token and body make this an anonymous read of the global configuration.
        JsonNode global = RunningProgram.call("GET", "/api/v1/global/configuration", null, null).json();
        // config/global_settings.properties: SELECTED_LOCALE=en_US, REFRESHING_TIMER_IN_SECONDS=30
        assertThat(global.get("value").asText()).isEqualTo("en_US");
        // The response key is spelled refereshTime, and the lookup must keep that spelling.
        assertThat(global.get("refereshTime").asInt()).isEqualTo(30);
        assertThat(global.get("message").asText()).isEqualTo("Success");

        String token = RunningProgram.admin();
        // The preference is written through the service, bypassing the settings endpoint; the
        // token fetched above is reused for the read.
        preferences.editUserPreference(myPreference("de_DE", "Deutsch (Deutschland)"), adminId);
        JsonNode german = RunningProgram.call("GET", "/api/v1/user/locale", token, null).json();
        assertThat(german.get("value").asText()).isEqualTo("de_DE");
        assertThat(german.get("localeName").asText()).isEqualTo("Deutsch (Deutschland)");
        // The success message itself comes back in German, so the response text follows the user's
        // locale.
        assertThat(german.get("message").asText()).isEqualTo("Erfolgreich");

        // a locale the messages do not hold defers to the global one
        preferences.editUserPreference(myPreference("fr_FR", "Français"), adminId);
        JsonNode fallback = RunningProgram.call("GET", "/api/v1/user/locale", token, null).json();
        assertThat(fallback.get("value").asText()).isEqualTo("en_US");
        assertThat(fallback.get("message").asText()).isEqualTo("Success");
    }

    @Test
    void unsupportedLocaleIsAnsweredInEnUs() throws Exception {
        // An empty-body POST as viewer triggers the authorization refusal, and the language of its
        // message text shows which locale answered.
        String viewer = RunningProgram.viewer();
        assertThat(RunningProgram.call("POST", "/api/v1/facility?locale=de_DE", viewer, "{}").json().get("message").asText())
                .isEqualTo("Sie sind nicht berechtigt, diese Aktion auszuführen.");
        assertThat(RunningProgram.call("POST", "/api/v1/facility?locale=xx_YY", viewer, "{}").json().get("message").asText())
                .isEqualTo("You are not authorized to perform this action.");

        // the unknown locale never reaches the program's message lookup (cached per locale)
        String unknown = "xx_H" + System.nanoTime();
        assertThat(RunningProgram.call("GET", "/api/v1/region/987654321?locale=" + unknown, RunningProgram.admin(), null).json()
                .get("message").asText()).isEqualTo("Region not found.");
        // The key is built from the locale, the category and null; a missing entry means nothing
        // was cached for the unknown value.
        assertThat(RunningProgram.bean(CacheManager.class).getCache("responseMessageMap")
                .get(new SimpleKey(unknown, "EnterpriseApplication", null))).isNull();

        // the rules, on the filter the program registered: exact, case-sensitive match; blank or absent pass
        Filter filter = RunningProgram.context().getBean("validateRequestFilter", Filter.class);
        // Matching is exact: an unknown value and the wrong-case de_de both become en_US, while
        // de_DE passes unchanged.
        assertThat(filtered(filter, "xx_YY")).isEqualTo("en_US");
        assertThat(filtered(filter, "de_de")).isEqualTo("en_US");
        assertThat(filtered(filter, "de_DE")).isEqualTo("de_DE");
        // Blank and absent values are left as they are rather than replaced.
        assertThat(filtered(filter, " ")).isEqualTo(" ");
        assertThat(filtered(filter, null)).isNull();
    }

    /**
     * Runs the filter with a chain that only captures the request it is handed, and returns the
     * locale parameter the next stage would see.
     */
    private static String filtered(Filter filter, String locale) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/v1/facility/all");
        if (locale != null) {
            request.addParameter("locale", locale);
        }
        // An array element lets the lambda record the request, since a lambda cannot assign a
        // local variable.
        ServletRequest[] passed = new ServletRequest[1];
        filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> passed[0] = req);
        if (locale != null) { // the servlet's other ways to read the parameter agree
            // A wrapper that changes getParameter must also change getParameterMap; this check
            // fails if the two disagree.
            assertThat(passed[0].getParameterMap().get("locale")).containsExactly(passed[0].getParameter("locale"));
        }
        return passed[0].getParameter("locale");
    }

    /**
     * Builds a preference holding only mypreferencesetting, stored as a string inside the outer
     * object.
     */
    private static String myPreference(String localeValue, String locale) {
        JSONObject setting = new JSONObject().put("dateFormat", "yyyy-MM-dd").put("timeFormat", "24-hour")
                .put("locale", locale).put("localeValue", localeValue).put("unitSystem", "Metric(mm)");
        return new JSONObject().put("mypreferencesetting", setting.toString()).toString();
    }
}
