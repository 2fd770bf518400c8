package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;

import java.io.Serializable;
import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

/**
 * An event that matched a rule, waiting for the poll job to turn it into notifications. Rows start
 * as TODO and become PROCESSED once read.
 */
@MappedSuperclass
public abstract class BaseActionEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Embedded composite key; the constructor makes it non-null, so callers never have to create
     * one.
     */
    @EmbeddedId
    private BaseActionEventPrimaryKey primaryKey;

    /**
     * A plain Integer column with no entity link, so loading an event does not load its rule.
     */
    @Column(name = "rule_id")
    private Integer ruleId;

    @Column(name = "system_id")
    private Integer systemId;

    @Column(name = "event_type_id")
    private Integer eventTypeId;

    @Column(name = "frequency_id")
    private Integer frequencyId;

    @Column(name = "type_id")
    private Integer typeId;

    @Column(name = "notification_count")
    private Integer notificationCount;

    /**
     * Comma list of the login group ids to notify. The backquotes stop the column name from being
     * read as the SQL keyword GROUPS.
     */
    @Column(name = "`groups`")
    private String groups;

    @Column(name = "system_name")
    private String systemName;

    @Column(name = "system_label")
    private String systemLabel;

    @Column(name = "notification_title")
    private String notificationTitle;

    /**
     * smsKey, emailKey or bothKey.
     */
    @Column(name = "notification_type_key")
    private String notificationTypeKey;

    @Column(name = "recipient_value")
    private String recipientValue;

    /**
     * The field name differs from the column actual_severity_type_key, and HQL or JPQL queries
     * must use the field name healthRuleSeverityTypeKey.
     */
    @Column(name = "actual_severity_type_key")
    private String healthRuleSeverityTypeKey;

    @Column(name = "action_status")
    private String actionStatus = "TODO";

    @Column(name = "type_value")
    private String typeValue;

    @Column(name = "level_type_key")
    private String levelTypeKey;

    @Column(name = "summary_type_key")
    private String summaryTypeKey;

    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "summary_start_time")
    private Instant summaryStartTime;

    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "summary_end_time")
    private Instant summaryEndTime;

    /**
     * Long, unlike the Integer counts, so a volume above 2,147,483,647 still fits.
     */
    @Column(name = "summary_volume")
    private Long summaryVolume;

    @Column(name = "summary_statistic")
    private String summaryStatistic;

    /**
     * The key starts out empty, to be filled by the caller.
     */
    protected BaseActionEvent() {
        // Creating the key in the no-argument constructor, which JPA needs in each entity
        // subclass, lets callers fill its fields right after construction without a null check;
        // when Hibernate loads a row it sets the field itself.
        this.primaryKey = new BaseActionEventPrimaryKey();
    }

    /**
     * Returns the instance's own key object, not a copy, so setting its fields changes this
     * event's key.
     */
    public BaseActionEventPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public Integer getSystemId() {
        return systemId;
    }

    public void setSystemId(Integer systemId) {
        this.systemId = systemId;
    }

    public Integer getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public Integer getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(Integer frequencyId) {
        this.frequencyId = frequencyId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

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

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTypeKey() {
        return notificationTypeKey;
    }

    public void setNotificationTypeKey(String notificationTypeKey) {
        this.notificationTypeKey = notificationTypeKey;
    }

    public String getRecipientValue() {
        return recipientValue;
    }

    public void setRecipientValue(String recipientValue) {
        this.recipientValue = recipientValue;
    }

    public String getHealthRuleSeverityTypeKey() {
        return healthRuleSeverityTypeKey;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getLevelTypeKey() {
        return levelTypeKey;
    }

    public void setLevelTypeKey(String levelTypeKey) {
        this.levelTypeKey = levelTypeKey;
    }

    public String getSummaryTypeKey() {
        return summaryTypeKey;
    }

    public Instant getSummaryStartTime() {
        return summaryStartTime;
    }

    public Instant getSummaryEndTime() {
        return summaryEndTime;
    }

    public Long getSummaryVolume() {
        return summaryVolume;
    }

    public String getSummaryStatistic() {
        return summaryStatistic;
    }

    @Override
    public String toString() {
        // getClass() names the concrete subclass, so an ActionEvent prints as "ActionEvent [...]".
        // Only a few fields are printed; recipient and summary data are left out.
        return getClass().getSimpleName() + " [primaryKey=" + primaryKey + ", ruleId=" + ruleId + ", systemId="
                + systemId + ", eventTypeId=" + eventTypeId + ", frequencyId=" + frequencyId + ", actionStatus="
                + actionStatus + ", notificationTitle=" + notificationTitle + "]";
    }
}
