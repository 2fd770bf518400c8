/*
 * Text labels for volume units; inch3/10 differs from inch3 only by its /10 suffix.
 */
package com.galrivio.ea.core.constants;

public class UtilConstants {

	public static final String VOLUME_INCH3_10 = "inch3/10";
	public static final String VOLUME_INCH3 = "inch3";
	public static final String VOLUME_CM3 = "cm3";
	public static final String VOLUME_MM3 = "mm3";
	
}
