package com.galrivio.ea.core.controller.constants;

/**
 * Enum for chart types
 *
 */
public enum ChartTypeEnum {
	/**
	 * valueOf needs these exact upper-case names.
	 */
	BAR, LINE;
}
