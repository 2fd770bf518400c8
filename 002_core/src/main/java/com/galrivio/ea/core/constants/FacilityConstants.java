/*
 * Supplies String and Long constants for location categories, response-message categories, sort
 * keys, URL schemes and default ids, read directly as static fields on a class that cannot be
 * instantiated. Several values repeat ones in ConfigurationConstants, such as DEFAULT_LOCALE
 * "en_US", STATUS and the SORTBY keys, so a value taken from either class matches the other under
 * equals.
 */
package com.galrivio.ea.core.constants;

/**
 * This file contains facility specific constants which is used in Managed Bean
 * to process front End json object
 * 
 *
 */
public class FacilityConstants {

	private FacilityConstants() {

	}

	/* Constants from Front end Json */
	public static final String COUNTRY = "COUNTRY";
	public static final String STATE = "STATE";
	public static final String CITY = "CITY";
	public static final String FACILITY_GROUP = "Facility group";
	public static final String EP_RESPONSE_MSG_CATEGORY = "EnterpriseApplication";
	public static final String EP_RESPONSE_MSG_SUBCATEGORY = "ResponseMessage";
	/**
	 * NO_ACTIVE_FLAG is the String "-1", so an int -1 must be converted to text before it can be
	 * compared with this value.
	 */
	public static final String NO_ACTIVE_FLAG = "-1";
	public static final String COUNTRIES_CATEGORY = "COUNTRIES_NAME";
	public static final String CITIES_CATEGORY = "CITIES_NAME";
	public static final String STATES_CATEGORY = "STATES_NAME";
	public static final String DEFAULT_LOCALE = "en_US";
	public static final String COLOR = "color";
	public static final String STATUS = "status";
	public static final String COUNTRY_NAME = "COUNTRY_NAME";
	public static final String STATE_NAME = "STATE_NAME";
	public static final String CITY_NAME = "CITY_NAME";
	public static final String SYSTEM = "SYSTEM";
	/**
	 * Both scheme names are lower case, and comparing them with equals is case sensitive.
	 */
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String DEFAULT_URL = "http://localhost:8080";
	public static final String ROW_NUMBER = "ROW_NUMBER";
	public static final String SORT_BY_NAME = "SORTBYNAME";
	public static final String SORT_BY_SIZE = "SORTBYSIZE";
	public static final String SORT_BY_DATE = "SORTBYDATE";
	/**
	 * The bracketed character class lists <, >, double quote, single quote, & and /, and the +
	 * requires one or more of them.
	 */
	public static final String NOT_ALLOWED_CHARACTERS = " ^[<>\"'&/]+$";
	/**
	 * These defaults are boxed Longs. Long.valueOf(1).equals(Integer.valueOf(1)) is false, so
	 * compare against a long or through longValue().
	 */
	public static final Long DEFAULT_STATE_ID = 1L;
	public static final Long DEFAULT_CITY_ID = 1L;
	public static final String SICK_BAGGAGE_ANALYTICS = "SICK Baggage Analytics";
	public static final String SICK_TIRE_ANALYTICS = "SICK Tire Analytics";
	public static final String SICK_PACKAGE_ANALYTICS = "SICK Package Analytics";
	public static final String SICK_LOGISTICS_DIAGNOSTIC_ANALYTICS = "SICK Logistics Diagnostic Analytics";

}
