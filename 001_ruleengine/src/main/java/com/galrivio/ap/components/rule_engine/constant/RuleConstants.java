/*
 * Holds the rule engine's shared literal values as public static final fields on a class that
 * cannot be instantiated, so callers read the same strings and numbers instead of repeating them.
 * The fields fall into groups: request and map field names, message keys, permission names,
 * numeric ids, formatting fragments, table names and feature paths. Several fields hold identical
 * values, so code that compares by value cannot tell those fields apart. String and int fields set
 * from literals are compile-time constants that get copied into each class using them, so changing
 * a value also needs those classes recompiled.
 */
package com.galrivio.ap.components.rule_engine.constant;

/**
 * This class is defined to declare all the constants which are being used in the notification_center.
 */
public class RuleConstants {
	
	public static final String LABELS 	= "labels";
	public static final String LABEL 	= "label";
	public static final String KEY 		= "key";
	public static final String NOTIFICATION_TYPE_KEY = "notificationTypeKey";
	public static final String FREQUENCY_KEY = "frequencyKey";
	/**
	 * SYSTEM_NAME_KEY, SYSTEM_KEY and SYSTEM_EMAIL_KEY all hold "systemKey". Editing one leaves
	 * the other two unchanged, so code that writes with one field and reads with another would
	 * stop matching.
	 */
	public static final String SYSTEM_NAME_KEY = "systemKey";
	public static final String SYSTEM_KEY = "systemKey";
	public static final String FACILITY_KEY = "facilityKey";
	public static final String LEVEL_KEY = "levelKey";
	public static final String DEVICE_KEY = "deviceKey";
	public static final String DEVICE_GROUP_KEY = "deviceGroupKey";
	
	//Validation
	public static final String VALIDATION_REQUIRED = "required";
	/**
	 * The validation rule names are all lowercase with no separators, for example "minlength" and
	 * "regexfortitle". Any comparison against them is case-sensitive.
	 */
	public static final String VALIDATION_MIN_LENGTH = "minlength";
	public static final String VALIDATION_MAX_LENGTH = "maxlength";
	public static final String VALIDATION_TITLE_REGEX = "regexfortitle";
	
	//Messsages
	public static final String INVALID_REQUEST = "invalidRequestKey";
	public static final String FREQUENCY_ATTRIBUTE_NOT_PRESENT = "frequencyAttributeNotPresentKey";
	public static final String NOTIFICATION_TYPE_ATTRIBUTE_NOT_PRESENT = "notificationTypeAttributeNotPresentKey";
	public static final String SYSTEM_ATTRIBUTE_NOT_PRESENT = "systemAttributeNotPresentKey";
	public static final String INVALID_ATTRIBUTE = "invalidAttributeKey";
	public static final String INVALID_RULE_ID = "invalidRuleIdKey";
	public static final String MIN_LENGHT_VALIDATION_FAILED = "minLengthValidationFailedKey";
	public static final String REQUIRED_VALIDATION_FAILED = "thiskeyisRequired";
	
	public static final String VALUES = "values";
	public static final String IDS = "ids";
	
	//Event ids
	public static final Integer HEALTH_EVENT_ID = 1;
	public static final Integer PERFORMANCE_EVENT_ID = 2;
	public static final Integer SUMMARY_EVENT_ID = 3;
	
	//Permission
	public static final String MODIFY_NOTIFICATION = "MODIFY_NOTIFICATION";
	public static final String READ_NOTIFICATION = "READ_NOTIFICATION";
	public static final String DELETE_NOTIFICATION = "DELETE_NOTIFICATION";
	public static final String DELETE_NOTIFACTION_SUCCESS_MSG = "deleteNotificationSuccessKey";
	public static final String UPDATE_NOTIFICATION_SUCCESS_MSG = "updateNotificationSuccessKey";
	public static final String ADD_NOTIFACTION_SUCCESS_MSG = "addNotificationSuccessKey";
	public static final String CREATE_NOTIFICATION = "CREATE_NOTIFICATION";
	
	//Notification Event Keys
	public static final String HEALTH_EVENT_KEY = "healthEventKey";
	public static final String PERFORMANCE_EVENT_KEY = "performanceEventKey";
	public static final String SUMMARY_EVENT_KEY = "summaryEventKey";
	
	/**
	 * "en_US" is in the underscore form that Locale.toString produces, not the hyphenated form
	 * that Locale.forLanguageTag parses.
	 */
	public static final String DEFAULT_LOCALIZED_LOCALE = "en_US";
	public static final String INVALID_LICENSE_INFO = "No License infomation found. Returning validity of license as invalid/false";
	/**
	 * DEFAULT_SUB_CATEGORY and BIP_RULE_ENGINE both hold "bip-rule-engine". Changing one does not
	 * change the other.
	 */
	public static final String DEFAULT_SUB_CATEGORY = "bip-rule-engine";
	/**
	 * The value ends with a colon and a space, so a name appended to it reads as "message value
	 * not found for: name".
	 */
	public static final String MESSAGE_VALUE_NOT_FOUND = "message value not found for: ";
	
	public static final String  SYSTEM_NOT_PRESENT= "systemNotPresentKey";
	public static final String  DEVICE_GROUP_ATTRIBUTE_NOT_PRESENT= "deviceGrpAttributeNotPresentKey";
	public static final String  FACILITY_NOT_PRESENT= "facilityNotPresentKey";
	public static final String  MISSING_ATTRIBUTE="missingAttributeKey";
	
	public static final String  RECIPIENT_KEY="recipientKey";
	
	/**
	 * Unlike most neighbouring keys, these values begin with an uppercase letter. Since string
	 * comparison is case-sensitive, they must be used exactly as written.
	 */
	public static final String INVALID_NOTIFICATION_ID="InvalidNotificationTypeIdKey";
	public static final String INVALID_NOTIFICATION_VALUE="InvalidNotificationTypeValueKey";
	public static final String MAX_LENGHT_VALIDATION_FAILED = "maxLengthValidationFailedKey";
	public static final String INVALID_TITLE_VALUE = "invalidTitleValueKey";
	
	public static final String DEVICES_EMPTY_IN_CACHE ="deviceEmptyInCache";
	public static final String DEVICE_GROUP_EMPTY_IN_CACHE = "deviceGrpEmptyInCache";
	public static final String USER_GROUP_RETURN_EMPTY_FROM_DB = "userGrpReturnEmptyInDB";
	public static final String DEVICES_NOT_FOUND = "deviceNotFound";
	public static final String DEVICE_GROUP_NOT_FOUND = "deviceGrpNotFound";
	public static final String DEVICE_GROUP = "DEVICEGROUP";
	public static final String SYSTEM_NOT_FOUND = "systemNotFound";
	public static final String GROUP_NOT_PRESENT = "groupNotFound";
	public static final String GROUP_NAME_KEY = "groupNameKey";
	public static final String GROUP_ATTRIBUTE_NOT_PRESENT = "groupAttributeNotPresentKey";
	public static final String USER_GROUP_NOT_FOUND = "userGrpNotFound";
	public static final String CREATED = "created";
	public static final String TYPE_KEY = "typeKey";
	public static final String TIME_SLOT_KEY= "timeSlotKey";
	public static final String TIMING_KEY= "timingKey";
	public static final String SEVERITY_KEY= "severityKey";
	public static final String NOTIFICATION_TITLE_KEY="notificationTitleKey";
	public static final String RULE_TYPE_ID= "ruleTypeId";
	public static final String EVENT_EXISTS= "eventAlreadyExistsKey";
	
	public static final String DEVICE= "DEVICE";
	public static final String SYSTEM= "SYSTEM";
	public static final String ALL_SEVERITY= "allSeverity";
	public static final String EVENT_DOES_NOT_EXIST_KEY="EventDoesNotExistKey";
	
	public static final String INVALID_FREQUENCY_ID= "invalidFrequencyId";
	public static final String INVALID_FREQUENCY_VALUE= "invalidFrequencyValue";
	public static final String INVALID_SEVERITY_ID = "invalidSeverityId";
	public static final String INVALID_SEVERITY_VALUE = "invalidSeverityValue";
	
	
	/**
	 * DEVICEGROUP holds the readable "Device Group", while DEVICE_GROUP holds "DEVICEGROUP". The
	 * two are not interchangeable.
	 */
	public static final String DEVICEGROUP="Device Group";
	public static final String INVALID_LEVEL_ID = "invalidLevelId";
	public static final String INVALID_LEVEL_VALUE = "invalidLevelValue";
	
	public static final String  INVALID_TIMING_ID = "invalidTiminglId";
	public static final String  INVALID_TIMING_VALUE = "invalidTiminglValue";
	
	public static final String SPACE = " ";
	
	public static final String  INVALID_USER= "invalidUserKey";
	public static final String  RULE_ALREADY_EXISTS= "ruleAlreadyExistsKey";

	/**
	 * Code that stores an entry under one of these keys and code that reads it back must use the
	 * same constant, because a differing string finds no entry.
	 */
	public static final String JOBDATA_MAP_RULE_ID_KEY = "ruleId";
	public static final String JOBDATA_MAP_SUBJECT_KEY = "subject";
	public static final String JOBDATA_MAP_TIMEZONE_KEY = "jobTimeZone";
	public static final String DEFAULT_NOTIFICATION_TITLE="Attention: Notification alert received";

	
	/**
	 * DEVICE_ID, DEVICE_GROUP_ID and SYSTEM_ID reuse the numbers 1 to 3 that the event ids also
	 * use, so a bare Integer does not show which set it came from.
	 */
	public static final Integer DEVICE_ID=1;
	public static final Integer DEVICE_GROUP_ID=2;
	public static final Integer SYSTEM_ID=3;
	
	public static final Integer SUMMARY_EVENT_FREQUENCY=-1;
	/**
	 * The path starts with a slash and has no trailing slash, so any segment appended to it must
	 * bring its own leading slash.
	 */
	public static final String API_V1="/api/v1";
	
	public static final String HEALTH_EVENT_OCCURED="healthEventOccuredKey";
	public static final String VIEW_ADDITIONAL_KEY = "viewAdditionalDetailKey";
	public static final String PERFORMANCE_EVENT_OCCURED = "performanceEventOccuredKey";
	public static final String END_OF_KEY="EndOfKey";
	public static final String SYSTEM_EMAIL_KEY="systemKey";
	public static final String START_KEY="StartKey";
	public static final String END_KEY="EndKey";
	public static final String VOLUME_KEY="VolumeKey";
	public static final String STATISTICS_SUMMARY_KEY="StatisticSummaryKey";
	public static final String STATISTICS_NAME_KEY="StatisticNameKey";
	public static final String STATISTICS_KEY="statisticsKey";
	public static final String READ_RATE_KEY="ReadRateKey";
	public static final String EXPECTED_READ_RATE_KEY="ExpectedReadRateKey";
	public static final String SUMMARY_KEY="SummaryKey";
	public static final String BIP_RULE_ENGINE = "bip-rule-engine";
	
	//Notification Configuration Constants
	public static final String SMS_CONFIG_MISSING="SMS_CONFIG_MISSING";
	public static final String SMS_PROVIDER = "sms.provider";
	public static final String INVALID_SYSTEM_VALUE = "invalidSystemValue" ;
	public static final String INVALID_SYSTEM_ID = "invalidSystemId" ;
	public static final String INVALID_NOTIFICATION_TYPE = "invalidNotificationType" ;
	public static final String INVALID_SYSTEM_NAME_KEY = "invalidSystemNameKey" ;
	public static final String INVALID_NOTIFICATION_TITLE_KEY = "invalidNotificationTitleKey" ;
		   
	public static final String INVALID_NOTIFICATION_TITLE_VALUE = "invalidNotificationTitleValue" ;
	
	public static final String INVALID_NOTIFICATION_TITLE_ID = "invalidNotificationTitleId" ;
		
	public static final String INVALID_DEVICE_ID = "inValidDeviceId" ;
	public static final String INVALID_DEVICE_VALUE = "inValidDeviceValue" ;
	public static final String INVALID_DEVICE_GROUP_ID = "inValidDeviceGroupId" ;
	public static final String INVALID_DEVICE_GROUP_VALUE = "inValidDeviceGroupValue" ;
	public static final String INVALID_TYPE_ID = "inValidTypeId" ;
	public static final String INVALID_TYPE_VALUE = "inValidTypeValue" ;
	/**
	 * SMS, EMAIL and BOTH hold uppercase values, whereas smsKey, emailKey and bothKey further down
	 * each hold their own camel-case name.
	 */
	public static final String SMS = "SMS";
	public static final String EMAIL = "EMAIL";
	public static final String BOTH = "BOTH";
	public static final String SMS_ENABLED = "sms.enabled";
	public static final String MAIL_ENABLED = "mail.enabled";
	
	public static final String ALL_SEVERITY_KEY="allSeverityKey";
	/**
	 * BREAKLINE is an HTML line break, so it only shows as a break where the text is rendered as
	 * HTML. The other fragments are single punctuation marks for joining text.
	 */
	public static final String BREAKLINE = "<BR/>";
	public static final String COMMA=",";
	public static final String COLAN=":";
	public static final String OPENING_ROUND_BRACKET="(";
	public static final String CLOSING_ROUND_BRACKET=")";
	public static final String HYPHEN="-";
	/**
	 * ZERO is a boxed Integer, while LISTSIZE and ACTION_EVENT_LISTSIZE are plain int values and
	 * so are inlined into callers at compile time.
	 */
	public static final Integer ZERO = 0;
	public static final int LISTSIZE = 100;
	public static final int ACTION_EVENT_LISTSIZE = 10;
	public static final String ACTION_EVENT = "action_event";
	public static final String ALL_SEVERITY_ACTION_EVENT = "all_severity_action_event";
	/**
	 * These fields hold raw table names, so each must equal the name of the table it is used
	 * against.
	 */
	public static final String INTERMEDIATE_DATA_TABLE = "intermediate_data";
	public static final String LAST_MESSAGE_SENT_LOG_TABLE = "last_message_sent_log";
	public static final String DEFAULT_NOTIFICATION_TITLE_KEY= "EmailnotificationTitleKey";
	public static final String AGGREGATED_SMS_BODY= "aggregatedSmsBody";
	public static final String PARTITION_NOT_FOUND="partitionNotFound";
	public static final String EMPTY = "";
	public static final String P_PARTITION = "P";
	
	public static final String NOTIFICATION= "NOTIFICATION";
	/**
	 * Each path joins the NOTIFICATION value, a slash and one more uppercase segment. A new path
	 * in this set should keep that form to sit beside the others.
	 */
	public static final String NOTIFICATION_ENABLED= "NOTIFICATION/ENABLED";
	public static final String NOTIFICATION_EMAIL= "NOTIFICATION/EMAIL";
	public static final String NOTIFICATION_SMS= "NOTIFICATION/SMS";
	public static final String NOTIFICATION_HEALTH= "NOTIFICATION/HEALTH";
	public static final String NOTIFICATION_PERFORMANCE= "NOTIFICATION/PERFORMANCE";
	public static final String NOTIFICATION_SUMMARY= "NOTIFICATION/SUMMARY";
	public static final String DISPLAY_NAME ="administrators";
	public static final String smsKey="smsKey";
	public static final String emailKey="emailKey";
	public static final String bothKey="bothKey";
	
	/**
	 * A private constructor as the only constructor stops other classes from instantiating or
	 * subclassing this one, so it is used only through its static fields.
	 */
	private RuleConstants(){
		//constants holder, not meant to be instantiated
	}
	
	/**
	 * Unlike most message values here, this value repeats the field name exactly.
	 */
	public static final String NOTIFICATION_TYPE_DISABLED_ERROR = "NOTIFICATION_TYPE_DISABLED_ERROR";

}
