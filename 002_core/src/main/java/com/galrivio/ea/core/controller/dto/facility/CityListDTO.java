/*
 * Carries a list of IdentityDTO city entries as a ResponseDTO subtype; both constructors call the
 * parent's no-argument constructor, and the list is kept by reference.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;

import java.util.List;

public class CityListDTO extends ResponseDTO{
	private List<IdentityDTO> cities;

	public CityListDTO() {
		super();
	}

	public CityListDTO(List<IdentityDTO> cities) {
		super();
		this.cities = cities;
	}

	public List<IdentityDTO> getCities() {
		return cities;
	}

	public void setCities(List<IdentityDTO> cities) {
		this.cities = cities;
	}

	@Override
	public String toString() {
		return "CityListResponseDTO ["
				+ "cities=" + cities
				+ "]";
	}
}
