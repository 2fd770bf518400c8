package com.galrivio.ea.core.service;

/**
 * This interface gets scheduler each time for every particular interval.
 */
public interface ILicenseScheduler {

	/**
	 * Implementations run this on a timer, so it takes no input.
	 */
	public void licenseInfoAutoRefresh();
}
