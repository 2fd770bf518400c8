/*
 * Maps each report format to the file extension it produces, and parses a format name into a
 * constant.
 */
package com.galrivio.ea.core.controller.constants;

public enum ReportTypeEnum {
	
	PDF(".pdf"),
	EXCEL(".xlsx");
	
    private final String extension;
	
	ReportTypeEnum(String extension){
		this.extension=extension;
	}
	
	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

    /**
     * The match ignores case, so "Excel" gives EXCEL, while "xlsx" throws IllegalArgumentException
     * and null throws NullPointerException.
     */
    public static ReportTypeEnum fromString(String value) {
        return switch (value.toLowerCase()) {
            case "pdf" ->PDF;
            
            case "excel" ->EXCEL;
            default -> throw new IllegalArgumentException("Unsupported report type: " + value);
        };
    }

}
