package com.galrivio.ea.core.dao.entity.hibernate;

import com.galrivio.ap.components.rule_engine.entity.base.hibernate.BaseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * The BaseCodeEntity class
 */
@MappedSuperclass
public abstract class BaseCodeEntity<N extends Number, C> extends BaseEntity<N> {

	/**
	 * Stored in each subclass's own "code" column; C must be a basic type JPA can map.
	 */
	@Column(name = "code")
	private C code;

	/**
	 * @return the code
	 */
	public C getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(C code) {
		this.code = code;
	}
}
