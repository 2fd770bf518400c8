package com.galrivio.ap.components.rule_engine.entity.base.hibernate;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The BaseEntity class
 */
@MappedSuperclass
public abstract class BaseEntity<N extends Number> {

	/**
	 * IDENTITY leaves the id null until the row is inserted. Hibernate also cannot batch inserts
	 * for entities using it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private N id;

	/**
	 * @return the id
	 */
	public N getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(N id) {
		this.id = id;
	}
}
