/*
 * Keys, labels, bounds and patterns for object search: search type names, request field names,
 * localization keys and unit labels. Several values differ from their Java names, such as MIN_GAP
 * holding "minValueUnit", so the value, not the name, is the key text. Bounds come in two forms:
 * boxed Integer limits, and comma-separated strings such as "-180,180" that repeat them.
 */
package com.galrivio.ea.core.constants;

public class SearchDataConstants {

	/**
	 * Search type keys all start with "by"; the upper-case SEARCH_BY_ codes further down are a
	 * separate set of strings.
	 */
	public static final String BARCODE_TYPE = "byBarcode";
	public static final String ANGLE_TYPE = "byAngle";
	public static final String BOX_FACTOR_TYPE = "byBoxFactor";
	public static final String CUSTOM_ID_TYPE= "byCustomId";
    public static final String DATE_TYPE = "byDate";
	public static final String GAP_TYPE = "byGap";
	public static final String NO_READ_TYPE="byNoReads";
	public static final String DIMENSION_TYPE = "byDimensions";
    public static final String OBJECT_ID_TYPE = "byObjectId";
    public static final String OBJECT_INDEX_TYPE = "byObjectIndex";
    public static final String SEQUENCE_NUMBER_TYPE = "bySequenceNumber";
    public static final String UNASSIGNED_OBJECT_TYPE = "byUnassignedObject";
    public static final String BY_OVERMAX = "byOverMax";

	public static final String END_DATE = "endDate";
	public static final String START_DATE = "startDate";

	public static final String SEARCH_PATTERN = "searchPattern";
	/**
	 * The Java names are spelled LENGHT, but the values are "minLength" and "maxLength".
	 */
	public static final String MIN_LENGHT = "minLength";
	public static final String MAX_LENGHT = "maxLength";
	public static final String MIN_WIDTH = "minWidth";
	public static final String MAX_WIDTH = "maxWidth";
	public static final String MIN_HEIGHT = "minHeight";
	public static final String MAX_HEIGHT = "maxHeight";
    /**
     * Gap bounds use the keys "minValueUnit" and "maxValueUnit", which contain no mention of gap.
     */
    public static final String MIN_GAP = "minValueUnit";
    public static final String MAX_GAP = "maxValueUnit";

	/**
	 * The lower angle bound uses the key "angleGreaterThan" and the upper one "angleLessThan".
	 */
	public static final String MIN_ANGLE = "angleGreaterThan";
	public static final String MAX_ANGLE = "angleLessThan";
	/**
	 * Box factor bounds share the generic keys "minValue" and "maxValue".
	 */
	public static final String MIN_BOX_FACTOR = "minValue";
	public static final String MAX_BOX_FACTOR = "maxValue";
	public static final String SYSTEM_GROUP_ID="systemGroupId";
	public static final String SYSTEM_NAME="systemName";
	/**
	 * Matches a run of one or more listed characters, or the empty string through the empty branch
	 * after the final bar. Under String.matches, "AB-12" and "" pass, while "é", a tab, "=" or "|"
	 * fail. The Java escapes become \- \[ \] in the pattern, so the hyphen and brackets are
	 * literal. REGEX_SEARCH_PATTERN below, by contrast, needs at least one character.
	 */
	public static final String SEARCH_PATTERN_REGEX = "[0-9a-zA-Z~!@#$%^&*()_+\\-{}\\[\\]:;,.<>/? %]+|";

	/**
	 * Boxed Integers outside the -128 to 127 cache, so -180 and 180 must be compared with equals
	 * or unboxed, not with ==. The unary plus leaves 180 unchanged.
	 */
	public static final Integer MIN_ANGLE_VALUE = -180;
	public static final Integer MAX_ANGLE_VALUE = +180;
	public static final Integer MIN_BOX_FACTOR_VALUE = 0;
	public static final Integer MAX_BOX_FACTOR_VALUE = 1;

	public static final String LENGTH = "length";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String RESULTS = "results";
	public static final String VALUE = "value";
	public static final String LABEL = "label";
	public static final String GAP = "gap";
	public static final String DATE_ADDED = "dateAdded";
	/**
	 * The value includes backticks, so it will not equal the bare word grouping.
	 */
	public static final String GROUPING = "`grouping`";
	public static final String  PRIORITY = "priority";
   	public static final String  CODE = "code";

    public static final String  SUFFIX = "suffix";

	/**
	 * Same value as UNIT_SYSYTEM_TYPE further down; either name yields "unitSystemType".
	 */
	public static final String UNIT_SYSTEM_TYPE = "unitSystemType";
	public static final String PLACE_HOLDERS = "placeholders";

	//Regex to allow printable ASCII characters
	public static final String REGEX_SEARCH_PATTERN = "^[\\x20-\\x7E]+$";
	/**
	 * Accepts one or more digit groups separated by commas, with optional whitespace after each
	 * comma: "12, 7,3" matches, while "12,", " 12" and "" do not.
	 */
	public static final String REGEX_ERROR_CODE_PATTERN = "^\\d+(,\\s*\\d+)*$";
	/**
	 * Holds a comma-separated lower and upper bound, 0 and Integer.MAX_VALUE, rather than a
	 * regular expression. Splitting on "," leaves a leading space on the upper part, unlike the
	 * two pairs below.
	 */
	public static final String LENGTH_REGEX = "0, 2147483647";
	public static final String BOX_FACTOR_REGEX = "0,1";
	public static final String ANGLE_REGEX = "-180,180";
	public static final String OBJECT_DETAIL_DTO = "objectDetailsDTO";


	/**
	 * Two labels in one string; splitting on COMMA_DELIMITER gives "Angle < Than" and "Select
	 * Angle > Than".
	 */
	public static final String ANGLE_LABEL = "Angle < Than,Select Angle > Than";
	public static final String COMMA_DELIMITER = ",";
	public static final String NEW_LINE_SEPARATOR = "\n";
	public static final String START_DATE_PARAM = "Start date";
	public static final String END_DATE_PARAM = "End date";
	public static final String DATE = "date";
	public static final String TIME_ZONE = "timeZone";
	public static final String FACILITY_OFFSET = "facilityOffset";
	public static final String ENTERPRISE_OFFSET = "enterpriseOffset";
	public static final String SEARCH_TOTAL = "rowcount";
	public static final String PAGE_SIZE = "pageSize";
	public static final String SEARCH_DB_TOTAL = "dataSize";
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String SORT_ATTRIBUTE = "sortAttribute";
	public static final String SORT_DIRECTION = "sortDirection";
	public static final String TOTAL = "total";
	public static final String REQUEST_ID = "requestId";
	public static final String NAVIGATION_TYPE = "navigationType";
	public static final String FACILITY_NAME = "facilityName";
	public static final String FACILITY_LABEL = "facilityLabel";
    public static final String OBJECT_INDEX = "objectIndex";
    public static final String OBJECT_ID = "objectId";
    public static final String PACKAGE_INDEX = "packageIndex";
    public static final String PACKAGE_ID = "packageId";
    public static final String PACKAGE_SCAN_TIME = "packageScanTime";
	public static final String SEARCH_TABLE_CONFIG_KEY = "SearchFacilityTableConfig";

	/**
	 * Key of the deployment ID.
 	 */

	public static final String DEPLOYMENT_ID = "deploymentId";


	/**
	 * These upper-case codes are distinct strings from the "by" type keys, so "byGap" never equals
	 * SEARCH_BY_GAP.
	 */
	public static final String SEARCH_BY_BARCODE = "SEARCH_BY_BARCODE";
	public static final String SEARCH_BY_DIMENSION = "SEARCH_BY_DIMENSION";
	public static final String SEARCH_BY_GAP = "SEARCH_BY_GAP";
	public static final String SEARCH_BY_BOX_FACTOR = "SEARCH_BY_BOX_FACTOR";
	public static final String SEARCH_BY_ANGLE = "SEARCH_BY_ANGLE";
	public static final String SEARCH_BY_NO_READ = "SEARCH_BY_NO_READ";

	public static final String SEARCH_BY_UNASSIGNED_OBJECT = "SEARCH_BY_UNASSIGNED_OBJECT";

	// Localization properties for search
	public static final String SELECT_LENGTH  = "SELECT_LENGTH";
	public static final String SELECT_WIDTH  = "SELECT_WIDTH";
	public static final String SELECT_HEIGHT  = "SELECT_HEIGHT";
	public static final String SELECT_VALUE = "SELECT_VALUE";
	public static final String MAX = "MAX";
	public static final String MIN = "MIN";
	public static final String INCHES = "INCHES";
	public static final String DEGREES = "DEGREES";

	/**
	 * The values keep the PLCEHOLDER spelling, so a localization entry must use that exact
	 * spelling to be found.
	 */
	public static final String BARCODE_PLCEHOLDER = "BARCODE_PLCEHOLDER";
	public static final String ANGLE_PLCEHOLDER = "ANGLE_PLCEHOLDER";

	public static final String LESS_THAN = "LESS_THAN";
	public static final String GREATER_THAN = "GREATER_THAN";
	public static final String START_DATE_TIME = "START_DATE_TIME";
	public static final String END_DATE_TIME = "END_DATE_TIME";
	public static final String THIS_WEEK = "THIS_WEEK";
	public static final String THIS_MONTH = "THIS_MONTH";
	public static final String TODAY = "TODAY";
	public static final String SELECT_DATE = "SELECT_DATE";
	public static final String SELECT_TIME = "SELECT_TIME";

	public static final String MM = "mm";
    public static final String INCH = "inch";
	public static final String METRIC_MM = "Metric(mm)";
	public static final String UNIT_SYSYTEM_TYPE = "unitSystemType";
	/**
	 * Same text as LENGTH_REGEX, including the space after the comma.
	 */
	public static final String REGEX_VALUE = "0, 2147483647";
	public static final String UNIT_LABEL = "unitLabel";

	public static final String SEARCH_NOTIFICATION = "SEARCH_NOTIFICATION";
	public static final String MESSAGE = "message";
	public static final String ERROR = "error";
	/**
	 * Inside this class the simple name Map means this String, since Java prefers a variable over
	 * a type when both fit; java.util.Map then needs its full name.
	 */
	public static final String Map = "Map";
	public static final String CM = "cm";
	public static final String METRIC_CM = "Metric(cm)";
	public static final String BARCODE_SEARCH_PATTERN = "barcodeSearchPattern";
	public static final String BARCODE_LABEL = "Barcode";


	public static final String UDF_VALUE = "udfValue";
	public static final String UDF_ERROR_CODE_LABEL = "Error Code";
    public static final String ALL = "all";
	/**
	 * The Java name says PLCEHOLDER, but the value reads "UDF_VALUE_PLACEHOLDER", unlike the two
	 * placeholder values above.
	 */
	public static final String UDF_PLCEHOLDER = "UDF_VALUE_PLACEHOLDER";
    public static final String COMMON_CONDITIONS_LABEL = "Common Conditions";

	public static final String COMMON_CONDITIONS_PLACEHOLDER = "COMMON_CONDITIONS_PLACEHOLDER";
    /**
     * The label is "Common Conditions" while the request key is the plural "conditions"; CONDITION
     * below is a separate, upper-case, singular string.
     */
    public static final String COMMON_CONDITION = "conditions";
	public static final String EMPTY_STRING = "";

	/**
	 * Longest side and girth each have a request key, a display label and a placeholder key, for
	 * example "girth", "Girth" and "GIRTH_PLACEHOLDER".
	 */
	public static final String LONGEST_SIDE = "longestSide";

	public static final String LONGEST_SIDE_LABEL = "Longest Side";
	public static final String LONGEST_SIDE_PLACEHOLDER = "LONGEST_SIDE_PLACEHOLDER";

	public static final String GIRTH = "girth";
	public static final String GIRTH_LABEL = "Girth";

	public static final String GIRTH_PLACEHOLDER = "GIRTH_PLACEHOLDER";

    public static final String CONDITION = "CONDITION";

    public static final String ERROR_CODE_LABEL = "ERROR_CODE_LABEL";

    public static final String OBJECT_LONGEST_SIDE_LABEL = "OBJECT_LONGEST_SIDE_LABEL";

    public static final String IMAGE_LABEL = "IMAGE_LABEL";

    public static final String IMAGE_LINK_LABEL = "IMAGE_LINK_LABEL";

    public static final String OBJECT_GIRTH_LABEL = "OBJECT_GIRTH_LABEL";

    public static final String OBJECT_VOLUME_LABEL = "OBJECT_VOLUME_LABEL";

	//The constructor is made private to prevent the initialization of the class.
	private SearchDataConstants(){}
}
