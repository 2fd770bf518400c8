// Stands in for the maker's global library (com.galrivio.ap.global): one event a facility reports
// to the rule engine (JSON body of POST /event/{type}). The ids travel as text.
package com.galrivio.ap.global.model;

public class NotificationEventDetailsDTO {

    private String systemName;

    private String systemLabel;

    private String errorDescription;

    /** The id of the system, device or device group (or statistic) the event is about; numeric text. */
    private String systemOrDeviceOrDeviceGroupId;

    /** The numeric id of the event type, as text. */
    private String typeEnumId;

    /** The level the id refers to: SYSTEM, DEVICE or DEVICEGROUP. */
    private String type;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getSystemOrDeviceOrDeviceGroupId() {
        return systemOrDeviceOrDeviceGroupId;
    }

    public void setSystemOrDeviceOrDeviceGroupId(String systemOrDeviceOrDeviceGroupId) {
        this.systemOrDeviceOrDeviceGroupId = systemOrDeviceOrDeviceGroupId;
    }

    public String getTypeEnumId() {
        return typeEnumId;
    }

    public void setTypeEnumId(String typeEnumId) {
        this.typeEnumId = typeEnumId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
