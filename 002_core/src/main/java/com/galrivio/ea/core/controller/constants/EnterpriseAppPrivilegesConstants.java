/*
 * Holds the privilege name strings, grouped by area: facility group, facility, country/state/city,
 * region, logs, search, global setting, user preference, notification and facility status. The
 * constant names don't always spell their values. The ADD_* constants hold CREATE_* strings, the
 * facility group, global setting and preference values drop an underscore (for example
 * "FACILITYGROUP"), and the facility status constants hold "ACCESS_STATUS" and "RESET_STATUS".
 * Renaming a constant leaves its string unchanged, so only the value matters when comparing
 * privileges. The private constructor keeps the class from being instantiated.
 */
package com.galrivio.ea.core.controller.constants;

public class EnterpriseAppPrivilegesConstants {

	private EnterpriseAppPrivilegesConstants() {
	}

	/** FACILITY GROUP */
	public static final String DELETE_FACILITY_GROUP = "DELETE_FACILITYGROUP";
	public static final String MODIFY_FACILITY_GROUP = "MODIFY_FACILITYGROUP";
	public static final String LIST_FACILITY_GROUPS = "LIST_FACILITYGROUP";
	/**
	 * The ADD_ prefix maps to the CREATE_ value, as it does for ADD_FACILITY and ADD_REGION.
	 */
	public static final String ADD_FACILITY_GROUP = "CREATE_FACILITYGROUP";
	/** FACILITY */
	public static final String LIST_FACILITY = "LIST_FACILITY";
	public static final String ADD_FACILITY = "CREATE_FACILITY";
	public static final String MODIFY_FACILITY = "MODIFY_FACILITY";
	public static final String DELETE_FACILITY = "DELETE_FACILITY";
	/**
	 * Country
	 */
	public static final String LIST_COUNTRY= "LIST_COUNTRY";
	public static final String LIST_STATE= "LIST_STATE";
	public static final String LIST_CITY= "LIST_CITY";

	/** REGION */
	public static final String DELETE_REGION = "DELETE_REGION";
	public static final String MODIFY_REGION = "MODIFY_REGION";
	public static final String LIST_REGION = "LIST_REGION";
	public static final String ADD_REGION = "CREATE_REGION";
	/**
	 * Logs
	 */
	public static final String LIST_LOGS = "LIST_LOGS";
	public static final String DOWNLOAD_LOGS = "DOWNLOAD_LOGS";
	/**
	 * Search
	 */
	public static final String LIST_SEARCH = "LIST_SEARCH";
	/**
	 * Unlike the other values, this one is a phrase with spaces rather than an upper-case token.
	 */
	public static final String SEARCH_FACILITY = "Search facility table config";
	public static final String DOWNLOAD_SEARCH = "DOWNLOAD_SEARCH";
	/**
	 * Global setting
	 */
	public static final String MODIFY_GLOBAL_SETTING = "MODIFY_GLOBALSETTING";
	public static final String LIST_GLOBAL_SETTING = "LIST_GLOBALSETTING";
	/**
	 * User preference
	 */
	public static final String MODIFY_PREFERENCE_SETTING = "MODIFY_PREFERENCESETTING";
	public static final String LIST_PREFERENCE_SETTING = "LIST_PREFERENCESETTING";
	/**
	 * Notification related
	 */
	public static final String CREATE_NOTIFICATION = "CREATE_NOTIFICATION";
	public static final String MODIFY_NOTIFICATION = "MODIFY_NOTIFICATION";
	public static final String READ_SUBSCRIBENOTIFICATION = "READ_SUBSCRIBENOTIFICATION";
    // Can user access the facility status?
	public static final String ACCESS_FACILITY_STATUS ="ACCESS_STATUS";
	//Can user perform the reset of facility status?
	public static final String RESET_FACILITY_STATUS = "RESET_STATUS";

}
