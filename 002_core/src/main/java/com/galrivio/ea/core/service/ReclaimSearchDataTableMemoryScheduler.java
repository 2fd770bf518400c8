/*
 * Runs on the cron schedule read from the scheduler.reclaim.memory.timer property and hands the
 * reclaiming of search data table memory to the facility search service, logging at debug level
 * before and after.
 */
package com.galrivio.ea.core.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ReclaimSearchDataTableMemoryScheduler {
	private static final Logger LOG = LoggerFactory.getLogger(ReclaimSearchDataTableMemoryScheduler.class);

	@Autowired
	private IFacilitySearchService facilitySearchService;

	/**
	 * This method periodically reclaims the memory of the search data table.
	 */
	@Scheduled(cron = "${scheduler.reclaim.memory.timer}")
	public void reclaimSearchDataTableMemory() {
		LOG.debug("reclaimSearchDataTableMemory(): begin");
		// An exception thrown here propagates out of the method and skips the end log line.
		facilitySearchService.reclaimTableMemory();
		LOG.debug("reclaimSearchDataTableMemory(): end");
	}
}
