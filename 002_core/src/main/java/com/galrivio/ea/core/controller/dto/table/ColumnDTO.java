/*
 * Describes one display column of a table: its position, bound property, visibility and activity
 * flags, width, nested sub-columns, header, data type, and sorting and editing options. The
 * 14-argument constructor sets every field. The no-argument constructor leaves fields at their
 * defaults. Every field is a wrapper or reference type, so an unset Integer or Boolean is null
 * rather than 0 or false. Callers that unbox these values must handle null.
 */
package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

public class ColumnDTO {

    private Integer index;

    private String property;

    private Boolean isVisible;

    private Boolean isActive;

    private Integer width;

    /**
     * Stores the list reference as given, and getSubcolumns returns that same list, so changes
     * made through either side are shared.
     */
    private List<SubColumnDTO> subcolumns;

    private String dataType;

    private Header header;

    private Boolean sorting;

    /**
     * Empty string, not null, for instances built by the no-argument constructor; the other
     * constructor overwrites it.
     */
    private String sortingType = "";

    private String type;

    private Boolean columnEditable;

    private Boolean frontEndSort;

    private String sortAttribute;

    /**
     * Parameter order differs from field order: header comes before dataType, and sortingType
     * comes last after sortAttribute. Positional callers must follow this signature and not the
     * field list.
     */
    public ColumnDTO(Integer index, String property, Boolean isVisible, Boolean isActive, Integer width, List<SubColumnDTO> subcolumns, Header header, String dataType,
            Boolean sorting, String type, Boolean columnEditable, Boolean frontEndSort, String sortAttribute, String sortingType) {
        this.index = index;
        this.property = property;
        this.isVisible = isVisible;
        this.isActive = isActive;
        this.width = width;
        this.subcolumns = subcolumns;
        this.dataType = dataType;
        this.header = header;
        this.sorting = sorting;
        this.type = type;
        this.columnEditable = columnEditable;
        this.frontEndSort = frontEndSort;
        this.sortAttribute = sortAttribute;
        // Replaces the empty-string default. Passing null here leaves sortingType null, which a
        // column from the no-argument constructor never starts with.
        this.sortingType = sortingType;
    }

    public ColumnDTO() {
    }

    public Integer getIndex() {
        return this.index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getProperty() {
        return this.property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<SubColumnDTO> getSubcolumns() {
        return this.subcolumns;
    }

    public void setSubcolumns(List<SubColumnDTO> subcolumns) {
        this.subcolumns = subcolumns;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Boolean getSorting() {
        return this.sorting;
    }

    public void setSorting(Boolean sorting) {
        this.sorting = sorting;
    }

    public String getSortingType() {
        return this.sortingType;
    }

    public void setSortingType(String sortingType) {
        this.sortingType = sortingType;
    }

    /**
     * The Boolean wrapper takes the get prefix, so the bean property is named isVisible and
     * matches the field. getIsActive follows the same pattern.
     */
    public Boolean getIsVisible() {
        return this.isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getColumnEditable() {
        return this.columnEditable;
    }

    public void setColumnEditable(Boolean columnEditable) {
        this.columnEditable = columnEditable;
    }

    public Boolean getFrontEndSort() {
        return this.frontEndSort;
    }

    public void setFrontEndSort(Boolean frontEndSort) {
        this.frontEndSort = frontEndSort;
    }

    public String getSortAttribute() {
        return this.sortAttribute;
    }

    public void setSortAttribute(String sortAttribute) {
        this.sortAttribute = sortAttribute;
    }

    @Override
    public String toString() {
        return "ColumnDTO [index=" + this.index + ", property=" + this.property + ", isVisible=" + this.isVisible + ", isActive=" + this.isActive + ", width=" + this.width
                + ", subcolumns=" + this.subcolumns + ", dataType=" + this.dataType + ", header=" + this.header + ", sorting=" + this.sorting
                + ", sortingType=" + this.sortingType + ", type=" + this.type + ", columnEditable=" + this.columnEditable + ", frontEndSort=" + this.frontEndSort
                + ", sortAttribute=" + this.sortAttribute + ", sortingType=" + this.sortingType + "]";
    }

}
