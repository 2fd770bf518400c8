/*
 * Runs the facility summary refresh at the fixed rate set by
 * scheduler.facilitysummarydatastatus.rate, calling getFacilitySummaryData before
 * addProductSummary. Client-not-found and entity existence errors are logged as warnings and
 * anything else as an error, and no exception is rethrown to the scheduler.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class FacilitySummaryScheduler {
	
	public static final Logger LOG = LoggerFactory.getLogger(FacilitySummaryScheduler.class);
	
	@Autowired
	private IFacilityMqttSummaryDataService facilitySummaryDataService;

	@Autowired
    ApplicationContext ctx;
	
	@Scheduled(fixedRateString = "${scheduler.facilitysummarydatastatus.rate}")
	public void facilitySummaryDataStatusScheduler(){
		try{
			LOG.info("summary thread is started");
			facilitySummaryDataService.getFacilitySummaryData();
			// Runs only when the summary fetch above returned without throwing.
			facilitySummaryDataService.addProductSummary();
			LOG.info("summary thread is completed");
		}catch(ClientNotFoundException | EntityNotFoundException | EntityExistsException e) {
			LOG.warn("Warning in summary api. ", e);
		}catch(Exception e){
			LOG.error("error in summary api {}", e);
		}
	}
}
