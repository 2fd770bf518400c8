// Stands in for the maker's shared models (com.galrivio.as.models): the measurements and identity of
// one scanned object.
package com.galrivio.as.models.common.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectDetailsDTO {

    /** A UUID. */
    private String id;

    private String systemId;

    private String systemName;

    private Long objectId;

    private Integer objectIndex;

    private String vcc;

    private String hostMessage;

    private DateDTO dateAdded;

    private UnitDataDTO length;

    private UnitDataDTO width;

    private UnitDataDTO height;

    private UnitDataDTO gap;

    private UnitDataDTO longestSide;

    private UnitDataDTO girth;

    private UnitDataDTO realVolume;

    private String[] conditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Integer getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Integer objectIndex) {
        this.objectIndex = objectIndex;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public DateDTO getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(DateDTO dateAdded) {
        this.dateAdded = dateAdded;
    }

    public UnitDataDTO getLength() {
        return length;
    }

    public void setLength(UnitDataDTO length) {
        this.length = length;
    }

    public UnitDataDTO getWidth() {
        return width;
    }

    public void setWidth(UnitDataDTO width) {
        this.width = width;
    }

    public UnitDataDTO getHeight() {
        return height;
    }

    public void setHeight(UnitDataDTO height) {
        this.height = height;
    }

    public UnitDataDTO getGap() {
        return gap;
    }

    public void setGap(UnitDataDTO gap) {
        this.gap = gap;
    }

    public UnitDataDTO getLongestSide() {
        return longestSide;
    }

    public void setLongestSide(UnitDataDTO longestSide) {
        this.longestSide = longestSide;
    }

    public UnitDataDTO getGirth() {
        return girth;
    }

    public void setGirth(UnitDataDTO girth) {
        this.girth = girth;
    }

    public UnitDataDTO getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(UnitDataDTO realVolume) {
        this.realVolume = realVolume;
    }

    public String[] getConditions() {
        return conditions;
    }

    public void setConditions(String[] conditions) {
        this.conditions = conditions;
    }
}
