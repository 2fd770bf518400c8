/*
 * Maps the rule table as an entity with an integer id from BaseEntity. It holds type, frequency
 * and notification-type ids, system, device, device-group and group references kept as single
 * string columns, a checksum, a time zone and an eagerly loaded list of AttributeValues. equals
 * and hashCode use only the id.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.components.rule_engine.converter.ChecksumEncoder;
import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "rule")
public class RuleEntity extends BaseEntity<Integer> implements Serializable {


	private static final long serialVersionUID = 1L;

	@Column(name="rule_type_id")
	private Integer ruleTypeId;
	
	@Column(name="frequency_id")
	private Integer frequencyId;
	
	@Column(name="notification_type_id")
	private Integer notificationTypeId;
	
	@Column(name="system_id")
	private String systemIds;
	
	@Column(name="device_id")
	private String deviceIds;
	
	@Column(name="device_group_id")
	private String deviceGroupIds;
	
	/**
	 * The backtick quoting makes the database read groups, a reserved word in some SQL dialects,
	 * as a column name.
	 */
	@Column(name="`groups`")
	private String groups;

	/**
	 * The value passes through ChecksumEncoder on every read and write; both
	 * getCheckSum/setCheckSum and getChecksum/setChecksum access this one field.
	 */
	@Convert(converter = ChecksumEncoder.class)
	@Column(name="checksum")
	private String checkSum;
	
	@Column(name = "timezone")
	private String timeZone;
	
	/**
	 * Loaded with every rule. Cascade ALL carries persist, merge and delete to the linked
	 * AttributeValues, and orphanRemoval deletes any value removed from this list at flush. On a
	 * managed rule, change the loaded list in place, because Hibernate rejects an orphan-removal
	 * collection that has been replaced by a new one.
	 */
	@OneToMany(fetch=FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval=true)
	@JoinTable(name="rule_id_attribute_values", 
	joinColumns={@JoinColumn(name="rule_id", referencedColumnName="id")}, 
	inverseJoinColumns={@JoinColumn(name="attribute_value_id", referencedColumnName="id")})
	private List<AttributeValues> attributeValues;

	
	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public Integer getRuleTypeId() {
		return ruleTypeId;
	}

	public void setRuleTypeId(Integer ruleTypeId) {
		this.ruleTypeId = ruleTypeId;
	}

	public Integer getFrequencyId() {
		return frequencyId;
	}

	public void setFrequencyId(Integer frequencyId) {
		this.frequencyId = frequencyId;
	}

	

	/**
	 * @return the notificationTypeId
	 */
	public Integer getNotificationTypeId() {
		return notificationTypeId;
	}

	/**
	 * @param notificationTypeId the notificationTypeId to set
	 */
	public void setNotificationTypeId(Integer notificationTypeId) {
		this.notificationTypeId = notificationTypeId;
	}

	/**
	 * @return the systemIds
	 */
	public String getSystemIds() {
		return systemIds;
	}

	/**
	 * @param systemIds the systemIds to set
	 */
	public void setSystemIds(String systemIds) {
		this.systemIds = systemIds;
	}

	/**
	 * @return the deviceIds
	 */
	public String getDeviceIds() {
		return deviceIds;
	}

	/**
	 * @param deviceIds the deviceIds to set
	 */
	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	

	/**
	 * @return the deviceGroupIds
	 */
	public String getDeviceGroupIds() {
		return deviceGroupIds;
	}

	/**
	 * @param deviceGroupIds the deviceGroupIds to set
	 */
	public void setDeviceGroupIds(String deviceGroupIds) {
		this.deviceGroupIds = deviceGroupIds;
	}

	public List<AttributeValues> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(List<AttributeValues> attributeValues) {
		this.attributeValues = attributeValues;
	}
	
	/**
	 * @return the checkSum
	 */
	public String getChecksum() {
		return checkSum;
	}

	/**
	 * @param checkSum the checkSum to set
	 */
	public void setChecksum(String checkSum) {
		this.checkSum = checkSum;
	}
	
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public String toString() {
		return "RuleEntity [ruleTypeId=" + ruleTypeId + ", frequencyId=" + frequencyId + ", notificationTypeId="
				+ notificationTypeId + ", systemIds=" + systemIds + ", deviceIds=" + deviceIds + ", deviceGroupIds="
				+ deviceGroupIds + ", groups=" + groups + ", checkSum=" + checkSum + ", timeZone=" + timeZone
				+ ", attributeValues=" + attributeValues + "]";
	}

	/**
	 * Two rules with the same id are equal whatever their other fields hold, and two rules whose
	 * ids are both null are also equal; instanceof lets subclasses match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof RuleEntity)) {
			return false;
		}
		
		RuleEntity other = (RuleEntity)obj;
        
		if (this.getId()==null && other.getId()!=null){
			return false;
		}
		if (other.getId()==null && this.getId()!=null){
			return false;
		}
		if (this.getId()!=null && !this.getId().equals(other.getId())) {
		        return false;
		}

		return true;
    }
	
	/**
	 * A null id gives 31, and id 7 gives 31 * 1 + 7 = 38; setting the id after a rule is added to
	 * a HashSet leaves it filed under the old hash.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		return result;
	}
}
