package com.galrivio.ea.core.dao.entity.hibernate;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * The BaseCodeValueEntity class
 */
@MappedSuperclass
public abstract class BaseCodeValueEntity<N extends Number, C, V> extends BaseCodeEntity<N, C> {

	/**
	 * Same "value" column name as BaseValueEntity, so subclass tables of either base share this
	 * layout.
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
