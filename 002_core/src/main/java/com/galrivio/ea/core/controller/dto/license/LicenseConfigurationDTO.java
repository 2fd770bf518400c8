package com.galrivio.ea.core.controller.dto.license;

/**
 * DTO class for License ConfigurationDTO
 */
public class LicenseConfigurationDTO {

	/**
	 * Property contains canAddFacility
	 */
	private Boolean canAddFacility;
	
	/**
	 * Property contains canEditFacility
	 */
	private Boolean canEditFacility;
	
	/**
	 * Property contains canDeleteFacility
	 */
	private Boolean canDeleteFacility;
	
	/**
	 * Property contains canAddFacilityGroup
	 */
	private Boolean canAddFacilityGroup;
	
	/**
	 * Property contains canEditFacilityGroup
	 */
	private Boolean canEditFacilityGroup;
	
	/**
	 * Property contains canDeleteFacilityGroup
	 */
	private Boolean canDeleteFacilityGroup;
	
	/**
	 * Property contains canAddRegion
	 */
	private Boolean canAddRegion;
	
	/**
	 * Property contains canEditRegion
	 */
	private Boolean canEditRegion;
	
	/**
	 * Property contains canDeleteRegion
	 */
	private Boolean canDeleteRegion;
	
	/**
	 * Property contains canEditGlobalSetting
	 */
	private Boolean canEditGlobalSetting;
	
	/**
	 * Property contains canEditMyPreferenceSetting
	 */
	private Boolean canEditMyPreferenceSetting;

	/**
	 * Get method for canAddFacility
	 * 
	 * @return Boolean canAddFacility
	 */
	public Boolean getCanAddFacility() {
		// All eleven flags are Boolean wrappers that start as null. A null is distinct from false,
		// and unboxing it into a primitive boolean throws NullPointerException.
		return canAddFacility;
	}

	/**
	 * Set method for canAddFacility
	 * 
	 * @param canAddFacility
	 */
	public void setCanAddFacility(Boolean canAddFacility) {
		// Stores the value as given; no setter checks it against the other flags.
		this.canAddFacility = canAddFacility;
	}

	/**
	 * Get method for canEditFacility
	 * 
	 * @return Boolean canEditFacility
	 */
	public Boolean getCanEditFacility() {
		return canEditFacility;
	}

	/**
	 * Set method for canEditFacility
	 * 
	 * @param canEditFacility
	 */
	public void setCanEditFacility(Boolean canEditFacility) {
		// Each facility flag stands alone: granting edit does not grant add or delete.
		this.canEditFacility = canEditFacility;
	}

	/**
	 * Get method for canDeleteFacility
	 * 
	 * @return Boolean canDeleteFacility
	 */
	public Boolean getCanDeleteFacility() {
		return canDeleteFacility;
	}

	/**
	 * Set method for canDeleteFacility
	 * 
	 * @param canDeleteFacility
	 */
	public void setCanDeleteFacility(Boolean canDeleteFacility) {
		this.canDeleteFacility = canDeleteFacility;
	}

	/**
	 * Get method for canAddFacilityGroup
	 * 
	 * @return Boolean canAddFacilityGroup
	 */
	public Boolean getCanAddFacilityGroup() {
		// Facility group flags are separate from facility flags, so setting one set leaves the
		// other untouched.
		return canAddFacilityGroup;
	}

	/**
	 * Set method for canAddFacilityGroup
	 * 
	 * @param canAddFacilityGroup
	 */
	public void setCanAddFacilityGroup(Boolean canAddFacilityGroup) {
		this.canAddFacilityGroup = canAddFacilityGroup;
	}

	/**
	 * Get method for canEditFacilityGroup
	 * 
	 * @return Boolean canEditFacilityGroup
	 */
	public Boolean getCanEditFacilityGroup() {
		return canEditFacilityGroup;
	}

	/**
	 * Set method for canEditFacilityGroup
	 * 
	 * @param canEditFacilityGroup
	 */
	public void setCanEditFacilityGroup(Boolean canEditFacilityGroup) {
		this.canEditFacilityGroup = canEditFacilityGroup;
	}

	/**
	 * Get method for canDeleteFacilityGroup
	 * 
	 * @return Boolean canDeleteFacilityGroup
	 */
	public Boolean getCanDeleteFacilityGroup() {
		return canDeleteFacilityGroup;
	}

	/**
	 * Set method for canDeleteFacilityGroup
	 * 
	 * @param canDeleteFacilityGroup
	 */
	public void setCanDeleteFacilityGroup(Boolean canDeleteFacilityGroup) {
		this.canDeleteFacilityGroup = canDeleteFacilityGroup;
	}

	/**
	 * Get method for canAddRegion
	 * 
	 * @return Boolean canAddRegion
	 */
	public Boolean getCanAddRegion() {
		// Region flags are likewise set independently of the facility and facility group flags.
		return canAddRegion;
	}

	/**
	 * Set method for canAddRegion
	 * 
	 * @param canAddRegion
	 */
	public void setCanAddRegion(Boolean canAddRegion) {
		this.canAddRegion = canAddRegion;
	}

	/**
	 * Get method for canEditRegion
	 * 
	 * @return Boolean canEditRegion
	 */
	public Boolean getCanEditRegion() {
		return canEditRegion;
	}

	/**
	 * Set method for canEditRegion
	 * 
	 * @param canEditRegion
	 */
	public void setCanEditRegion(Boolean canEditRegion) {
		this.canEditRegion = canEditRegion;
	}

	/**
	 * Get method for canDeleteRegion
	 * 
	 * @return Boolean canDeleteRegion
	 */
	public Boolean getCanDeleteRegion() {
		return canDeleteRegion;
	}

	/**
	 * Set method for canDeleteRegion
	 * 
	 * @param canDeleteRegion
	 */
	public void setCanDeleteRegion(Boolean canDeleteRegion) {
		this.canDeleteRegion = canDeleteRegion;
	}

	/**
	 * Get method for canEditGlobalSetting
	 * 
	 * @return Boolean canEditGlobalSetting
	 */
	public Boolean getCanEditGlobalSetting() {
		// Global setting rights are separate from canEditMyPreferenceSetting; each must be set on
		// its own.
		return canEditGlobalSetting;
	}

	/**
	 * Set method for canEditGlobalSetting
	 * 
	 * @param canEditGlobalSetting
	 */
	public void setCanEditGlobalSetting(Boolean canEditGlobalSetting) {
		this.canEditGlobalSetting = canEditGlobalSetting;
	}

	/**
	 * Get method for canEditMyPreferenceSetting
	 * 
	 * @return Boolean canEditMyPreferenceSetting
	 */
	public Boolean getCanEditMyPreferenceSetting() {
		// Returns null until the setter has been called.
		return canEditMyPreferenceSetting;
	}

	/**
	 * Set method for canEditMyPreferenceSetting
	 * 
	 * @param canEditMyPreferenceSetting
	 */
	public void setCanEditMyPreferenceSetting(Boolean canEditMyPreferenceSetting) {
		// There are no defaults and no constructor that fills the flags, so a caller must set
		// every flag it relies on.
		this.canEditMyPreferenceSetting = canEditMyPreferenceSetting;
	}

	
	

}
