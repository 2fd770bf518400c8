/*
 * Starts a refresh of the cached facility chart data on a fixed schedule, switched on or off by
 * the scheduler.chartdata.start property.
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
public class ChartSummaryScheduler {
    public static final Logger LOG = LoggerFactory.getLogger(ChartSummaryScheduler.class);

    @Autowired
    private IFacilityMqttChartService facilityMqttChartService;
    
    @Autowired
    private Environment env;
    
    /**
     * Fires every 60000 ms (one minute). getFacilityChartData selects facilities by the current
     * minute, so each run may request a different set.
     */
    @Scheduled(fixedRate = 60000 )
    public void chartScheduler() {
        try {
            // Boolean.parseBoolean accepts "true" in any letter case. A missing or different value
            // leaves the job idle for that run.
            if(env.getProperty("scheduler.chartdata.start") != null && Boolean.parseBoolean(env.getProperty("scheduler.chartdata.start"))) {
                LOG.debug("chart thread is started");
               facilityMqttChartService.getFacilityChartData();
                LOG.debug("chart thread is completed");
            }

        } catch (EntityNotFoundException | EntityExistsException e) {
            // No-data outcomes, such as the EntityNotFoundException that getFacilityChartData
            // throws when responses are empty, are logged only as warnings.
            LOG.warn("Warning in chart api.", e);
        } catch(Exception e) {
            // Any other failure is logged as an error. The next scheduled run starts normally.
            LOG.error("error in chart api",e);
            LOG.trace(e.getMessage(), e);
        } 
    }    
}
