/*
 * Holds the string keys, labels, URL paths, column widths, indexes and flags shared by the
 * facility summary, facility group, facility, log, search, region and report tables, and by
 * preference and scheduler settings. Every field is public static final on a class that cannot be
 * instantiated, so nothing runs here and callers read the fields directly. Each String field is a
 * compile-time constant, so its value is inlined into the callers' class files and a changed value
 * reaches a caller only when that caller is recompiled. The Integer and Boolean fields are boxed
 * objects created when the class loads, and callers read them from here.
 */
package com.galrivio.ea.core.constants;

/**
 * This is configuration file for facility summary table
 *
 */
public class ConfigurationConstants {

	/**
	 * Being the only constructor and private, it stops instances from being created and stops
	 * classes outside this one from extending it.
	 */
	private ConfigurationConstants(){
	}
	
	public static final String FACILITY = "FACILITY";

	// Generic properties for tabs
	public static final String CONFIG_NAME = "FACILITY_TABLE";
	/**
	 * INDEX through INDEX_13 each hold the number in their suffix, with INDEX itself 0. As boxed
	 * Integers they are not constant expressions, so they cannot be case labels in a switch, and
	 * equals is the comparison that does not depend on Integer caching.
	 */
	public static final Integer INDEX = 0;
	/**
	 * Every TAB_URL value here and below starts with a slash, so appending one to a base that
	 * already ends in a slash gives a doubled slash.
	 */
	public static final String TAB_URL = "/facilitySummary";
	/**
	 * TAB_CHANNEL is lower case while TAB_CHANNEL_LOG is upper case, and String comparison is case
	 * sensitive, so each must be matched exactly as written.
	 */
	public static final String TAB_CHANNEL = "facility";
	public static final Integer INDEX_1 = 1;
	public static final Integer INDEX_2 = 2;

	// Generic properties for Components
	public static final Boolean BOOLEAN_ICON_TRUE = true;
	public static final Boolean BOOLEAN_ICON_FALSE = false;

	public static final String TIP_LABEL = "CLICK_MESSAGE";
	public static final String TIP_ICON = "bulb";

	public static final String SUBHEADER_TYPE = "button";
	public static final String SUBHEADER_TYPE_1 = "icon";
	public static final String SUBHEADER_ICON = "search";
	public static final String SUBHEADER_ICON_2 = "dropdown";
	public static final String SUBHEADER_TYPE_2 = "tab";
	public static final String SUBHEADER_ICON_3 = "edit";
	public static final String SUBHEADER_DOWNLOAD = "download";

	/**
	 * COLUMN_PROPERTY_n is "column" followed by n, from 1 up to 14 with the later ones declared
	 * further down. The header label beside each one is a separate uppercase key.
	 */
	public static final String COLUMN_PROPERTY_1 = "column1";
	public static final String COLUMN_HEADER_LABEL_1 = "FACILITY_NAME";
	/**
	 * The suffix of a COLUMN_WIDTH name is not its value. COLUMN_WIDTH_4, COLUMN_WIDTH_6 and
	 * COLUMN_WIDTH_10 all hold 11, COLUMN_WIDTH_7 and COLUMN_WIDTH_13 both hold 13, and
	 * COLUMN_WIDTH_8 holds 900. Check the value, not the name, before reusing one.
	 */
	public static final Integer COLUMN_WIDTH_1 = 200;
	public static final Integer COLUMN_WIDTH_2 = 120;
	public static final Integer COLUMN_WIDTH_3 = 130;
	public static final Integer COLUMN_WIDTH_4 = 11;
	public static final Integer COLUMN_WIDTH_5 = 12;
	public static final Integer COLUMN_WIDTH_13 = 13;
	public static final Integer COLUMN_WIDTH_16 = 16;
	public static final Integer COLUMN_WIDTH_6 = 11;
	public static final String COLUMN_PROPERTY_2 = "column2";
	public static final String COLUMN_HEADER_LABEL_2 = "FACILITY_LABEL";
	public static final String COLUMN_HEADER_LABEL_SYSTEM_NAME = "SYSTEM_NAME";
	/**
	 * Unlike the short labels around it such as "SYSTEM_NAME", this label's value repeats its own
	 * field name.
	 */
	public static final String COLUMN_HEADER_LABEL_SYSTEM_GROUP = "COLUMN_HEADER_LABEL_SYSTEM_GROUP";
	public static final String SYSTEM_GROUP_NAME = "systemGroup";
	public static final String COLUMN_PROPERTY_3 = "column3";
	public static final String COLUMN_HEADER_LABEL_3 = "REGION";
	public static final Integer INDEX_3 = 3;
	public static final String COLUMN_PROPERTY_4 = "column4";
	public static final String COLUMN_HEADER_LABEL_4 = "GROUP";
	public static final Integer INDEX_4 = 4;
	public static final String COLUMN_PROPERTY_5 = "column5";
	public static final String COLUMN_HEADER_LABEL_5 = "FACILITY_STATE";
	public static final Integer INDEX_5 = 5;
	public static final String COLUMN_PROPERTY_6 = "column6";
	public static final String COLUMN_HEADER_LABEL_6 = "VOLUME";
	/**
	 * DATA_TYPE_6 goes with column6 and INDEX_6, and it is the only column data type declared in
	 * this class.
	 */
	public static final String DATA_TYPE_6 = "INTEGER";
	public static final Integer INDEX_6 = 6;
	public static final String COLUMN_PROPERTY_7 = "column7";
	public static final String COLUMN_HEADER_LABEL_7 = "AVERAGE_VOLUME_PER_HOUR";
	public static final Integer INDEX_7 = 7;
	public static final String COLUMN_PROPERTY_8 = "column8";
	public static final String COLUMN_HEADER_LABEL_8 = "STATISTIC";
	public static final Integer INDEX_8 = 8;
	public static final Integer INDEX_9 = 9;
	public static final Integer INDEX_10 = 10;
	public static final String COLUMN_PROPERTY_9 = "column9";
	public static final String COLUMN_HEADER_LABEL_9 = "PERCENTAGE_EXP_PERCENTAGE";

	// Transaction Managers
	public static final String ENTERPRISE_TX_MANAGER = "enterpriseTransactionManager";
	/**
	 * Both transaction manager names are plain strings, so a lookup must use exactly the spelling
	 * held here.
	 */
	public static final String ENTERPRISE_CACHE_TX_MANAGER = "enterpriseChacheTransactionManager";

	// Facility Group Table Configuration
	// ==================================
	public static final String FACILITY_GROUP_NAME_HEADER = "FACILITY_GROUP_NAME";
	public static final String FACILITIES_HEADER = "FACILITIES";
	public static final String EMPTY_HEADER = "";
	public static final String TAB_LABEL_PRODUCT_GROUP = "TAB_LABEL_PRODUCT_GROUP";
	public static final String TAB_URL_FACILITY_GROUP = "/facilityGroup/all";

	public static final String COLUMN_HEADER_LABEL_CITY = "CITY";
	public static final String COLUMN_HEADER_LABEL_ACTIVE = "ACTIVE";

	// Facility Table
	// ==============
	public static final String TAB_LABEL_PRODUCT = "TAB_LABEL_PRODUCT";
	public static final String TAB_URL_FACILITY = "/facility/all";
	/**
	 * Table ids are the strings "1" to "7", one per table, and FACILITY_REGION_TABLE holds "6"
	 * even though it has no _ID suffix. The String "1" never equals the Integer 1, so numeric ids
	 * must be converted to text before matching.
	 */
	public static final String FACILITY_SUMM_TABLE_ID = "1";
	public static final String FACILITY_GROUP_TABLE_ID = "2";
	public static final String FACILITY_TABLE_ID = "3";
	public static final String LOG_TABLE_ID = "4";
	public static final String FACILITY_SEARCH_TABLE_ID = "5";
	public static final String FACILITY_REGION_TABLE = "6";
	public static final String REPORT_TABLE_ID = "7";
	public static final Integer COLUMN_WIDTH_7 = 13;
	public static final Integer COLUMN_WIDTH_8 = 900;
	public static final Integer COLUMN_WIDTH_9 = 12;
	public static final Integer COLUMN_WIDTH_10 = 11;
	public static final Integer COLUMN_WIDTH_11 = 14;

	public static final String LOG_COLUMN_HEADER_LABEL_1 = "FILE_NAME";
	public static final String LOG_COLUMN_HEADER_LABEL_2 = "SIZE";
	public static final String LOG_COLUMN_HEADER_LABEL_3 = "DATE_MODIFIED";
	public static final Integer COLUMN_WIDTH_12 = 41;

	// Log Table Configuration
	// =====================================
	public static final String TAB_LABEL_LOG = "TAB_LABEL_LOG";
	public static final String TAB_URL_LOG = "/file/logs";
	public static final String TAB_CHANNEL_LOG = "LOG";
	public static final String TIP_LABEL_CHECK = "CHECK_MESSAGE";
	public static final String LOG_TABLE_NAME = "LOG_TABLE_NAME";

	// Log File Configuration
	// ============================
	public static final String LOGS_TTL = "LOGS_TTL";
	public static final String MAX_DAYS = "MAX_DAYS";
	public static final String MIN_DAYS = "MIN_DAYS";

	// Configurable Fields
	// ========================
	public static final String COLUMN_HEADER_LABEL_PACKAGE_INDEX = "COLUMN_HEADER_LABEL_PACKAGE_INDEX";
	public static final String COLUMN_HEADER_LABEL_PACKAGE_ID = "COLUMN_HEADER_LABEL_PACKAGE_ID";
	public static final String COLUMN_HEADER_LABEL_PACKAGE_SCANE_TIME = "COLUMN_HEADER_LABEL_PACKAGE_SCANE_TIME";
	public static final String COLUMN_HEADER_LABEL_VERIFICATION_COUNT_CODE = "COLUMN_HEADER_LABEL_VERIFICATION_COUNT_CODE";
	public static final String COLUMN_HEADER_LABEL_HOST_MESSAGE = "COLUMN_HEADER_LABEL_HOST_MESSAGE";

	public static final String COLUMN_HEADER_LENGTH = "COLUMN_HEADER_LENGTH";
	public static final String COLUMN_HEADER_WIDTH = "COLUMN_HEADER_WIDTH";
	public static final String COLUMN_HEADER_HEIGHT = "COLUMN_HEADER_HEIGHT";
	public static final String COLUMN_HEADER_GAP = "COLUMN_HEADER_GAP";

	// Search Table configurations
	// ========================================

	public static final String SEARCHTABLE = "SEARCHTABLE";
	public static final String SEARCH_CONFIG_NAME = "SEARCH_CONFIG_NAME";
	public static final String TAB_URL_SEARCH_FACILITY = "/facility/search";

	// System specific MQTT Keys
	// ==============================

	public static final String DATA_ACQUISITION_CONTROL_KEY = "Data_Acquisition_Control";
	public static final String ANALYTICS_PROCESSING_KEY = "Analytics_Processing";
	public static final String SERVICE_VISULIZATION_KEY = "Services_Visualization";
	public static final String JAVA_KEY = "Java";
	public static final String CASSANDRA_KEY = "Cassandra";
	public static final String DATA_ACQUISITION_CONTROL = "Data Acquisition Control";
	public static final String ANALYTICS_PROCESSING = "Analytics Processing";
	public static final String SERVICE_VISULIZATION = "Services Visualization";

	// Schedulers

	public static final String MOCK_DATA_SCHEDULER = "scheduler.mockdata.start";
	public static final String GREEN_CODE = "GREEN_CODE";
	public static final String RED_CODE = "RED_CODE";
	public static final String ACCENT_CODE = "ACCENT_CODE";
	/**
	 * TABLE_TIMER is a boxed 60. DEFAULT_TIMER_VALUE_SECONDS further down holds the same number as
	 * a primitive int.
	 */
	public static final Integer TABLE_TIMER = 60;

	// Chart Data Scheduler
	public static final String CHART_DATA_SCHEDULER = "scheduler.chartdata.start";
	public static final String HOURLY = "hourly";
	public static final String DAILY = "daily";
	public static final String NOT_FOUND = "NOT_FOUND";
	public static final Boolean IS_CHART_ENABLE = false;
	public static final Boolean IS_EDIT_ENABLE = false;
	public static final Boolean IS_DELETE_ENABLE = false;
	public static final String HOURLY_STATISTICS = "dailyStatistics";
	public static final String DAILY_STATISTICS = "weeklyStatistics";
	/**
	 * String.split takes a regular expression. "##" splits literally, but "$" is the end anchor,
	 * so "a$$b".split("$$") returns the whole string unsplit, while split(Pattern.quote("$$"))
	 * yields "a" and "b".
	 */
	public static final String MAP_KEY_DIVIDER = "##";
	public static final String STATISTIC_DIVIDER = "$$";
	/**
	 * 3600000 is 60 × 60 × 1000 and 86400000 is 24 × 3600000. Both fit in an int, but int products
	 * overflow past 24 days: 25 × 86400000 = 2,160,000,000, which exceeds 2,147,483,647 and wraps
	 * negative, so multiply with a long operand.
	 */
	public static final Integer MILLISECOND_IN_HOUR = 3600000;
	public static final Integer MILLISECOND_IN_DAY = 86400000;
	public static final String CONTEXT_PATH = "facility_Id";
	/**
	 * Unlike the TAB_URL values, CURRENT_RESULT has no leading slash.
	 */
	public static final String CURRENT_RESULT = "current-results/system";
	public static final String OBJECT_CONST = "object";

	public static final String COLUMN_PROPERTY_10 = "column10";
	public static final String COLUMN_PROPERTY_11 = "column11";

	public static final String SEARCH_MQTT_RESPONSE_TIME = "SEARCH_MQTT_RESPONSE_TIME";

	public static final String FILE_NAME = "FILE_NAME";

	public static final String BUTTON_ID = "Button";

	public static final Boolean BOOLEAN_COLUMN_EDITABLE = false;

	public static final Boolean BOOLEAN_COLUMN_EDITABLE1 = true;

	public static final Boolean BOOLEAN_FRONT_END_SORT = true;

	public static final Boolean BOOLEAN_FRONT_END_SORT0 = false;

	public static final String SORT_ATTRIBUTE = "";

	/**
	 * These three values equal FacilityConstants.SORT_BY_NAME, SORT_BY_SIZE and SORT_BY_DATE, so a
	 * string taken from either class matches the other under equals.
	 */
	public static final String SORT_ATTRIBUTE_NAME = "SORTBYNAME";

	public static final String SORT_ATTRIBUTE_SIZE = "SORTBYSIZE";

	public static final String SORT_ATTRIBUTE_LOG_DATE = "SORTBYDATE";

	/**
	 * SORT_DIRECTION holds the same "asc" as SORTING_TYPE_ASC.
	 */
	public static final String SORT_DIRECTION = "asc";

	public static final String SORT_ATTRIBUTE_FACILITY_NAME = "facilityName";

	public static final String SORT_ATTRIBUTE_FACILITY_LABEL = "facilityLabel";

	/**
	 * This value starts with a capital S, so it does not equal SYSTEM_NAME's "systemName" under
	 * equals.
	 */
	public static final String SORT_ATTRIBUTE_SYSTEM_NAME = "SystemName";

	/**
	 * SORT_ATTRIBUTE_OBJECT_INDEX equals OBJECT_INDEX, and SORT_ATTRIBUTE_OBJECT_ID equals
	 * OBJECT_ID. A row field name can therefore serve directly as a sort attribute for these two
	 * columns.
	 */
	public static final String SORT_ATTRIBUTE_OBJECT_INDEX = "objectIndex";

	public static final String SORT_ATTRIBUTE_DATE = "date";

	public static final String SORT_ATTRIBUTE_VCC = "vcc";

	public static final String SORT_ATTRIBUTE_LENGTH = "length";

	public static final String SORT_ATTRIBUTE_WIDTH = "width";

	public static final String SORT_ATTRIBUTE_HEIGTH = "height";

	public static final String SORT_ATTRIBUTE_GAP = "gap";

	public static final String SORTING_TYPE = "";

	public static final String SORTING_TYPE_DESC = "desc";

	public static final String SORTING_TYPE_ASC = "asc";

	/**
	 * Each of these widths is named for one table and column, unlike the numbered COLUMN_WIDTH
	 * fields.
	 */
	public static final Integer FACI_GROUP_TABLE_FGN_WIDTH = 15;

	public static final Integer FACI_GROUP_TABLE_FACILITIES_WIDTH = 40;

	public static final Integer LOG_TABLE_SIZE_WIDTH = 30;

	public static final Integer LOG_TABLE_DATE_MODIFIED_WIDTH = 30;

	public static final Integer FACILITY_TABLE_FACILITY_NAME_WIDTH = 15;

	public static final Integer FACILITY_TABLE_FACILITY_REGION_WIDTH = 17;

	public static final Integer FACILITY_TABLE_CITY_WIDTH = 12;

	public static final Integer FACILITY_SEARCH_FACILITY_NAME_WIDTH = 10;

	// My preference screen settings

	public static final String SELECTED_DATE_FORMAT = "SELECTED_DATE_FORMAT";

	public static final String SELECTED_TIME_FORMAT = "SELECTED_TIME_FORMAT";

	public static final String SELECTED_WEEK_STARTS_ON = "SELECTED_WEEK_STARTS_ON";

	public static final String DATE_FORMAT_LIST = "DATE_FORMAT_LIST";

	public static final String TIME_FORMAT_LIST = "TIME_FORMAT_LIST";

	public static final String WEEK_STARTS_ON_LIST = "WEEK_STARTS_ON_LIST";

	public static final String MAX_DISTANCE_BETWEEN_FACILITIES_COUNTRY = "MAX_DISTANCE_BETWEEN_FACILITIES_COUNTRY";

	public static final String MAX_DISTANCE_BETWEEN_FACILITIES_WORLD = "MAX_DISTANCE_BETWEEN_FACILITIES_WORLD";

	public static final String MAX_DISTANCE_BETWEEN_FACILITIES_STATE = "MAX_DISTANCE_BETWEEN_FACILITIES_STATE";

	public static final String SELECTED_LOCALE = "SELECTED_LOCALE";

	public static final String MY_PREFERENCE_SETTING = "mypreferencesetting";

	/**
	 * TWELVE_HOUR_TIME_FORMAT is the selector value. In Java date-pattern letters, "hh:mm:ss aa"
	 * renders 14:05:09 as 02:05:09 followed by the am/pm marker, while "HH:mm:ss" renders it as
	 * 14:05:09.
	 */
	public static final String TWELVE_HOUR_TIME_FORMAT = "12-hour";

	public static final String TIME_AM_PM_FORMAT = "hh:mm:ss aa";

	public static final String WITHOUT_AM_PM_FORMAT = "HH:mm:ss";

	public static final String LOCALE = "locale";

	/**
	 * "en_US" uses the underscore form that Locale.toString produces, whereas
	 * Locale.forLanguageTag expects a hyphen.
	 */
	public static final String DEFAULT_LOCALE = "en_US";

	/**
	 * Both property paths are relative and have no leading slash.
	 */
	public static final String ENTERPRISE_LOGBACK_PROPERTY = "config/enterprise_logback_config.properties";
	public static final String GLOBAL_SETTINGS_PROPERTY = "config/global_settings.properties";

	public static final String DATE_FORMAT = "dateFormat";
	public static final String TIME_FORMAT = "timeFormat";
	public static final String LOCALE_VALUE = "localeValue";
	public static final String COUNTRY = "country";
	public static final String FACILITY_ID = "facilityId";
	public static final String STATE = "state";
	public static final String CITY = "city";

	public static final String MAX_DISTANCE_BETWEEN_FACILITIES_CITY = "MAX_DISTANCE_BETWEEN_FACILITIES_CITY";

	/**
	 * These table configuration names are PascalCase, unlike the uppercase table keys elsewhere in
	 * the class.
	 */
	public static final String FACILITY_SUMMARY_TABLE_CONFIG = "FacilitySummaryTableConfig";

	public static final String FACILITY_GROUP_TABLE = "FacilityGroupTable";

	public static final String LOG_TABLE_CONFIG = "LogTableConfig";

	public static final String SEARCH_FACILITY_TABLE_CONFIG = "SearchFacilityTableConfig";

	public static final String EDIT_FACILITY_TABLE = "EditFacilityTable";

	public static final String ENTERPRISE_APPLICATION = "EnterpriseApplication";

	public static final String UNIT_SYSTEM_LIST = "UNIT_SYSTEM_LIST";

	public static final String SELECTED_UNIT_SYSTEM = "SELECTED_UNIT_SYSTEM";

	public static final String UNIT_SYSTEM = "unitSystem";

	// Region table
	// =============================
	public static final String REGION_NAME = "REGION_NAME";
	public static final String COUNTRIES = "COUNTRIES";
	public static final String REGION_LABEL = "REGION_LABEL";
	public static final String TAB_URL_REGION = "/region/all";
	public static final String REGION_TABLE = "REGION_TABLE";
	public static final String REGION_TABLE_CONFIG = "RegionTableConfig";
	public static final String REFRESHING_TIMER_IN_SECONDS = "REFRESHING_TIMER_IN_SECONDS";

	// mypreferences setting
	public static final int DEFAULT_TIMER_VALUE_SECONDS = 60;
	/**
	 * This field holds the same string as MY_PREFERENCE_SETTING, so the two are interchangeable in
	 * comparisons.
	 */
	public static final String MYPREFERENCESETTING = "mypreferencesetting";

	public static final String SHOW_CONFIGURED_FACILITIES = "SHOW_CONFIGURED_FACILITIES";

	public static final String SEARCH_RESULT = "SEARCH_RESULT";
	/**
	 * DayOfWeek.valueOf accepts only "MONDAY", so this capitalised day name needs upper-casing
	 * before it can be passed there.
	 */
	public static final String DEFAULT_WEEK_STARTS_ON = "Monday";
	public static final String CANCEL = "CANCEL";
	public static final String DOWNLOAD = "DOWNLOAD";

	public static final String SERIES_1 = "Series 1";

	public static final String SYSTEM_NAME = "systemName";

	public static final String BARCODE_VALUES = "barcodeValues";

	public static final String COLUMN_HEADER_LABEL_BARCODE_VALUES = "COLUMN_HEADER_LABEL_BARCODE_VALUES";

	public static final String OBJECT_ID = "objectId";
	public static final String OBJECT_INDEX = "objectIndex";
	public static final String CELL_DATA1 = "CellData1";
	public static final String CELL_DATA2 = "CellData2";

	public static final String MAP_PREFERANCE = "mapPreference";
	public static final String ALL_REGIONS = "ALL_REGIONS";
	public static final String REGION_SELECTED = "regionSelected";
	public static final String REGION = "region";

	public static final String COLUMN_PROPERTY_12 = "column12";
	public static final String COLUMN_PROPERTY_13 = "column13";
	public static final String COLUMN_PROPERTY_14 = "column14";
	public static final Integer INDEX_11 = 11;
	public static final String SORT_ATTRIBUTE_OBJECT_ID = "objectId";
	public static final Integer INDEX_12 = 12;
	public static final Integer INDEX_13 = 13;
    public static final String COLUMN_HEADER_CHART = "chart";
	public static final String CELL_DATA7 = "CellData7";


	public static final String COLUMN_HEADER_LABEL_10 = "PRODUCT_TYPE";

	public static final Integer FACILITY_TABLE_FACILITY_TYPE_WIDTH = 15;

	public static final String ALL_REGION_LOCALIZED = "All Regions,Alle Regionen,\u0421\u0432\u0435 \u0440\u0435\u0433\u0438\u0458\u0435,Alle regioner,Todas las regiones,Kaikki alueet,Toutes les régions,Tutte le regioni,すべての地域,모든 지역,Alle regio's,Wszystkie regiony,Todas as regiões,Все регионы,Alla regioner,所有地区,所有地區,Tüm bölgeler";

	/**
	 * PRODUCT_TYPE is a dotted key, and PRODUCT_PROPERTY is a relative path with no leading slash.
	 */
	public static final String PRODUCT_TYPE = "product.type";

	public static final String PRODUCT_PROPERTY = "config/product.properties";

	// Report table
	// =============================
	public static final String REPORT_TABLE_CONFIG = "ReportTableConfig";
	public static final String REPORT_TABLE_NAME = "REPORT_TABLE_NAME";
	public static final String TAB_LABEL_REPORT = "TAB_LABEL_REPORT";
	/**
	 * TAB_URL_REPORT and TAB_URL_LOG share the "/file/" prefix.
	 */
	public static final String TAB_URL_REPORT = "/file/reports";

	public static final String UNGROUPED = "Ungrouped";
	// Status
	public static final String STATUS = "status";
	public static final String COLUMN_HEADER_LABEL_STATUS = "COLUMN_HEADER_LABEL_STATUS";
}
