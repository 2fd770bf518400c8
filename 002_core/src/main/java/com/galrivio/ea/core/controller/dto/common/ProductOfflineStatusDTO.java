/*
 * Describes one product's offline state: name, url, type, a last-active label and timestamp, and
 * an offline status string. The six-argument constructor fills every field. The three-argument one
 * fills only name, url and type and leaves the other three null for setters to fill later. No
 * empty constructor is declared, so every instance starts with at least those three values passed
 * in.
 */
package com.galrivio.ea.core.controller.dto.common;

public class ProductOfflineStatusDTO {
	
	private String productName;
	private String productUrl;
	private String productType;
	private String lastActiveLabel;
	/**
	 * This is a boxed Long, so it can be null after the three-argument constructor; unboxing
	 * getLastActiveTimeStamp() into a long would then throw NullPointerException.
	 */
	private Long lastActiveTimeStamp;
	private String offlineStatus;

	

	public ProductOfflineStatusDTO( String productName, String productUrl, String productType, String lastActiveLabel,
			Long lastActiveTimeStamp, String offlineStatus ) {
		super();
		this.productName = productName;
		this.productUrl = productUrl;
		this.productType = productType;
		this.lastActiveLabel = lastActiveLabel;
		this.lastActiveTimeStamp = lastActiveTimeStamp;
		this.offlineStatus = offlineStatus;
	}
	
	
	public ProductOfflineStatusDTO( String productName, String productUrl, String productType ) {
		super();
		this.productName = productName;
		this.productUrl = productUrl;
		this.productType = productType;
	}


	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	
	public String getProductUrl() {
		return productUrl;
	}


	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}


	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getLastActiveLabel() {
		return lastActiveLabel;
	}

	public void setLastActiveLabel(String lastActiveLabel) {
		this.lastActiveLabel = lastActiveLabel;
	}

	public Long getLastActiveTimeStamp() {
		return lastActiveTimeStamp;
	}

	public void setLastActiveTimeStamp(Long lastActiveTimeStamp) {
		this.lastActiveTimeStamp = lastActiveTimeStamp;
	}
	public String getOfflineStatus() {
		return offlineStatus;
	}

	public void setOfflineStatus(String offlineStatus) {
		this.offlineStatus = offlineStatus;
	}

	
}
