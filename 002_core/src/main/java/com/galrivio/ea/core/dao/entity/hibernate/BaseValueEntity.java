package com.galrivio.ea.core.dao.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * The BaseValueEntity class
 */
@MappedSuperclass
public abstract class BaseValueEntity<N extends Number, V> extends BaseEntity<N> {

	/**
	 * Stored in each subclass's own "value" column; V must be a basic type JPA can map.
	 */
	@Column(name = "value")
	private V value;

	/**
	 * @return the value
	 */
	public V getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(V value) {
		this.value = value;
	}
}
