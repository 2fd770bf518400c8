package com.galrivio.ea.core.service;

import com.galrivio.ap.components.license.service.ILicenseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * This class periodically refreshes the license information.
 * 
 * @see com.galrivio.ea.core.service.ILicenseScheduler
 */
@Service
public class LicenseScheduler implements ILicenseScheduler {

	@Autowired
	private ILicenseService licenseService;

	/**
	 * this method execute each time for every particular interval for scheduler.
	 */
	@Override
	@Scheduled(cron = "${scheduler.licenseAutoRefresh.timer}")
	public void licenseInfoAutoRefresh() {
		// Runs on the cron in property scheduler.licenseAutoRefresh.timer. Exceptions from the
		// refresh are not caught here.
		licenseService.refreshApLicnese();
	}
}
