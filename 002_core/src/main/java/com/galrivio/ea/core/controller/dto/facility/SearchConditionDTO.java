/*
 * Describes one search field: its codes, label, placeholders, two table-cell data types, required
 * and visible flags, regex list and error text. It carries these values only and checks none of
 * them. Every Boolean is a wrapper, so null, meaning unset, is a separate state from false.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.constants.TableCellDataTypeEnum;

import java.util.List;

public class SearchConditionDTO {

    
    /**
     * Holds a list of codes rather than a single code, so one condition can carry several.
     */
    private List<String> code;
    private String label;
    private List<String> placeholders;
    /**
     * dataType and type share an enum type, so the compiler cannot tell them apart when they are
     * passed or assigned.
     */
    private TableCellDataTypeEnum dataType;
    private TableCellDataTypeEnum type;
    
    private Boolean required;
    private Boolean isVisible;
    /**
     * The patterns are kept as plain strings and are never compiled or matched here.
     */
    private List<String> regex;
    private String errorString;
    
    public List<String> getCode() {
        return code;
    }
    public void setCode(List<String> code) {
        this.code = code;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public List<String> getPlaceholders() {
        return placeholders;
    }
    public void setPlaceholders(List<String> placeholders) {
        this.placeholders = placeholders;
    }
    public TableCellDataTypeEnum getDataType() {
        return dataType;
    }
    public void setDataType(TableCellDataTypeEnum dataType) {
        this.dataType = dataType;
    }
    public TableCellDataTypeEnum getType() {
        return type;
    }
    public void setType(TableCellDataTypeEnum type) {
        this.type = type;
    }
    public Boolean getRequired() {
        return required;
    }
    public void setRequired(Boolean required) {
        this.required = required;
    }
   
    /**
     * Bean-style introspection takes the property name isVisible from this getter, which matches
     * the field name.
     */
    public Boolean getIsVisible() {
        return isVisible;
    }
    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }
   
    public String getErrorString() {
        return errorString;
    }
    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
    public SearchConditionDTO() {
        super();
    }
    public List<String> getRegex() {
        return regex;
    }
    public void setRegex(List<String> regex) {
        this.regex = regex;
    }
    /**
     * Arguments are positional: dataType comes just before type and required just before
     * isVisible, and each pair has the same type, so swapping them still compiles. All lists are
     * stored by reference.
     */
    public SearchConditionDTO(List<String> code, String label, List<String> placeholders, TableCellDataTypeEnum dataType,
            TableCellDataTypeEnum type, Boolean required, Boolean isVisible, List<String> regex,
            String errorString) {
        super();
        this.code = code;
        this.label = label;
        this.placeholders = placeholders;
        this.dataType = dataType;
        this.type = type;
        this.required = required;
        this.isVisible = isVisible;
        this.regex = regex;
        this.errorString = errorString;
    }
    @Override
    public String toString() {
        // Prints every field, and the lists appear through their own toString.
        return "SearchConditionDTO [code=" + code + ", label=" + label + ", placeholders=" + placeholders + ", dataType=" + dataType
                + ", type=" + type + ", required=" + required + ", isVisible=" + isVisible + ", regex=" + regex
                + ", errorString=" + errorString + "]";
    }
    
}
