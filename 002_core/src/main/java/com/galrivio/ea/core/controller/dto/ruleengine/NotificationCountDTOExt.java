/*
 * Pairs a list of notification log entries with an Integer row count. The list starts empty and
 * the count at 0, so a fresh instance reports no rows instead of null.
 */
package com.galrivio.ea.core.controller.dto.ruleengine;

import java.util.ArrayList;
import java.util.List;

public class NotificationCountDTOExt {

    private List<NotificationLogDTOExt> notificationCountdtoExt = new ArrayList<NotificationLogDTOExt>();
    private Integer rowCount = 0;

    /**
     * Returns the field reference itself, so entries a caller adds change this object.
     */
    public List<NotificationLogDTOExt> getNotificationCountdto() {
        return this.notificationCountdtoExt;
    }

    public void setNotificationCountdto(List<NotificationLogDTOExt> notificationCountdtoExt) {
        this.notificationCountdtoExt = notificationCountdtoExt;
    }

    public Integer getRowCount() {
        return this.rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public String toString() {
        return "NotificationCountDTOExt [notificationCountdtoExt=" + this.notificationCountdtoExt + ", rowCount=" + this.rowCount + "]";
    }

}
