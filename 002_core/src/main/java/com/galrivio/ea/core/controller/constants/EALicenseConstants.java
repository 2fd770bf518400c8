package com.galrivio.ea.core.controller.constants;

/**
 * These are license feature keys, and each value equals its constant name.
 */
public class EALicenseConstants {

	private EALicenseConstants() {
		// avoids instantiation
		
	}
	
	/**
	 * Map view
	 */
	public static final String MAP_VIEW = "MAP_VIEW";

	/**
	 * Tabular view
	 */
	public static final String TABULAR_VIEW = "TABULAR_VIEW";

	/**
	 * Enterprise search
	 */
	public static final String ENTERPRISE_SEARCH = "ENTERPRISE_SEARCH";

	/**
	 * Access search
	 */
	public static final String ACCESS_SEARCH = "ACCESS_SEARCH";

	/**
	 * Create search
	 */
	public static final String CREATE_SEARCH = "CREATE_SEARCH";

	/**
	 * Update search
	 */
	public static final String UPDATE_SEARCH = "UPDATE_SEARCH";

	/**
	 * Delete Search
	 */
	public static final String DELETE_SEARCH = "DELETE_SEARCH";

	/**
	 * Tree view
	 */
	public static final String TREE_VIEW = "TREE_VIEW";
	/**
	 * Its value is the same as its name, like the other keys.
	 */
	public static final String REPORT_GENERATION = "REPORT_GENERATION";

}
