/*
 * Plain bean that carries one log row to the client: text fields saying what happened and to whom,
 * a numeric status and the send instant. Every field starts null, and nothing here checks or
 * converts a value.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.time.Instant;

/**
 * One sent (or failed) notification of the log. status is the ordinal of ActionStatus.
 */
public class NotificationLogDTO {

    private String eventType;
    private String severity;
    private String system;
    private String notificationType;
    private String notificationTitle;
    private String recipient;
    /**
     * An ordinal depends on the order of ActionStatus's constants, so reordering or inserting
     * constants changes what stored or sent numbers mean.
     */
    private Integer status;
    /**
     * An Instant is a point on the UTC timeline and carries no time zone; showing it in a user's
     * zone needs a separate conversion.
     */
    private Instant sentTime;
    private String featureUsed;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Instant getSentTime() {
        return sentTime;
    }

    public void setSentTime(Instant sentTime) {
        this.sentTime = sentTime;
    }

    public String getFeatureUsed() {
        return featureUsed;
    }

    public void setFeatureUsed(String featureUsed) {
        this.featureUsed = featureUsed;
    }
}
