/*
 * Turns on @Async processing and builds the executor bean named eventTaskExecutor from four rule
 * engine properties.
 */
package com.galrivio.ap.components.rule_engine.config;

import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

// EventService.composeActionEventAndSave runs @Async on the pool below
@Configuration
@EnableAsync
public class RuleEngineCommonConfig {
	
	@Autowired
	private Environment env;
	
	@Bean(name = "eventTaskExecutor")
	public Executor eventTaskExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// A missing or non-numeric property makes Integer.valueOf throw NumberFormatException, and
		// bean creation fails.
		executor.setCorePoolSize(Integer.valueOf(env.getProperty("ruleEngineModuleComponent.corepoolsize")));
		executor.setMaxPoolSize(Integer.valueOf(env.getProperty("ruleEngineModuleComponent.maxpoolsize")));
		// Once the core threads are busy, tasks wait in the queue, extra threads up to the maximum
		// start only when the queue is full, and further tasks are rejected; with core 2, maximum
		// 4 and capacity 10, the 13th pending task starts a third thread and the 15th is rejected.
		executor.setQueueCapacity(Integer.valueOf(env.getProperty("ruleEngineModuleComponent.queuecapacity")));
		executor.setThreadNamePrefix(env.getProperty("ruleEngineModuleComponent.threadnameprefix"));
		executor.initialize();
		return executor;
	}

}
