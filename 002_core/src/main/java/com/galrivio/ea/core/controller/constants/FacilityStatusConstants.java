package com.galrivio.ea.core.controller.constants;

/**
 * This class contains all the constants which are related to facility status
 *
 */
public class FacilityStatusConstants {

    // These keys are used to prefix with facility Uuid and map with facility status.
    public static final String PERFORMANCE_KEY_PREFIX = "PERFORMANCE-STATUS-";
    /**
     * Prefixed to a facility Uuid; for example, Uuid u1 gives key HEALTH-STATUS-u1.
     */
    public static final String HEALTH_KEY_PREFIX = "HEALTH-STATUS-";
    /**
     * The shift key prefix is plural, SHIFTS-, unlike the STATUS prefixes above.
     */
    public static final String SHIFT_KEY_PREFIX = "SHIFTS-";

    // Message keys for resetting statuses of facility.
    public static final String HEALTH_STATUS_RESET_SUCCESS = "HEALTH_STATUS_RESET_SUCCESS";
    /**
     * The message keys come in success, partial success and failure forms for each status kind.
     */
    public static final String HEALTH_STATUS_RESET_PARTIAL_SUCCESS = "HEALTH_STATUS_RESET_PARTIAL_SUCCESS";
    public static final String PERFORMANCE_STATUS_RESET_SUCCESS = "PERFORMANCE_STATUS_RESET_SUCCESS";
    public static final String PERFORMANCE_STATUS_RESET_PARTIAL_SUCCESS = "PERFORMANCE_STATUS_RESET_PARTIAL_SUCCESS";
    public static final String HEALTH_STATUS_RESET_FAILURE = "HEALTH_STATUS_RESET_FAILURE";
    public static final String PERFORMANCE_STATUS_RESET_FAILURE = "PERFORMANCE_STATUS_RESET_FAILURE";

    // These event types are used to identify which kind of statuses needs to be fetched.
    public static final String PERFORMANCE_EVENT_TYPE = "performance";
    /**
     * The event type values are lower case, unlike the message keys.
     */
    public static final String HEALTH_EVENT_TYPE = "health";

    //These parameters are used to send or process data between client and server
    public static final String STATUS = "status";
    /**
     * These are parameter names, matched exactly as spelled here.
     */
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String SYSTEM_IDS = "systemIds";
    public static final String PAGE_NUMBER = "pageNumber";
    public static final String PAGE_SIZE = "pageSize";
    public static final String LOCALE = "locale";

    // Message key used when the current statuses of facilities cannot be fetched.
    public static final String UNABLE_TO_FETCH_STATUS = "UNABLE_TO_FETCH_STATUS";
}
