/*
 * Property keys paired with fallback values for polling choices; the fallback "1" is also the
 * first entry of the comma-separated list "1,3,5,10".
 */
package com.galrivio.ea.core.constants;

public class PollingOptionConstants {
	
	public static final String DEFAULT_POLLING_VALUE_PROPERTY = "DEFAULT_POLLING_VALUE";
	public static final String DEFAULT_POLLING_VALUE = "1";
	public static final String POLLING_OPTIONS = "POLLING_OPTIONS";
	public static final String defaultPollingOptions = "1,3,5,10";
	
}
