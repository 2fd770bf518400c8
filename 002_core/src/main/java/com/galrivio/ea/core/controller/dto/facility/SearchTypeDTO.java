/*
 * Describes one selectable search type: a code and label, a selected flag, a unit, a required
 * flag, and a nested SearchParamDTO holding its conditions. An instance is built either by the
 * full constructor or by the no-argument constructor followed by setters.
 */
package com.galrivio.ea.core.controller.dto.facility;

public class SearchTypeDTO {

    private String code;
    private String label;
    /**
     * Boolean wrapper, so an unset value is null rather than false, and callers must allow for
     * that before unboxing.
     */
    private Boolean selected;
    private String unit;
    /**
     * This is the route to the condition lists: SearchOptionsDTO holds the SearchTypeDTO objects,
     * and each one holds its own SearchParamDTO.
     */
    private SearchParamDTO params;
    private Boolean isRequired;
    
    public String getCode() {
        return code;
    }

    
    public void setCode(String code) {
        this.code = code;
    }

    
    public String getLabel() {
        return label;
    }

    
    public void setLabel(String label) {
        this.label = label;
    }

    
    public Boolean getSelected() {
        return selected;
    }

    
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }


    public String getUnit() {
        return unit;
    }


    public void setUnit(String unit) {
        this.unit = unit;
    }


    public SearchParamDTO getParams() {
        return params;
    }


    public void setParams(SearchParamDTO params) {
        this.params = params;
    }


    public Boolean getIsRequired() {
        return isRequired;
    }


    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }


    public SearchTypeDTO() {
        super();
    }


    @Override
    public String toString() {
        // Prints params through SearchParamDTO.toString, which expands every nested condition.
        // isRequired is not part of the output.
        return "SearchTypeDTO [code=" + code + ", label=" + label + ", selected=" + selected + ", params=" + params + ", unit=" + unit + "]";
    }


    /**
     * Parameter order is code, label, selected, unit, params, isRequired. This differs from the
     * toString order, where params comes before unit.
     */
    public SearchTypeDTO(String code, String label, Boolean selected, String unit, SearchParamDTO params, Boolean isRequired) {
        super();
        this.code = code;
        this.label = label;
        this.selected = selected;
        this.unit = unit;
        this.params = params;
        this.isRequired = isRequired;
    }
    
    
    
}
