/*
 * Mutable carrier with one private field and a getter and a setter for each column of a search
 * result. It does no conversion itself, so splitting barcodes and reading the over-max JSON are up
 * to whoever fills it, and the scan time arrives as text. It has no equals, hashCode or toString,
 * so instances compare by identity and print in the default Object form.
 */
package com.galrivio.ea.core.controller.dto.common;

/**
 * One stored search result row as sent to the client: rowId is the row's key, objectId the
 * package's UUID as text, barcodeValues the stored comma list split up, overMaxData the stored
 * JSON read back. deplomentId keeps the spelling of SearchDataEntity.
 */
public class SearchDataDBDTO {

    /**
     * Numeric row key; objectId is a separate text UUID, and the two have different types.
     */
    private Long rowId;
    private String objectId;
    /**
     * A boxed Long, like the other numeric fields, so each can be null when the source has no
     * value.
     */
    private Long userId;
    private String facilityName;
    private String facilityLabel;
    private String systemName;
    private String systemGroup;
    /**
     * Package id and index as boxed Integers, null when absent.
     */
    private Integer packageId;
    private Integer packageIndex;
    /**
     * Held as text, not as an Instant; the value is passed on as set, with no parsing or time-zone
     * handling here.
     */
    private String packageScanTime;
    /**
     * Dimensions and gap as Float, so null stays distinct from 0.
     */
    private Float length;
    private Float width;
    private Float height;
    private Float gap;
    private String vcc;
    private String hostMessages;
    private String packageUrl;
    private String deplomentId;
    /**
     * Numeric facility id, held next to the facility's name and label.
     */
    private Long facilityId;
    /**
     * A count held as text, so the client receives it as a string.
     */
    private String totalCount;
    private String requestId;
    private String dateLabel;
    /**
     * An array, so null and an empty array remain different.
     */
    private String[] barcodeValues;
    /**
     * A nested DTO that stays null until it is set.
     */
    private SearchDataByOverMaxDTO overMaxData;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityLabel() {
        return facilityLabel;
    }

    public void setFacilityLabel(String facilityLabel) {
        this.facilityLabel = facilityLabel;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemGroup() {
        return systemGroup;
    }

    public void setSystemGroup(String systemGroup) {
        this.systemGroup = systemGroup;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getPackageIndex() {
        return packageIndex;
    }

    public void setPackageIndex(Integer packageIndex) {
        this.packageIndex = packageIndex;
    }

    public String getPackageScanTime() {
        return packageScanTime;
    }

    public void setPackageScanTime(String packageScanTime) {
        this.packageScanTime = packageScanTime;
    }

    public Float getLength() {
        return length;
    }

    public void setLength(Float length) {
        this.length = length;
    }

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getGap() {
        return gap;
    }

    public void setGap(Float gap) {
        this.gap = gap;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public String getHostMessages() {
        return hostMessages;
    }

    public void setHostMessages(String hostMessages) {
        this.hostMessages = hostMessages;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getDeplomentId() {
        return deplomentId;
    }

    public void setDeplomentId(String deplomentId) {
        this.deplomentId = deplomentId;
    }

    public Long getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(Long facilityId) {
        this.facilityId = facilityId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements change this
     * DTO.
     */
    public String[] getBarcodeValues() {
        return barcodeValues;
    }

    /**
     * Keeps the array it is given without copying it.
     */
    public void setBarcodeValues(String[] barcodeValues) {
        this.barcodeValues = barcodeValues;
    }

    public SearchDataByOverMaxDTO getOverMaxData() {
        return overMaxData;
    }

    public void setOverMaxData(SearchDataByOverMaxDTO overMaxData) {
        this.overMaxData = overMaxData;
    }
}
