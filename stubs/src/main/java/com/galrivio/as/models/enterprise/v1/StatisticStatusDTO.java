// Stands in for the maker's shared models (com.galrivio.as.models): the current counts and read rates
// of one statistic.
package com.galrivio.as.models.enterprise.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticStatusDTO {

    private String statisticName;

    private String conditionName;

    private Long conditionCount;

    private Long validObjectCount;

    private Float readRate;

    private Float expectedReadRate;

    public String getStatisticName() {
        return statisticName;
    }

    public void setStatisticName(String statisticName) {
        this.statisticName = statisticName;
    }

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

    public Float getReadRate() {
        return readRate;
    }

    public void setReadRate(Float readRate) {
        this.readRate = readRate;
    }

    public Float getExpectedReadRate() {
        return expectedReadRate;
    }

    public void setExpectedReadRate(Float expectedReadRate) {
        this.expectedReadRate = expectedReadRate;
    }
}
