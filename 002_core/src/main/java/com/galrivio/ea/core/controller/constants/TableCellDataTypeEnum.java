/*
 * Names the value kinds a table cell can hold, from plain types to links, dropdowns and status
 * indicators.
 */
package com.galrivio.ea.core.controller.constants;

public enum TableCellDataTypeEnum {

	STRING, INTEGER, BOOLEAN, FLOAT, DATETIME, LINK, CHECKBOX, STATE, DROPDOWN, COLLAPSEDOWN, DATE, LONGSTRING,
	BUTTON, TEXT, NUMBER, ANGLE,STATUS_INDICATOR_ALERT, STATUS_INDICATOR_ERROR, STATUS_INDICATOR_WARNING, STATUS_INDICATOR_INFO, PERCENTAGE,
	PARAGRAPH,TEXTAREA
}
