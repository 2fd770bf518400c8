package com.galrivio.ea.core.controller.dto.ruleengine;

import com.galrivio.as.models.common.v1.DateDTO;

/**
 * One notification log entry: system, type, title, recipient, severity, status, sent time, event
 * type and stat name. There is no no-argument constructor, so every instance is built with all
 * nine values at once.
 */
public class NotificationLogDTOExt {

    private String system;
    private String notificationType;
    private String notificationTitle;
    private String recipient;
    private String severity;
    private Integer status;
    private DateDTO sentTime;
    private String eventType;
    private String statName;

    /**
     * Values are stored as passed, with no null checks or copies. sentTime keeps the caller's
     * DateDTO reference, so later changes to that object show up here.
     */
    public NotificationLogDTOExt(String system, String notificationType, String notificationTitle, String recipient,
            String severity, Integer status, DateDTO sentTime, String eventType, String statName) {

        this.system = system;
        this.notificationType = notificationType;
        this.notificationTitle = notificationTitle;
        this.recipient = recipient;
        this.severity = severity;
        this.status = status;
        this.sentTime = sentTime;
        this.eventType = eventType;
        this.statName = statName;

    }

    /**
     * <p>
     * Method used to get event type of the notification
     * </p>
     *
     * @return
     */
    public String getEventType() {
        return this.eventType;
    }

    /**
     * <p>
     * Method used to set event type of the notification
     * </p>
     *
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * <p>
     * Method used to get system of the notification
     * </p>
     *
     * @return
     */
    public String getSystem() {
        return this.system;
    }

    /**
     * <p>
     * Method used to set system of the notification
     * </p>
     *
     */
    public void setSystem(String system) {
        this.system = system;
    }

    /**
     * <p>
     * Method used to get notification type of the notification
     * </p>
     *
     * @return
     */
    public String getNotificationType() {
        return this.notificationType;
    }

    /**
     * <p>
     * Method used to set notification type of the notification
     * </p>
     *
     */
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * <p>
     * Method used to get notification title of the notification
     * </p>
     *
     * @return
     */
    public String getNotificationTitle() {
        return this.notificationTitle;
    }

    /**
     * <p>
     * Method used to set notification title of the notification
     * </p>
     *
     */
    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * <p>
     * Method used to get recipient_list of the notification
     * </p>
     *
     * @return
     */
    public String getRecipient() {
        return this.recipient;
    }

    /**
     * <p>
     * Method used to set recipient_list of the notification
     * </p>
     *
     */
    public void setRecipient(String recipientList) {
        this.recipient = recipientList;
    }

    /**
     * <p>
     * Method used to get severity of the notification
     * </p>
     *
     * @return
     */
    public String getSeverity() {
        return this.severity;
    }

    /**
     * <p>
     * Method used to set severity of the notification
     * </p>
     *
     */
    public void setSeverity(String severity) {
        this.severity = severity;
    }

    /**
     * <p>
     * Method used to get status of the notification
     * </p>
     *
     * @return
     */
    public Integer getStatus() {
        return this.status;
    }

    /**
     * <p>
     * Method used to set status of the notification
     * </p>
     *
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * <p>
     * Method used to get sent_time of the notification
     * </p>
     *
     * @return
     */
    public DateDTO getSentTime() {
        return this.sentTime;
    }

    /**
     * <p>
     * Method used to set sent_time of the notification
     * </p>
     *
     */
    public void setSentTime(DateDTO sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * statName has no javadoc like the other accessors, but it is set the same way and is included
     * in toString.
     */
    public String getStatName() {
        return this.statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    /**
     * Every field, recipient included, is written as plain text. sentTime appears through
     * DateDTO's own toString.
     */
    @Override
    public String toString() {
        return "NotificationLogDTOExt [system=" + this.system + ", notificationType=" + this.notificationType + ", notificationTitle=" + this.notificationTitle
                + ", recipient=" + this.recipient + ", severity=" + this.severity
                + ", status=" + this.status + ", sentTime=" + this.sentTime + ", eventType=" + this.eventType
                + ", statName=" + this.statName + "]";
    }

}
