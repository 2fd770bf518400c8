/*
 * Event type names, scope words and JSON payload field names for rule engine notifications. The
 * string values are compile-time constants, so readers inline them.
 */
package com.galrivio.ea.core.constants;

public class RuleEngineConstants {


	/**
	 * A boxed Integer rather than a string, so compare it with equals; unlike the string constants
	 * it is not inlined into callers.
	 */
	public static final Integer EVENT_ID = 2;
	public static final String SYSTEM = "SYSTEM";
	public static final String DEVICE = "DEVICE";
	public static final String DEVICEGROUP = "DEVICEGROUP";
	
	public static final String UNKNOWN_EVENT_LEVEL = "unknownEventLevel";

    public static final String STAT_FELL_BELOW_EXPECTED = "STAT_FELL_BELOW_EXPECTED";
    /**
     * Held as the string "1", so it will not equal an Integer 1 under equals.
     */
    public static final String STAT_FELL_BELOW_EXPECTED_ID = "1";
    public static final String CONSECUTIVE_NO_READ_LIMIT_EXCEEDED = "CONSECUTIVE_NO_READ_LIMIT_EXCEEDED";
    public static final String MOVING_AVG_READ_RATE_DEVIATION = "MOVING_AVG_READ_RATE_DEVIATION";
    public static final String CONFIG_NOTIFICATION = "CONFIG_NOTIFICATION";
    public static final String NOTIFICATION = "NOTIFICATION";

    //Constants for rule engine Json Payload
    public static final String FACILITYS = "facilitys";
    /**
     * Renaming a value here changes the JSON key text itself, not only the Java name.
     */
    public static final String NOTIFICATION_TITLE = "notificationTitle";
    public static final String STATNAME = "statName";
    public static final String TYPE_OF_NOTIFICATION = "typeOfNotification";
    public static final String CURRENT_READRATE = "currentReadRate";
    public static final String EXPECTED_READRATE = "expectedReadRate";
    public static final String FACILITY_KEY = "facilityKey";
    public static final String STATISTICS_KEY = "statisticsKey";



	//The constructor is made private to prevent the initialization of the class.
    private RuleEngineConstants(){}
}
