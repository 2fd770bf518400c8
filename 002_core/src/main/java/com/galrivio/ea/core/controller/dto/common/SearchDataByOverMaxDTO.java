/*
 * Holds one search result as an error code, three Float measurements, an array of condition
 * strings and two lists of image urls. It can be built empty and filled by setters, or filled at
 * once by the seven-argument constructor.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.List;

public class SearchDataByOverMaxDTO {
	private String errorCode;
	/**
	 * The measurements are boxed Floats and start null under the empty constructor, so callers
	 * unboxing them into float must check for null first.
	 */
	private Float objectLongestSide;
	private Float objectGirth;
	private Float volume;
	/**
	 * The array is stored and returned as the same reference, so a caller that changes an element
	 * after setConditions or getConditions changes this object's data too.
	 */
	private String[] conditions;
	private List<String> fullImageUrls;
	private List<String> thumbImageUrls;
	
	
	public SearchDataByOverMaxDTO() {}
	
	public SearchDataByOverMaxDTO(String errorCode, Float objectLongestSide, Float objectGirth, Float volume,
			String[] conditions, List<String> fullImageUrls, List<String> thumbImageUrls) {
		super();
		this.errorCode = errorCode;
		this.objectLongestSide = objectLongestSide;
		this.objectGirth = objectGirth;
		this.volume = volume;
		this.conditions = conditions;
		this.fullImageUrls = fullImageUrls;
		this.thumbImageUrls = thumbImageUrls;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public Float getObjectLongestSide() {
		return objectLongestSide;
	}
	public void setObjectLongestSide(Float objectLongestSide) {
		this.objectLongestSide = objectLongestSide;
	}
	public Float getObjectGirth() {
		return objectGirth;
	}
	public void setObjectGirth(Float objectGirth) {
		this.objectGirth = objectGirth;
	}
	public Float getVolume() {
		return volume;
	}
	public void setVolume(Float volume) {
		this.volume = volume;
	}
	public String[] getConditions() {
		return conditions;
	}
	public void setConditions(String[] conditions) {
		this.conditions = conditions;
	}
	public List<String> getFullImageUrls() {
		return fullImageUrls;
	}
	public void setFullImageUrls(List<String> fullImageUrls) {
		this.fullImageUrls = fullImageUrls;
	}
	public List<String> getThumbImageUrls() {
		return thumbImageUrls;
	}
	public void setThumbImageUrls(List<String> thumbImageUrls) {
		this.thumbImageUrls = thumbImageUrls;
	}
	
	

}
