/*
 * Request paths of the facility server, most formed by putting a version prefix in front of a
 * fixed suffix, so FACILITY_STATUS_INFO_URL reads "/fa/api/v2/facility/1/status". The private
 * constructor keeps the class from being instantiated. Each path is a compile-time constant, so
 * callers hold inlined copies and need recompiling when a prefix changes.
 */
package com.galrivio.ea.core.constants;

/**
 * End point paths of the local facility server.
 **/
public class RestEndPointConstants {

    private RestEndPointConstants() {

    }

    /**
     * Has no leading slash and no version prefix, unlike the paths below.
     */
    public static final String FACILITY_SUMM_INFO_URL = "getFacilityServerInfo";

    // API prefixes
    private static final String API_PREFIX = "/fa/api/v1";
    private static final String API_V2_PREFIX = "/fa/api/v2";
    private static final String API_V3_PREFIX = "/fa/api/v3";

    public static final String FACILITY_SEARCH_INFO_URL = API_PREFIX + "/search/execute";
    public static final String FACILITY_SEARCH_INFO_URL_V2 = API_V2_PREFIX + "/search/execute";
    public static final String FACILITY_STATUS_INFO_URL = API_V2_PREFIX + "/facility/1/status";
    public static final String FACILITY_SHIFT_INFO_URL = API_PREFIX + "/facility/1/shifts";
    public static final String FACILITY_SUMMARY_DATA_STATUS_URL = API_V2_PREFIX + "/facility/1/status/current";
    public static final String FACILITY_DAILY_CHART_DATA_URL = API_PREFIX + "/facility/1/statistics/readrate/daily";
    public static final String FACILITY_HOURLY_CHART_DATA_URL = API_PREFIX + "/facility/1/statistics/readrate/hourly";
    public static final String FACILITY_SEARCH_DOWNLOAD_INFO_URL = API_PREFIX + "/search/export";
    /**
     * Sits outside the /fa prefix and is used exactly as written.
     */
    public static final String FACILITY_TOKEN_INFO_URL = "/api/v1/token/logintrustedapplication";
    public static final String FACILITY_HEALTH_STATUS_RESET_URL = API_V2_PREFIX + "/facility/1/status/health/resetall";
    public static final String FACILITY_PERFORMANCE_STATUS_RESET_URL = API_V2_PREFIX + "/facility/1/status/performance/resetall";

    
    /**
     * Resolves to the same string as FACILITY_SUMMARY_DATA_STATUS_URL,
     * "/fa/api/v2/facility/1/status/current".
     */
    public static final String FACILITY_TIMEZONE_URL = API_V2_PREFIX +"/facility/1/status/current";
}
