/*
 * Runs two scheduled cleanups that ask the facility search service to delete search data older
 * than a cutoff. Each reads an age in minutes from an environment property and falls back to its
 * own default. It then passes the current time minus that age as the cutoff date.
 */
package com.galrivio.ea.core.service;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SearchDataCleanUpScheduler {

	private static final Logger LOG = LoggerFactory.getLogger(SearchDataCleanUpScheduler.class);

	/**
	 * Age in minutes for regular search data, used when the property is absent or not an integer.
	 */
	private static final Integer DEFAULT_TIME = 10;

	/**
	 * Age in minutes for over-max search data, used the same way; 1440 minutes is one day.
	 */
	private static final Integer DEFAULT_OVERMAX_TIME = 1440;

	private static final String CLEANUP_SEARCH_TIME = "cleanup.searchdata.time";

	private static final String CLEANUP_OVERMAX_SEARCH_TIME = "cleanup.overmax.searchdata.time";

	@Autowired
	private IFacilitySearchService facilitySearchService;

	@Autowired
	private Environment env;

	/**
	 * Deletes search data created more than the configured number of minutes ago,
	 * on the configured schedule.
	 */
	@Scheduled(cron = "${scheduler.delete.searchdata.timer}")
	public void cleanSearchData() {
		LOG.debug("cleanSearchData() begin");

		Integer mins = DEFAULT_TIME;
		try {
			// A missing property gives the default. A value that is not an integer throws and is
			// caught below, so mins keeps the default it was given first.
			mins = env.getProperty(CLEANUP_SEARCH_TIME) != null
					? Integer.parseInt(env.getProperty(CLEANUP_SEARCH_TIME))
					: DEFAULT_TIME;
		} catch (NumberFormatException e) {
			LOG.error("Cleanup time is {}, not in integer format, taking default {}mins",
					env.getProperty(CLEANUP_SEARCH_TIME), DEFAULT_TIME, e);
		}

		// The minutes become milliseconds: with the default 10, the cutoff is 600,000 ms before
		// now.
		Date createdOn = new Date(System.currentTimeMillis() - (mins * 60 * 1000));

		facilitySearchService.deleteSearchData(createdOn);

		LOG.debug("cleanSearchData() end");
	}

	/**
	 * Deletes over-max search data created more than the configured number of
	 * minutes ago, on the configured schedule.
	 */
	@Scheduled(cron = "${scheduler.delete.overmax.searchdata.timer}")
	public void cleanOverMaxSearchData() {

		LOG.debug("cleanOverMaxSearchData() begin");

		Integer mins = DEFAULT_OVERMAX_TIME;
		try {
			// Same rule as the regular cleanup: a missing or non-integer value leaves the
			// 1440-minute default.
			mins = env.getProperty(CLEANUP_OVERMAX_SEARCH_TIME) != null
					? Integer.parseInt(env.getProperty(CLEANUP_OVERMAX_SEARCH_TIME))
					: DEFAULT_OVERMAX_TIME;
		} catch (NumberFormatException e) {
			LOG.error("Cleanup time is {}, not in integer format, taking default {}mins",
					env.getProperty(CLEANUP_OVERMAX_SEARCH_TIME), DEFAULT_OVERMAX_TIME, e);
		}

		// With the default 1440, the cutoff is 86,400,000 ms, one day, before now.
		Date createdOn = new Date(System.currentTimeMillis() - (mins * 60 * 1000));

		facilitySearchService.deleteOverMaxSearchData(createdOn);

		LOG.debug("cleanOverMaxSearchData() end");
	}

}
