/*
 * Bean pairing a page of log entries with a row count. The list starts empty and the count starts
 * at zero, so an empty result needs no setter calls at all.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the notification log and the total number of entries.
 */
public class NotificationCountDTO {

    private List<NotificationLogDTO> notificationCountdto = new ArrayList<>();
    private Integer rowCount = 0;

    public List<NotificationLogDTO> getNotificationCountdto() {
        return notificationCountdto;
    }

    public void setNotificationCountdto(List<NotificationLogDTO> notificationCountdto) {
        this.notificationCountdto = notificationCountdto;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }
}
