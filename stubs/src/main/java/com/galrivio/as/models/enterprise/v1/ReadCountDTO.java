// Stands in for the maker's shared models (com.galrivio.as.models): the counts of one condition in one
// time slot; ordered by the slot's start time.
package com.galrivio.as.models.enterprise.v1;

import java.util.Comparator;

import com.galrivio.as.models.common.v1.DateDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class ReadCountDTO implements Comparable<ReadCountDTO> {

    private String conditionName;

    private Long conditionCount;

    private Long validObjectCount;

    private DateDTO startTime;

    private DateDTO endTime;

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public Long getConditionCount() {
        return conditionCount;
    }

    public void setConditionCount(Long conditionCount) {
        this.conditionCount = conditionCount;
    }

    public Long getValidObjectCount() {
        return validObjectCount;
    }

    public void setValidObjectCount(Long validObjectCount) {
        this.validObjectCount = validObjectCount;
    }

    public DateDTO getStartTime() {
        return startTime;
    }

    public void setStartTime(DateDTO startTime) {
        this.startTime = startTime;
    }

    public DateDTO getEndTime() {
        return endTime;
    }

    public void setEndTime(DateDTO endTime) {
        this.endTime = endTime;
    }

    @Override
    public int compareTo(ReadCountDTO other) {
        return Comparator.nullsFirst(Comparator.<Long>naturalOrder()).compare(startOf(this), startOf(other));
    }

    private static Long startOf(ReadCountDTO readCount) {
        return readCount.startTime == null ? null : readCount.startTime.getDate();
    }
}
