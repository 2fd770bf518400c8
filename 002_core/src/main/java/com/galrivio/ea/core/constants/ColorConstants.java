/*
 * Each key string equals its constant's name; the private constructor keeps the class from being
 * instantiated.
 */
package com.galrivio.ea.core.constants;

public class ColorConstants {
	public static final String GREEN_CODE = "GREEN_CODE";
	public static final String RED_CODE = "RED_CODE";
	public static final String ACCENT_CODE = "ACCENT_CODE";
	public static final String GREY_CODE = "GREY_CODE";

	private ColorConstants() {
	}
}
