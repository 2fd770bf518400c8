/*
 * Holds the fixed strings the controller layer works with: short phrases naming operations,
 * English messages for users, and upper-case tokens whose value repeats their own constant name.
 * Each member is a public static final String set from a literal. That makes each one a
 * compile-time constant, which the compiler copies into every class that reads it, so classes
 * using a changed value must be recompiled to pick it up. There are no methods and no state that
 * changes at run time, so there is no call order to respect. Many names come in pairs: one holds a
 * token and one, with a _MSG suffix, holds readable text.
 */
package com.galrivio.ea.core.controller.constants;

/**
 * The class is only a namespace for constants. Callers read fields statically, and no instance
 * carries data. Because every field is a compile-time constant, any of them can also serve as an
 * annotation attribute value or a switch case label.
 */
public class ResponseMessageConstant
{
	/**
	 * Private so that no code outside the class can create an instance. A subclass constructor
	 * would have to call this constructor, so the class also cannot be extended from outside.
	 */
	private ResponseMessageConstant()
	{
		
	}
	public static final String SWAGGER_BAD_REQUEST_MSG = "Request is not in correct format";
	public static final String SWAGGER_UNAUTHRIZED_MSG = "Unauthorized";
	public static final String SWAGGER_FORBIDDEN_MSG = "Accessing the resource you were trying to reach is forbidden";
	public static final String SWAGGER_NOT_FOUND_MSG = "The resource you were trying to reach is not found";;
	public static final String SWAGGER_UNEXPECTED_MSG = "Unexpected error";
	public static final String SWAGGER_INTERNAL_SERVER_MSG = "Internal server error";
	public static final String SWAGGER_SUCCESS_MSG = "Success";
	/**
	 * The empty-list and success texts here are full sentences ending in a period. They read
	 * complete on their own and need nothing appended.
	 */
	public static final String EMPTY_PRODUCT_LIST_MSG = "Product list is empty.";
	/**
	 * Token whose value equals its name. Its readable counterpart, MISSING_PARAM_MISSING_MSG, is
	 * further down and begins with a leading space.
	 */
	public static final String MISSING_PARAM_MISSING = "MISSING_PARAM_MISSING";
	public static final String PRODUCT_ADDED_SUCCESS_MSG = "Product group has been added successfully.";
	public static final String PRODUCT_LIST_SUCCESS_MSG = "List of products successfully retrieved.";
	/**
	 * This text and ALREADY_EXISTS_PRODUCT_GROUP_MSG differ. Only the latter also tells the user
	 * to change the group name, so the two are not interchangeable.
	 */
	public static final String ALREADY_EXISTS_PRODUCT_GROUP_NAME_MSG = "Product group is already present.";
	public static final String ERROR_MSG = "Some error has occurred. Please try again.";
	/**
	 * Like every upper-case token in this class, the value spells out the constant name exactly.
	 * Renaming the constant in Java leaves the string unchanged, and anything matching on the text
	 * still sees the old value.
	 */
	public static final String SUCCESS_RESPONSE_MESSAGE = "SUCCESS_RESPONSE_MESSAGE";;
	public static final String EMPTY_PRODUCT_GROUP_MSG = "Product group list is empty.";
	public static final String COUNTRY_CAN_NOT_EMPTY = "COUNTRY_CAN_NOT_EMPTY";
	public static final String STATE_CAN_NOT_EMPTY = "STATE_CAN_NOT_EMPTY";
	public static final String PRODUCT_EXIST_ERROR_MESSAGE = "PRODUCT_EXIST_ERROR_MESSAGE";
	public static final String PRODUCT_EXISTS_WITH_URL_ERROR = "PRODUCT_EXISTS_WITH_URL_ERROR";
	public static final String ENTITY_NOT_EXIST_MSG = "Entity does not exist";
	public static final String DATA_NOT_FOUND = "DATA_NOT_FOUND";
	public static final String DELETE_PRODUCT_GROUP = "Delete Product Group";
	public static final String DELETE_PRODUCT = "Delete Product";
	public static final String COUNTRY_NOT_EXIST_ERROR = "COUNTRY_NOT_EXIST_ERROR";
	public static final String CITY_NOT_EXIST_ERROR = "CITY_NOT_EXIST_ERROR";
	public static final String EDIT_PRODUCT_GROUP = "Edit Product Group";
	public static final String GET_PRODUCT_GROUP = "Get a product group";
	public static final String GET_PRODUCT_GROUP_LIST = "Get product group list to create table";
	public static final String ADD_PRODUCT_GROUP = "Add Product Group";
	public static final String GET_ACTIVE_PRODUCT_LIST = "Get All Active Product List";
	public static final String GET_CONFIGURED_PRODUCT_LIST = "Get All Configured Product List";
	public static final String GET_PRODUCT_GROUPS = "Get product group list to add in dropdown.";
	public static final String ALREADY_EXISTS_PRODUCT_GROUP_MSG = "Product group name is already present. Please change group name.";
	public static final String GET_COUNTRY_LIST = "Get country list";
	public static final String GET_STATE_LIST = "Get state list";
	public static final String GET_CITY_LIST = "Get city list";
	public static final String CITY_LIST_SUCCESS = "CITY_LIST_SUCCESS";
	public static final String GET_PRODUCT_LIST = "Get product list";
	public static final String ADD_PRODUCT = "Create new product";
	public static final String EDIT_PRODUCT = "Edit product";
	/**
	 * These three format texts are separate from COUNTRY_FORMAT_NOT_VALID_MESSAGE_MSG further
	 * down. That one says "Country id not in valid formate", so the two country texts differ in
	 * wording.
	 */
	public static final String COUNTRY_FORMAT_NOT_VALID_MESSAGE = "Country data is not in valid format";
	public static final String STATE_FORMAT_NOT_VALID_MESSAGE = "State data is not in valid format";
	public static final String CITY_FORMAT_NOT_VALID_MESSAGE = "City data is not in valid format";
	/**
	 * Readable text. INVALID_INPUT_FORMAT further down is a separate token, and the two strings
	 * are not equal.
	 */
	public static final String  INVALID_INPUT = "Input value is not in correct format.";
	/**
	 * From here to EMPTY_PRODUCT_GROUP_NAME most values are tokens, each equal to its name.
	 * MSG_NOT_FOUND and GET_TABLE_CONFIG are exceptions that hold readable text.
	 */
	public static final String  PRODUCT_LIST_SUCCESS = "PRODUCT_LIST_SUCCESS";
	public static final String  PRODUCT_DETAILS_LIST_SUCCESS = "PRODUCT_DETAILS_LIST_SUCCESS";
	public static final String  ALREADY_EXISTS_PRODUCT_GROUP_NAME = "ALREADY_EXISTS_PRODUCT_GROUP_NAME";
	public static final String  PRODUCT_ADDED_SUCCESS = "PRODUCT_ADDED_SUCCESS";
	public static final String  COUNTRY_LIST_SUCCESS = "COUNTRY_LIST_SUCCESS";
	public static final String  STATE_LIST_SUCCESS = "STATE_LIST_SUCCESS";
	public static final String  EMPTY_PRODUCT_LIST = "EMPTY_PRODUCT_LIST";
	public static final String  EMPTY_PRODUCT_GROUP = "EMPTY_PRODUCT_GROUP";
	public static final String  ALREADY_EXISTS_PRODUCT_GROUP = "ALREADY_EXISTS_PRODUCT_GROUP";
	/**
	 * The text ends with a space so that whatever is appended after it stays separated. Appending
	 * "ABC" gives "Message not found with key ABC"; without the space it would read "keyABC".
	 */
	public static final String  MSG_NOT_FOUND = "Message not found with key ";
	public static final String  EMPTY_PRODUCT_GROUP_NAME = "EMPTY_PRODUCT_GROUP_NAME";
	public static final String EMPTY_PRODUCT_NAME = "EMPTY_PRODUCT_NAME";
	public static final String EMPTY_PRODUCT_NAME_MSG = "Product name can not be empty";
	public static final String EMPTY_PRODUCT_LABEL = "EMPTY_PRODUCT_LABEL";
	public static final String STATE_NOT_EXIST_ERROR = "STATE_NOT_EXIST_ERROR";
	public static final String ENTITY_NOT_EXIST = "ENTITY_NOT_EXIST";
	/**
	 * EMPTY_REGION_NAME is a token, while EMPTY_CITY_NAME further down holds readable text. The
	 * EMPTY_ prefix does not tell which kind a value is.
	 */
	public static final String EMPTY_REGION_NAME = "EMPTY_REGION_NAME";
	public static final String EMPTY_COUNTRY_LIST = "EMPTY_COUNTRY_LIST";
	public static final String EMPTY_COUNTRY_LIST_MSG = "Country list cannot be empty";
	public static final String ADD_REGION = "Add Region";
	public static final String REGION_ADDED_SUCCESS = "REGION_ADDED_SUCCESS";
	public static final String REGION_ADDED_SUCCESS_MSG = "Region is added successfully.";
	public static final String GET_REGION_LIST = "Get Region List";
	public static final String DELETE_REGION = "Delete Region";
	public static final String EMPTY_REGION = "EMPTY_REGION";
	public static final String EDIT_REGION = "Edit Region";
	public static final String GET_REGION = "Get Region";
	public static final String ALREADY_EXISTS_REGION = "ALREADY_EXISTS_REGION";
	public static final String ALREADY_EXISTS_REGION_NAME = "ALREADY_EXISTS_REGION_NAME";
	public static final String EMPTY_REGION_MSG = "Region not found";
	/**
	 * These two texts differ only in the final period, so String.equals treats them as different.
	 * Code comparing a received message against one of them must pick the exact constant.
	 */
	public static final String ALREADY_EXISTS_REGION_NAME_MSG = "Region is already exists.";
	public static final String ALREADY_EXISTS_REGION_MSG = "Region is already exists";
	public static final String EMPTY_PRODUCT_SUMMARY_DATA = "EMPTY_PRODUCT_SUMMARY_DATA";
	public static final String PRODUCT_ENTITY_NOT_EXIST = "PRODUCT_ENTITY_NOT_EXIST";
	public static final String CONDITION_ENTITY_NOT_EXIST = "CONDITION_ENTITY_NOT_EXIST";
	public static final String EMPTY_CHART_DATA ="EMPTY_CHART_DATA";
	public static final String EMPTY_PRODUCT_SUMMARY_DATA_MSG = "Empty product summary data";
	public static final String COUNTRY_NOT_EXIST_ERROR_MSG = "Country not exist.";
	public static final String COUNTRY_CAN_NOT_EMPTY_MSG = "Country can not be empty.";
	public static final String STATE_CAN_NOT_EMPTY_MSG = "State can not be empty.";
	public static final String GET_PRODUCT = "Get Product data for a given product";
	public static final String PRODUCT_ENTITY_NOT_EXIST_MSG = "Product does not exists.";
	public static final String CONDITION_ENTITY_NOT_EXIST_MSG = "Condition does not exists";
	public static final String  GET_TABLE_CONFIG = "Get configuration data for table for given table id.";
	public static final String  GET_TABLE_MOCK_DATA = "Get mock product summary data";
	public static final String  GET_PRODUCT_SUMMARY_DATA = "Get product summary data";
	public static final String GET_PRODUCT_CHART_DATA = "Get Product Hourly and weekly Chart data";
	public static final String GET_PRODUCT_CHART_MOCK_DATA = "Get Product Hourly and weekly Chart mock data";
	public static final String GET_CHART_CONFIG = "Get configuration data for charts";
	/**
	 * Pair pattern: the plain name holds a token equal to itself, and the _MSG name holds the
	 * sentence shown to users.
	 */
	public static final String PRODUCT_GROUP_ID_NUMERIC = "PRODUCT_GROUP_ID_NUMERIC";
	public static final String PRODUCT_GROUP_ID_NUMERIC_MSG = "Product group id should be numeric";
	public static final String INVALID_STATE_NAME = "INVALID_STATE_NAME";
	public static final String INVALID_COUNTRY_NAME = "INVALID_COUNTRY_NAME";
	public static final String INVALID_COUNTRY_NAME_MSG = "Invalid country name";
	public static final String INVALID_CITY_NAME = "INVALID_CITY_NAME";
	public static final String INVALID_GROUP_NAME = "INVALID_GROUP_NAME";
	public static final String INVALID_GROUP_NAME_MSG = "Invalid group name";
	public static final String GROUP_ENTITY_NOT_EXIST = "GROUP_ENTITY_NOT_EXIST";
	public static final String GROUP_ENTITY_NOT_EXIST_MSG = "Group entity not exists";
	public static final String NAME_EMPTY = "NAME_EMPTY";
	public static final String ID_EMPTY = "ID_EMPTY";
	/**
	 * Readable text for a product id that does not match a product. INVALID_PRODUCT_ID a few lines
	 * below is the matching token.
	 */
	public static final String INVALID_PRODUCT_ID_MSG = "Product does't exist to corresponding id.";
	public static final String DOWNLOAD_LOG_FILES = "Download log files";
	public static final String LOG_DATA_API = "Log data API";
	public static final String INVALID_PRODUCT_NAME = "INVALID_PRODUCT_NAME";
	public static final String INVALID_PRODUCT_ID = "INVALID_PRODUCT_ID";
	public static final String APPLICATION_SETTING = "Application Setting";
	public static final String EMPTY_LOG_RETAIN_VALUE = "EMPTY_LOG_RETAIN_VALUE";
	public static final String APP_SETTING_RESPONSE_MESSAGE = "APP_SETTING_RESPONSE_MESSAGE";
	public static final String CITY_STATE_EMPTY = "CITY_STATE_EMPTY";
	public static final String NULL_LOG_RETAIN_VALUE = "NULL_LOG_RETAIN_VALUE";
	/**
	 * The value keeps the name's spelling exactly. Text compared with this token must use that
	 * same spelling or equals fails.
	 */
	public static final String INVALID_EDITE_REQUEST = "INVALID_EDITE_REQUEST";
	public static final String COUNTRY_CITY_ID_EMPTY = "COUNTRY_CITY_ID_EMPTY";
	public static final String CITY_CAN_NOT_EMPTY = "CITY_CAN_NOT_EMPTY";
	public static final String ALREADY_EXISTS_PRODUCT = "ALREADY_EXISTS_PRODUCT";
	public static final String GET_SEARCH_DATA = "Get Search Data";
	public static final String GET_SEARCH_OPTIONS = "Get Search Options";
	public static final String EMPTY_SEARCH_TYPE = "EMPTY_SEARCH_TYPE";
	public static final String EMPTY_SEARCH_VALUE = "EMPTY_SEARCH_VALUE";
	public static final String EMPTY_START_DATE = "EMPTY_START_DATE";
	public static final String EMPTY_END_DATE = "EMPTY_END_DATE";
	public static final String EMPTY_PRODUCT_GROUP_ID = "EMPTY_PRODUCT_GROUP_ID";
	public static final String INVALID_STATE_ID = "INVALID_STATE_ID";
	public static final String INVALID_COUNTRY_CITY_ID = "INVALID_COUNTRY_CITY_ID";
	public static final String INVALID_STATE_CITY_ID = "INVALID_STATE_CITY_ID";
	public static final String PRODUCT_NAME_SIZE = "PRODUCT_NAME_SIZE";
	public static final String EMPTY_PRODUCT_ID = "EMPTY_PRODUCT_ID";
	public static final String EMPTY_PRODUCT_ID_MSG = "Product id can not be empty.";
	public static final String PRODUCT_ID_SIZE = "PRODUCT_ID_SIZE";
	public static final String SEARCH_TYPE_REQUIRED = "SEARCH_TYPE_REQUIRED";
	public static final String INVALID_SEARCH_TYPE = "INVALID_SEARCH_TYPE";
	public static final String INVALID_BARCODE_REQUEST = "INVALID_BARCODE_REQUEST";
	public static final String INVALID_BARCODE = "INVALID_BARCODE";
	public static final String INVALID_DIMENSION_PARAM = "INVALID_DIMENSION_PARAM";
	public static final String INVALID_BOX_FACTOR = "INVALID_BOX_FACTOR";
	public static final String INVALID_LOG_DAYS = "INVALID_LOG_DAYS";
	public static final String INVALID_ANGLE_RANGE = "INVALID_ANGLE_RANGE";
	public static final String BAD_REQUEST = "BAD_REQUEST";
	public static final String NO_ACTIVE_PRODUCT_FOUND = "NO_ACTIVE_PRODUCT_FOUND";
	public static final String REGION_NAME_INVALID_LENGTH = "REGION_NAME_INVALID_LENGTH";
	public static final String PRODUCT_GROUP_NAME_INVALID_LENGTH = "PRODUCT_GROUP_NAME_INVALID_LENGTH";
	public static final String PRODUCT_ID_SPACE_CONTAINS = "PRODUCT_ID_SPACE_CONTAINS";
	public static final String INVALID_TABLE_ID = "INVALID_TABLE_ID";
	public static final String ALREADY_EXISTS_PRODUCT_ID = "ALREADY_EXISTS_PRODUCT_ID";
	public static final String PRODUCT_LABEL_SIZE = "PRODUCT_LABEL_SIZE";
	public static final String STATE_ID_EMPTY = "STATE_ID_EMPTY";
	public static final String HOST_MESSAGE_DATA_NOT_FOUND = "HOST_MESSAGE_DATA_NOT_FOUND";
	public static final String CONFIG_DATA_NOT_FOUND = "CONFIG_DATA_NOT_FOUND";
	/**
	 * The value repeats the name letter for letter, including its spelling. It matches only text
	 * written the same way.
	 */
	public static final String SERACH_CONDITION_NOT_FOUND = "SERACH_CONDITION_NOT_FOUND";
	public static final String DIMENSION_VALIDATION_ERROR = "DIMENSION_VALIDATION_ERROR";
	public static final String ERROR_CODE_VALIDATION_ERROR = "ERROR_CODE_VALIDATION_ERROR";
	public static final String SEARCH_PATTERN_VALIDATION_ERROR = "SEARCH_PATTERN_VALIDATION_ERROR";
	public static final String START_DATE_VALIDATION_ERROR = "START_DATE_VALIDATION_ERROR";
	public static final String END_DATE_VALIDATION_ERROR = "END_DATE_VALIDATION_ERROR";
	public static final String NO_DATA_AVAILABLE = "No Data Available";
	public static final String DOWNLOAD_SEARCH_DATA = "Download Search Data";
	public static final String EMPTY_COLUMN_LIST = "Column list is empty.";       
	public static final String EMPTY_COLUMN_DATA = "EMPTY_COLUMN_DATA";
	public static final String NO_SEARCH_OPTION_FOUND = "NO_SEARCH_OPTION_FOUND";
	public static final String ONE_VALUE_REQUIRED = "ONE_VALUE_REQUIRED";
	/**
	 * These two _MSG names hold token values equal to their names. Their readable texts sit under
	 * VALUE_RANGE_RESPONSE_MSG and VALUE_GREATER_THAN_ZERO, so for this pair the suffix is
	 * reversed.
	 */
	public static final String VALUE_RANGE_MSG = "VALUE_RANGE_MSG";
	public static final String VALUE_GREATER_THAN_ZERO_MSG = "VALUE_GREATER_THAN_ZERO_MSG";
	public static final String INVALID_VALUE_FORMAT = "INVALID_VALUE_FORMAT";
	/**
	 * Token for the greater-than check. Its readable text, CANT_BE_GREATER_THAN_MSG, is a
	 * lowercase fragment rather than a sentence.
	 */
	public static final String CANT_BE_GREATER_THAN = "CANT_BE_GREATER_THAN";
	public static final String FIELD_CANT_EMPTY_MSG = "FIELD_CANT_EMPTY_MSG";
	public static final String FIELD_CANT_NULL_MSG = "FIELD_CANT_NULL_MSG";
	public static final String GENERIC_ERROR_MSG = "GENERIC_ERROR_MSG";;
	public static final String INVALID_DATE_FORMAT = "INVALID_DATE_FORMAT";
	public static final String NOT_FUTURE_DATE = "NOT_FUTURE_DATE";
	public static final String NOT_AFTER_END_DATE = "NOT_AFTER_END_DATE";
	public static final String DATA_NOT_FOUND_PRODUCT_SERVER = "DATA_NOT_FOUND_PRODUCT_SERVER";
	public static final String INVALID_URL = "INVALID_URL"; 
	public static final String EMPTY_URL = "EMPTY_URL";
	public static final String SWAGGER_BAD_REQUEST = "SWAGGER_BAD_REQUEST";
	/**
	 * These three texts begin with a space, so they stay separated when appended directly after
	 * other text. For example, "Error:" + SEARCH_TYPE_REQUIRED_MSG gives "Error: Search type is
	 * required". Printed alone they show a leading blank.
	 */
	public static final String SEARCH_TYPE_REQUIRED_MSG = " Search type is required";
	public static final String MISSING_PARAM_MISSING_MSG = " Required parameters are missing.";
	public static final String INVALID_SEARCH_TYPE_MSG = " Search type is not correct";
	public static final String FIELD_CANT_NULL_RESPONSE_MSG ="Field can't be null";
	/**
	 * Ends with a colon and no trailing space. Appending "x" directly yields "...search
	 * parameters:x", so any separator has to come from the caller.
	 */
	public static final String GENERIC_ERROR_RESPONSE_MSG = "An error occurred validating the search parameters:";
	public static final String INVALID_BARCODE_REQUEST_MSG = "Search pattern is required field";
	public static final String INVALID_BARCODE_MSG = "Bar code is incorrect. Please enter correct value";
	public static final String INVALID_DIMENSION_PARAM_MSG = "Minimum and maximum values are required, at least for one field among length, width, height";
	public static final String FIELD_CANT_EMPTY_RESPONSE_MSG ="Field can't be empty";
	public static final String INVALID_VALUE_FORMAT_MSG = "Invalid value format";
	/**
	 * A fragment with no subject, no limit and no edge spaces. It reads as a sentence only when
	 * joined, e.g. "Width " + CANT_BE_GREATER_THAN_MSG + " 50" gives "Width can't be greater than
	 * 50". The spaces must come from the caller.
	 */
	public static final String CANT_BE_GREATER_THAN_MSG ="can't be greater than";
	/**
	 * Despite the plain name, this holds readable text. The _MSG name VALUE_GREATER_THAN_ZERO_MSG
	 * holds the token.
	 */
	public static final String VALUE_GREATER_THAN_ZERO = "Value should be greater than 0";
	public static final String ONE_VALUE_REQUIRED_MSG = "Either Min or Max is required";
	public static final String VALUE_RANGE_RESPONSE_MSG ="Value should be in range";
	/**
	 * Same text as NO_ACTIVE_PRODUCT_MSG further down. Equal literals are interned by Java, so
	 * both names refer to one String instance, and changing either literal separates them.
	 */
	public static final String EMPTY_PRODUCT_RESPONSE_MSG = "No active product found";
	public static final String SEARCH_NO_RESULT ="SEARCH_NO_RESULT";
	public static final String NON_SUPPORTED_FEATURE ="NON_SUPPORTED_FEATURE";
	/**
	 * Two timeout tokens: one for results reported with a product name and one without.
	 * SEARCH_TIME_OUT_MSG right after holds the readable advice text.
	 */
	public static final String TIME_OUT_WITH_NO_SEARCH_RESULT ="TIME_OUT_WITH_NO_SEARCH_RESULT";
	public static final String TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME ="TIME_OUT_WITH_NO_SEARCH_RESULT_WITHOUT_PRODUCT_NAME";
	public static final String SEARCH_TIME_OUT_MSG ="Narrow search criteria and try again";
	public static final String PRODUCT_NAME_NOT_FOUND = "Product name is not found.";
	public static final String ERROR_WHILE_SEARCHING_DATA = "ERROR_WHILE_SEARCHING_DATA";
	public static final String ERROR_DECIMAL_ALLOWED = "ERROR_DECIMAL_ALLOWED";
	public static final String SEARCH_TIME_OUT = "SEARCH_TIME_OUT";
	public static final String INVALID_INPUT_FORMAT = "INVALID_INPUT_FORMAT";
    public static final String REQUIRED_PARAM_MISSING = "REQUIRED_PARAM_MISSING";
    public static final String REGION_NOT_EXIST_ERROR = "REGION_NOT_EXIST_ERROR";
    public static final String REGION_NOT_HAVE_COUNTRIES = "REGION_NOT_HAVE_COUNTRIES";
    public static final String COUNTRY_NOT_BELONG_REGION = "COUNTRY_NOT_BELONG_REGION";
    public static final String STATE_NOT_BELONG_COUNTRY = "STATE_NOT_BELONG_COUNTRY";
    public static final String CITY_NOT_BELONG_STATE = "CITY_NOT_BELONG_STATE";
    public static final String NUMBER_OF_SYSTEM_ALLOW = "NUMBER_OF_SYSTEM_ALLOW";
    /**
     * These two operation phrases begin with lowercase "get", unlike the capitalised phrases
     * elsewhere. The text appears exactly as written.
     */
    public static final String GET_LICENSE_INFO = "get License Info";
    public static final String GET_LICENSE_INSTANCE = "get License Instance";
    public static final String SERVER_RESOURCE_NOT_FOUND = "SERVER_RESOURCE_NOT_FOUND";
    public static final String ADD_PRODUCT_SUCCESS = "ADD_PRODUCT_SUCCESS";
    public static final String EDIT_PRODUCT_SUCCESS = "EDIT_PRODUCT_SUCCESS";
    public static final String ADD_PRODUCT_GROUP_SUCCESS = "ADD_PRODUCT_GROUP_SUCCESS";
    public static final String EDIT_PRODUCT_GROUP_SUCCESS = "EDIT_PRODUCT_GROUP_SUCCESS";
    public static final String ADD_REGION_SUCCESS = "ADD_REGION_SUCCESS";
    public static final String EDIT_REGION_SUCCESS = "EDIT_REGION_SUCCESS";
    /**
     * Readable text paired with the CITY_STATE_EMPTY token earlier in the class.
     */
    public static final String CITY_STATE_EMPTY_MSG = "State and city empty";
	public static final String NO_ACTIVE_PRODUCT_MSG = "No active product found";
	/**
	 * The name ends in MESSAGE_MSG and its text differs from COUNTRY_FORMAT_NOT_VALID_MESSAGE. The
	 * two are distinct strings.
	 */
	public static final String COUNTRY_FORMAT_NOT_VALID_MESSAGE_MSG = "Country id not in valid formate";
	public static final String SPECIAL_CHARACTER = "SPECIAL_CHARACTER";
	/**
	 * Holds readable text even though the name follows the token-style pattern of the other EMPTY_
	 * names.
	 */
	public static final String EMPTY_CITY_NAME = "Empty city name";
    public static final String GLOBAL_SETTING_MODIFIED_SUCCESSFULLY = "GLOBAL_SETTING_MODIFIED_SUCCESSFULLY";
	public static final String USER_PREFERENCE_MODIFIED_SUCCESSFULLY = "USER_PREFERENCE_MODIFIED_SUCCESSFULLY";
	public static final String GET_UNIT_SYSTEM = "Get unit system options";
	public static final String GLOBLE_PREFERENCE_NOT_EXIST = "GLOBLE_PREFERENCE_NOT_EXIST";
	public static final String PREFERENCES_NOT_EXIST = "PREFERENCES_NOT_EXIST";
	public static final String USER_PREFERENCE_NOT_EXIST = "USER_PREFERENCE_NOT_EXIST";
    /**
     * Delete success tokens, one per entity kind, matching the add and edit tokens above.
     */
    public static final String DELETE_PRODUCT_SUCCESS = "DELETE_PRODUCT_SUCCESS";
    public static final String DELETE_GROUP_SUCCESS = "DELETE_GROUP_SUCCESS";
    public static final String DELETE_REGION_SUCCESS = "DELETE_REGION_SUCCESS";
    public static final String ERROR_MESSAGE_FOR_LOG = "ERROR_MESSAGE_FOR_LOG";
    /**
     * Token only. The class holds no number or unit text to go with it.
     */
    public static final String SECONDS_AGO = "SECONDS_AGO";
    public static final String NO_ACTIVE_PRODUCT ="NO_ACTIVE_PRODUCT";
	public static final String NO_CONFIGURED_PRODUCT = "NO_CONFIGURED_PRODUCT";
	public static final String NO_DATA_FOUND = "NO_DATA_FOUND";
    /**
     * A single separator character rather than a message, e.g. joining "a" and "b" around it gives
     * "a/b".
     */
    public static final String FRONT_SLASH = "/";
	public static final String SEARCH_DATA_ENTITY_NOT_EXIST_MSG = "Search data entity not found.";
	public static final String ALL_REGIONS = "ALL_REGIONS";
	/**
	 * Token whose name joins UNKNOWN and NOTCONNECTED with no separator. Compare
	 * UNKNOWN_NOTCONNECTED and UNKNOWNNOTCONNECTED further down, which hold different values.
	 */
	public static final String STATISTIC_MESSAGE_FOR_UNKNOWNNOTCONNECTED = "STATISTIC_MESSAGE_FOR_UNKNOWNNOTCONNECTED";
	public static final String INVALID_POLLING_FREQUENCY_VALUE = "INVALID_POLLING_FREQUENCY_VALUE";
	public static final String POLLING_FREQUENCY_VALUE_MUST_BE_IN_RANGE = "POLLING_FREQUENCY_VALUE_MUST_BE_IN_RANGE";
	public static final String POLLING_OPTION_VALUE_ALREADY_EXISTS = "POLLING_OPTION_VALUE_ALREADY_EXISTS";
	public static final String LIST_POLLING_OPTIONS = "Show Polling Options";
	public static final String DEFAULT_POLLING_OPTION = "Default Polling Option";
	public static final String ADD_POLLING_OPTION = "Add new Polling Option";
	public static final String DELETE_POLLING_OPTIONS = "Delete Polling Option";
	/**
	 * Undo result tokens. UNDO_PRODUCT_GROUP is the operation phrase for the same action.
	 */
	public static final String UNDO_SUCCESSFUL_MSG = "UNDO_SUCCESSFUL_MSG";
	public static final String UNDO_FAIL_MSG = "UNDO_FAIL_MSG";
	public static final String UNDO_PRODUCT_GROUP = "Undo Product Group";
	public static final String GET_ACTIVE_CONNECTED_PRODUCT_LIST = "Get Connected Product List";
	/**
	 * Token only; no readable text for this case is kept in this class.
	 */
	public static final String CONCURRENT_DOWNLOAD_REQUESTS_LIMIT_EXCEPTION = "CONCURRENT_DOWNLOAD_REQUESTS_LIMIT_EXCEPTION";
	public static final String GET_PRODUCT_INFO ="Get product information for create Notification";
	public static final String GET_STAT_INFO ="Get product statistics information for create Notification";
	public static final String NO_STATISTIC_FOUND = "NO_STATISTIC_FOUND";
	/**
	 * The value holds a slash, "UNKNOWN/NOTCONNECTED", while UNKNOWNNOTCONNECTED holds
	 * "UNKNOWNNOTCONNECTED". They are unequal strings, so pick the one matching the text being
	 * compared.
	 */
	public static final String UNKNOWN_NOTCONNECTED = "UNKNOWN/NOTCONNECTED";
	/**
	 * Tokens for creating, updating and deleting a search query, plus a separate token for a
	 * failed delete.
	 */
	public static final String SEARCH_QUERY_CREATED = "SEARCH_QUERY_CREATED";
	public static final String SEARCH_QUERY_UPDATED = "SEARCH_QUERY_UPDATED";
	public static final String SEARCH_QUERY_DELETED = "SEARCH_QUERY_DELETED";
	public static final String SEARCH_QUERY_DELETE_FAILED = "SEARCH_QUERY_DELETE_FAILED";
	/**
	 * Tokens for reset failures, plus one for reset not being supported.
	 */
	public static final String FAILED_TO_RESET_HEALTH_STATUS = "FAILED_TO_RESET_HEALTH_STATUS";
	public static final String FAILED_TO_RESET_PERFORMANCE_STATUS = "FAILED_TO_RESET_PERFORMANCE_STATUS";
	public static final String RESET_EVENTS_FUNCTIONALITY_NOT_SUPPORTED = "RESET_EVENTS_FUNCTIONALITY_NOT_SUPPORTED";
	public static final String INVALID_STATISTIC = "INVALID_STATISTIC";
	public static final String GET_PRODUCT_SUMMARY_DATA_FOR_TREE_VIEW = "Get product summary data for tree view";
	public static final String UNKNOWNNOTCONNECTED = "UNKNOWNNOTCONNECTED";
	public static final String GET_PRODUCT_TYPE = "Get Product Type";
	public static final String PRODUCT_TYPE_NOT_EXIST = "Product type does not exist";
	public static final String GET_ACTIVE_CONNECTED_PRODUCT_LIST_AND_PRODUCT_GROUP = "Get Connected Product List and their Group";
	/**
	 * Tokens for product and facility reachability states, plus one for a search restricted by
	 * licence.
	 */
	public static final String FACILITY_OFFLINE = "FACILITY_OFFLINE";
	public static final String UNREACHABLE_PRODUCT = "UNREACHABLE_PRODUCT";
	public static final String OFFLINE_PRODUCT = "OFFLINE_PRODUCT";
	public static final String SEARCH_LICENSE_RESTRICTION = "SEARCH_LICENSE_RESTRICTION";
	/**
	 * Both constants hold the same text. As interned literals they are one String instance, and
	 * changing one literal leaves the other's text as it was.
	 */
	public static final String MIN_LENGTH_ERROR_STRING = "Max value should be greater than Min value";
	public static final String GIRTH_ERROR_STRING = "Max value should be greater than Min value";
	/**
	 * The closing entries are readable text: an operation phrase for the spreadsheet report and
	 * two short not-found messages.
	 */
	public static final String GENERATE_EXCEL_REPORT = "Generate the Excel report";
	public static final String NO_RECORD_FOUND = "No Search Record Found";
	public static final String NO_IMAGE_LINK_FOUND = "No Image Link Found";
}
