/*
 * Maps a row of the severity table and adds a severity_constant column to what
 * BaseCustomValuesEntity maps. Equality and hashing look only at that constant, so two entities
 * with the same constant compare equal even if their inherited fields differ.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "severity")
public class SeverityEntity extends BaseCustomValuesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "severity_constant")
	private String severityConstant;

	public String getSeverityConstant() {
		return severityConstant;
	}

	public void setSeverityConstant(String severityConstant) {
		this.severityConstant = severityConstant;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SeverityEntity))
			return false;
		SeverityEntity other = (SeverityEntity) obj;
		// Two null constants count as equal, while a null constant never equals a non-null one.
		if (severityConstant == null) {
			if (other.severityConstant != null)
				return false;
		} else if (!severityConstant.equals(other.severityConstant))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is built from severityConstant alone, matching equals, so equal entities hash
		// alike; a null constant gives 31 * 1 + 0 = 31.
		result = prime * result + ((severityConstant == null) ? 0 : severityConstant.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "SeverityEntity [severityConstant=" + severityConstant + "]";
	}

}
