/*
 * Adds a data type name and an optional level to StatusDTO's status and color, and orders
 * instances by data type.
 */
package com.galrivio.ea.core.controller.dto.facility;

public class ListStatusDTO extends StatusDTO implements Comparable<ListStatusDTO> {

	private String datatype;
	private Integer level;

	public ListStatusDTO() {
		super();
	}

	public ListStatusDTO(String datatype, String status, String color) {
		super(status, color);
		this.datatype = datatype;
	}
	
	public ListStatusDTO(String datatype, String status, String color, Integer level) {
		super(status, color);
		this.datatype = datatype;
		this.level = level;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * Case-sensitive String order on datatype alone, so 'Zeta' sorts before 'alpha'; level is
	 * ignored, and a null datatype throws NullPointerException.
	 */
	@Override
	public int compareTo(ListStatusDTO ob) {
		return this.datatype.compareTo(ob.getDatatype());
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
