/*
 * Starts one repeating job at startup that, while the license service reports the license as
 * valid, first checks for action events and then composes and sends email and SMS messages. The
 * job runs on the scheduler built by taskScheduler, whose thread names take a configured prefix,
 * and the wait between runs comes from a configured timer.
 */
package com.galrivio.ap.components.rule_engine.config;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.components.rule_engine.service.IEventTableReadSchedulerService;
import com.galrivio.ap.components.rule_engine.service.IIntermediateTableService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@PropertySource(value = { "classpath:ruleEngine.properties" })
public class EventTableReadSchedulerConfig implements SchedulingConfigurer {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventTableReadSchedulerConfig.class);

    @Autowired
    private IEventTableReadSchedulerService eventTableReadService;
    
    // Passed as milliseconds to scheduleWithFixedDelay, so the wait counts from the end of one run
    // to the start of the next and runs do not overlap.
    @Value("${ruleEngineModuleComponent.emailSMSExecutor.timer}")
    private long executionTimer;
    
    @Value("${ruleEngineModuleComponent.emailSMSExecutor.threadnameprefix}")
    private String smsEmailThreadName;
    
    @Autowired
    private IIntermediateTableService intermediateTableService;
    
    @Autowired
    private ILicenseService licenseService;
    
    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        // runs with the configured fixed delay, only while the license is valid
        taskScheduler().scheduleWithFixedDelay(() ->{
        	if(licenseService.isValid()) {
            // Both calls run in sequence on the same thread, so composing and sending starts only
            // after the event check returns.
            eventTableReadService.checkForActionEvents();
            intermediateTableService.composeAndSendEmailSms();
        	}else {
        		LOGGER.debug("License is not valid");
        	}
            }, executionTimer);
    }

    // Calling this @Bean method from configureTasks goes through the @Configuration proxy and
    // returns the same singleton; initialize must run before anything is scheduled, and the
    // default pool holds one thread.
    @Bean
    public TaskScheduler taskScheduler() {
    	 ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
    	 threadPoolTaskScheduler.setThreadNamePrefix(smsEmailThreadName);
    	 threadPoolTaskScheduler.initialize();
         return threadPoolTaskScheduler;
    }

}
