/*
 * Runs a job that asks FacilityMqttTimezoneService to fetch facility timezone data, logging start
 * and finish at debug level. It absorbs every exception, so one failed run does not stop later
 * runs.
 */
package com.galrivio.ea.core.mqtt.service;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class FacilityTimezoneScheduler {
    
    public static final Logger LOG = LoggerFactory.getLogger(FacilityTimezoneScheduler.class);
    
    @Autowired private FacilityMqttTimezoneService facilityMqttTimezoneService;
    @Autowired private Environment env;
    
    /**
     * This method is used as task scheduler to check the timezone data from
     * facility.
     */
    @Scheduled(fixedRate = 60 * 1000)
    public void timezoneScheduler() {
        // The fixedRate of 60 * 1000 is 60000 ms, so a run starts once a minute. Entity-not-found
        // and entity-exists failures are logged as warnings; anything else is logged as an error,
        // with a trace-level copy.
        try {
            LOG.debug("Timezone scheduler thread started.");
            facilityMqttTimezoneService.getFacilityTimezoneData();
            LOG.debug("Timezone scheduler thread completed.");
        } catch (EntityNotFoundException | EntityExistsException e) {
            LOG.warn("Warning in timezone scheduler.", e);
        } catch (Exception e) {
            LOG.error("Error in timezone scheduler", e);
            LOG.trace(e.getMessage(), e);
        }
    }
}
