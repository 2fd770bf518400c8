/*
 * Maps the notification_type table with only the fields and mappings inherited from
 * BaseCustomValuesEntity, adding nothing beyond a serialVersionUID.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "notification_type")
public class NotificationTypeEntity extends BaseCustomValuesEntity implements Serializable{

	private static final long serialVersionUID = 1927462164230671933L;


}
