/*
 * Groups the main and sub-level SearchConditionDTO lists that a SearchTypeDTO holds as its params.
 * Either list may be null.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

public class SearchParamDTO {
    
    private  List<SearchConditionDTO> condition;
    private  List<SearchConditionDTO> subCondition;
    
    public List<SearchConditionDTO> getCondition() {
        return condition;
    }
    public void setCondition(List<SearchConditionDTO> condition) {
        this.condition = condition;
    }
    public List<SearchConditionDTO> getSubCondition() {
        return subCondition;
    }
    public void setSubCondition(List<SearchConditionDTO> subCondition) {
        this.subCondition = subCondition;
    }
    public SearchParamDTO() {
        super();
    }
    /**
     * Keeps the caller's list references rather than copies, so changes made by the caller after
     * construction are visible here.
     */
    public SearchParamDTO(List<SearchConditionDTO> condition, List<SearchConditionDTO> subCondition) {
        super();
        this.condition = condition;
        this.subCondition = subCondition;
    }
    @Override
    public String toString() {
        // Each nested condition is printed through SearchConditionDTO.toString, so the output
        // grows with the size of both lists.
        return "SearchConditionDTO [condition=" + condition + ", subCondition=" + subCondition + "]";
    }
}
