package com.galrivio.ea.core.controller.constants;

/**
 * Enum for chart statistics
 *
 */
public enum ChartStatisticsEnum {
	/**
	 * valueOf needs these exact upper-case names.
	 */
	DAILY_STATISTICS, WEEKLY_STATISTICS;
}
