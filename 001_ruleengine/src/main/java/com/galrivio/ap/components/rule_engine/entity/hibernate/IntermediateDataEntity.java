package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;

import java.io.Serializable;
import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The mapping annotations sit on fields, so Hibernate reads and writes the fields directly; the
 * setters are for application code.
 */
@Entity
@Table(name = "intermediate_data")
public class IntermediateDataEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Composite key; the constructor fills it with a fresh instance, so a new entity has a
	 * non-null key unless setPrimaryKey(null) is called.
	 */
	@EmbeddedId
	private BaseActionEventPrimaryKey primaryKey;
	
	@Column(name = "rule_id")
	private Integer ruleId;
		
	@Column(name = "system_label")
	private String systemLabel;
	
	@Column(name = "notification_type_key")
	private String notificationTypeKey;
	
	@Column(name = "notification_title")
	private String notificationTitle;
	
	@Column(name = "event_type_id")
	private Integer eventTypeId;
	
	@Column(name = "recipient_value")
	private String recipientValue;
	
	@Column(name = "health_rule_severity_type_key")
	private String healthRuleSeverityTypeKey;
	
	@Column(name = "email_details")
	private String emailDetails;
	
	@Column(name = "sms_details")
	private String smsDetails;
	
	@Column(name = "email_address")
	private String emailAddress;
	
	@Column(name = "phone_number")
	private String phoneNumber;
	
	/**
	 * getFrequencyInMinutes divides this by 60, so it must be non-null before that call.
	 */
	@Column(name = "frequency")
	private Integer frequency; 
	
	/**
	 * Persisted and exposed through accessors, but ignored by toString, equals and hashCode.
	 */
	@Column(name = "notification_count")
	private Integer notificationCount;
	
	@Column(name = "action_status")
	private String actionStatus = "TODO";
	
	/**
	 * Both timestamps go through InstantToEpochMilliConvertor on every read and write, so the
	 * column type has to match what that converter produces.
	 */
	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "process_start_time")
	private Instant processStartTime;
	
	@Convert(converter = InstantToEpochMilliConvertor.class)
	@Column(name = "sent_time")
	private Instant sentTime;
	
	/**
	 * Like notificationCount, this column plays no part in toString, equals or hashCode, so
	 * entities that differ only here compare equal.
	 */
	@Column(name = "feature_used")
	private String featureUsed;
	

	public String getFeatureUsed() {
		return featureUsed;
	}

	public void setFeatureUsed(String featureUsed) {
		this.featureUsed = featureUsed;
	}

	/**
	 * Default Constructor
	 */
	public IntermediateDataEntity() {
		// Creating the key here lets callers use getPrimaryKey() on a new entity without a null
		// check; when Hibernate loads a row it overwrites this placeholder with the stored key.
		this.primaryKey = new BaseActionEventPrimaryKey();
	}
	
	
	/**
	 * @return the primaryKey
	 */
	public BaseActionEventPrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey the primaryKey to set
	 */
	public void setPrimaryKey(BaseActionEventPrimaryKey primaryKey) {
		// A null key is accepted; equals then matches it only against another null key, and
		// hashCode counts it as 0.
		this.primaryKey = primaryKey;
	}

	/**
	 * @return the ruleId
	 */
	public Integer getRuleId() {
		return ruleId;
	}

	/**
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @return the systemLabel
	 */
	public String getSystemLabel() {
		return systemLabel;
	}

	/**
	 * @param systemLabel the systemLabel to set
	 */
	public void setSystemLabel(String systemLabel) {
		this.systemLabel = systemLabel;
	}

	/**
	 * @return the notificationTypeKey
	 */
	public String getNotificationTypeKey() {
		return notificationTypeKey;
	}

	/**
	 * @param notificationTypeKey the notificationTypeKey to set
	 */
	public void setNotificationTypeKey(String notificationTypeKey) {
		this.notificationTypeKey = notificationTypeKey;
	}

	/**
	 * @return the notificationTitle
	 */
	public String getNotificationTitle() {
		return notificationTitle;
	}

	/**
	 * @param notificationTitle the notificationTitle to set
	 */
	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	/**
	 * @return the eventTypeId
	 */
	public Integer getEventTypeId() {
		return eventTypeId;
	}

	/**
	 * @param eventTypeId the eventTypeId to set
	 */
	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	/**
	 * @return the recipientValue
	 */
	public String getRecipientValue() {
		return recipientValue;
	}

	/**
	 * @param recipientValue the recipientValue to set
	 */
	public void setRecipientValue(String recipientValue) {
		this.recipientValue = recipientValue;
	}

	/**
	 * @return the healthRuleSeverityTypeKey
	 */
	public String getHealthRuleSeverityTypeKey() {
		return healthRuleSeverityTypeKey;
	}

	/**
	 * @param healthRuleSeverityTypeKey the healthRuleSeverityTypeKey to set
	 */
	public void setHealthRuleSeverityTypeKey(String healthRuleSeverityTypeKey) {
		this.healthRuleSeverityTypeKey = healthRuleSeverityTypeKey;
	}

	/**
	 * @return the emailDetails
	 */
	public String getEmailDetails() {
		return emailDetails;
	}

	/**
	 * @param emailDetails the emailDetails to set
	 */
	public void setEmailDetails(String emailDetails) {
		this.emailDetails = emailDetails;
	}

	/**
	 * @return the smsDetails
	 */
	public String getSmsDetails() {
		return smsDetails;
	}

	/**
	 * @param smsDetails the smsDetails to set
	 */
	public void setSmsDetails(String smsDetails) {
		this.smsDetails = smsDetails;
	}

	/**
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * @param emailAddress the emailAddress to set
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the frequency
	 */
	public Integer getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the actionStatus
	 */
	public String getActionStatus() {
		return actionStatus;
	}

	/**
	 * @param actionStatus the actionStatus to set
	 */
	public void setActionStatus(String actionStatus) {
		this.actionStatus = actionStatus;
	}

	/**
	 * @return the processStartTime
	 */
	public Instant getProcessStartTime() {
		return processStartTime;
	}

	/**
	 * @param processStartTime the processStartTime to set
	 */
	public void setProcessStartTime(Instant processStartTime) {
		this.processStartTime = processStartTime;
	}

	/**
	 * @return the sentTime
	 */
	public Instant getSentTime() {
		return sentTime;
	}

	/**
	 * @param sentTime the sentTime to set
	 */
	public void setSentTime(Instant sentTime) {
		this.sentTime = sentTime;
	}

	/**
	 * @return the notificationCount
	 */
	public Integer getNotificationCount() {
		return notificationCount;
	}

	/**
	 * @param notificationCount the notificationCount to set
	 */
	public void setNotificationCount(Integer notificationCount) {
		this.notificationCount = notificationCount;
	}

	/**
	 * Integer division truncates toward zero: a frequency of 150 gives 2, 59 gives 0 and -90 gives
	 * -1; a null frequency throws NullPointerException while unboxing.
	 */
	public Integer getFrequencyInMinutes(){
		return getFrequency() / 60;
	}

	@Override
	public String toString() {
		// Concatenates the sixteen compared fields, with primaryKey rendered by its own toString.
		return "IntermediateDataEntity [primaryKey=" + primaryKey + ", ruleId=" + ruleId + ", systemLabel="
				+ systemLabel + ", notificationTypeKey=" + notificationTypeKey + ", notificationTitle="
				+ notificationTitle + ", eventTypeId=" + eventTypeId + ", recipientValue=" + recipientValue
				+ ", healthRuleSeverityTypeKey=" + healthRuleSeverityTypeKey + ", emailDetails=" + emailDetails
				+ ", smsDetails=" + smsDetails + ", emailAddress=" + emailAddress + ", phoneNumber=" + phoneNumber
				+ ", frequency=" + frequency + ", actionStatus=" + actionStatus + ", processStartTime="
				+ processStartTime + ", sentTime=" + sentTime + "]";
	}

	/**
	 * Folds the sixteen fields as result = 31 * result + fieldHash, counting null as 0 and letting
	 * int overflow wrap. Every input is mutable, so changing a field of an entity already held in
	 * a HashSet, or used as a HashMap key, leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actionStatus == null) ? 0 : actionStatus.hashCode());
		result = prime * result + ((emailAddress == null) ? 0 : emailAddress.hashCode());
		result = prime * result + ((emailDetails == null) ? 0 : emailDetails.hashCode());
		result = prime * result + ((eventTypeId == null) ? 0 : eventTypeId.hashCode());
		result = prime * result + ((frequency == null) ? 0 : frequency.hashCode());
		result = prime * result + ((healthRuleSeverityTypeKey == null) ? 0 : healthRuleSeverityTypeKey.hashCode());
		result = prime * result + ((notificationTitle == null) ? 0 : notificationTitle.hashCode());
		result = prime * result + ((notificationTypeKey == null) ? 0 : notificationTypeKey.hashCode());
		result = prime * result + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
		// The key's hash comes from BaseActionEventPrimaryKey, so that class's hashCode must agree
		// with its equals for this method to stay consistent.
		result = prime * result + ((primaryKey == null) ? 0 : primaryKey.hashCode());
		result = prime * result + ((processStartTime == null) ? 0 : processStartTime.hashCode());
		result = prime * result + ((recipientValue == null) ? 0 : recipientValue.hashCode());
		result = prime * result + ((ruleId == null) ? 0 : ruleId.hashCode());
		result = prime * result + ((sentTime == null) ? 0 : sentTime.hashCode());
		result = prime * result + ((smsDetails == null) ? 0 : smsDetails.hashCode());
		result = prime * result + ((systemLabel == null) ? 0 : systemLabel.hashCode());
		return result;
	}

	/**
	 * Value equality over the same sixteen fields that hashCode uses, checked in alphabetical
	 * order; the first field that differs returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if ( obj == null ) {
            return false;
        }
        // Using getClass() rather than instanceof means an instance of any subclass is never equal
        // to a plain IntermediateDataEntity, even with identical field values, and the reverse
        // also holds.
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        IntermediateDataEntity other = (IntermediateDataEntity) obj;
		// Each block treats two nulls as equal and a null against a non-null value as unequal; the
		// same pattern repeats for every compared field.
		if (actionStatus == null) {
			if (other.actionStatus != null)
				return false;
		} else if (!actionStatus.equals(other.actionStatus))
			return false;
		if (emailAddress == null) {
			if (other.emailAddress != null)
				return false;
		} else if (!emailAddress.equals(other.emailAddress))
			return false;
		if (emailDetails == null) {
			if (other.emailDetails != null)
				return false;
		} else if (!emailDetails.equals(other.emailDetails))
			return false;
		if (eventTypeId == null) {
			if (other.eventTypeId != null)
				return false;
		} else if (!eventTypeId.equals(other.eventTypeId))
			return false;
		if (frequency == null) {
			if (other.frequency != null)
				return false;
		} else if (!frequency.equals(other.frequency))
			return false;
		if (healthRuleSeverityTypeKey == null) {
			if (other.healthRuleSeverityTypeKey != null)
				return false;
		} else if (!healthRuleSeverityTypeKey.equals(other.healthRuleSeverityTypeKey))
			return false;
		if (notificationTitle == null) {
			if (other.notificationTitle != null)
				return false;
		} else if (!notificationTitle.equals(other.notificationTitle))
			return false;
		if (notificationTypeKey == null) {
			if (other.notificationTypeKey != null)
				return false;
		} else if (!notificationTypeKey.equals(other.notificationTypeKey))
			return false;
		if (phoneNumber == null) {
			if (other.phoneNumber != null)
				return false;
		} else if (!phoneNumber.equals(other.phoneNumber))
			return false;
		// Key comparison is delegated to BaseActionEventPrimaryKey.equals.
		if (primaryKey == null) {
			if (other.primaryKey != null)
				return false;
		} else if (!primaryKey.equals(other.primaryKey))
			return false;
		if (processStartTime == null) {
			if (other.processStartTime != null)
				return false;
		} else if (!processStartTime.equals(other.processStartTime))
			return false;
		if (recipientValue == null) {
			if (other.recipientValue != null)
				return false;
		} else if (!recipientValue.equals(other.recipientValue))
			return false;
		if (ruleId == null) {
			if (other.ruleId != null)
				return false;
		} else if (!ruleId.equals(other.ruleId))
			return false;
		if (sentTime == null) {
			if (other.sentTime != null)
				return false;
		} else if (!sentTime.equals(other.sentTime))
			return false;
		if (smsDetails == null) {
			if (other.smsDetails != null)
				return false;
		} else if (!smsDetails.equals(other.smsDetails))
			return false;
		if (systemLabel == null) {
			if (other.systemLabel != null)
				return false;
		} else if (!systemLabel.equals(other.systemLabel))
			return false;
		return true;
	}

}
