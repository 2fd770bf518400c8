/*
 * Holds camelCase field-name strings for table columns and rows. These sit beside the uppercase
 * label keys in ConfigurationConstants, and many fields share a name with a field there while
 * holding a different value, so COLUMN_HEADER_LABEL_CITY is "city" here but "CITY" there. The
 * class cannot be instantiated and exposes only static final Strings, which are inlined into
 * callers at compile time.
 */
package com.galrivio.ea.core.constants;

/**
 * This is configuration file for facility summary table
 * 
 *
 */
public class ConfigurationConstantsV2 {

	/**
	 * Being private and the only constructor, it prevents instances and outside subclasses.
	 */
	private ConfigurationConstantsV2() {
	}

	public static final String PRODUCT_NAME = "productName";
	public static final String PRODUCT_LABEL = "productLabel";
	/**
	 * COLUMN_HEADER_LABEL_SYSTEM_NAME and SYSTEM_NAME both hold "systemName", so either one
	 * matches that key.
	 */
	public static final String COLUMN_HEADER_LABEL_SYSTEM_NAME = "systemName";
	public static final String SYSTEM_GROUP_NAME = "systemGroup";
	public static final String GROUP = "group";
	public static final String PRODUCT__STATE = "productState";
	public static final String VOLUME = "volume";
	public static final String AVERAGE_VOLUME_PER_HOUR = "averageVolumePerHour";
	public static final String STATISTIC =	"statistic";
	public static final String ACTUAL_EXPECTED_VALUE = "actualAndExpectedValue";
	public static final String PRODUCT__GROUP_NAME_HEADER = "productGroupName";
	public static final String PRODUCTS_HEADER = "products";
	public static final String COLUMN_HEADER_LABEL_CITY = "city";
	public static final String COLUMN_HEADER_LABEL_ACTIVE = "active";

	public static final String LOG_COLUMN_FILE_NAME = "fileName";
	public static final String LOG_COLUMN_SIZE = "size";
	public static final String LOG_COLUMN_DATE_MODIFIED = "dateModified";
	
	public static final String COLUMN_HEADER_LABEL_PACKAGE_INDEX = "packageIndex";
	public static final String COLUMN_HEADER_LABEL_PACKAGE_ID = "packageId";
	/**
	 * The value "packageScanTime" is what gets matched, not the field name.
	 */
	public static final String COLUMN_HEADER_LABEL_PACKAGE_SCANE_TIME = "packageScanTime";
	public static final String COLUMN_HEADER_LABEL_VERIFICATION_COUNT_CODE = "verifiedCodeCount";
	public static final String COLUMN_HEADER_LABEL_HOST_MESSAGE = "hostMessage";
	
	public static final String COLUMN_HEADER_LENGTH = "length";
	public static final String COLUMN_HEADER_WIDTH = "width";
	public static final String COLUMN_HEADER_HEIGHT = "height";
	public static final String COLUMN_HEADER_GAP = "gap";
	
	public static final String BUTTON_ID = "Button";
	public static final String CITY = "city";
	
	public static final String REGION_NAME = "regionName";
	
	public static final String COUNTRIES = "countries";
	public static final String SYSTEM_NAME = "systemName";
	public static final String COLUMN_HEADER_LABEL_BARCODE_VALUES = "barcodeValues";
	
	public static final String REGION = "region";
	
	public static final String PRODUCT_TYPE = "productType";
	public static final String CHART_BUTTON = "chartButton";
	
	/**
	 * PRODUCT is upper case, unlike the camelCase values above it.
	 */
	public static final String PRODUCT = "PRODUCT";
	
}
