package com.galrivio.ea.core;

import com.galrivio.ap.components.rule_engine.processor.EmailAndSmsContent;
import com.galrivio.ea.core.ruleengine.events.EAEventService;
import com.galrivio.ea.core.ruleengine.events.EANotificationEmailAndSmsContent;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.client.RestTemplate;

@Configuration
public class TasksConfiguration {

	/**
	 * Multiple cron job tasks can be concurrently run
	 * based on the number of available threads.
	 * If the scheduler is configured to have a pool of size 1,
	 * then the tasks would be run in sequence.
	 */

	@Bean
	public ThreadPoolTaskScheduler threadPoolTaskScheduler() {
		// Without this bean, @EnableScheduling runs every task on one thread. With four threads, a
		// fifth task due at the same moment waits for a free thread.
		ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
		//TODO: Increming the size by 1 if new task is added
		threadPoolTaskScheduler.setPoolSize(4);
		return threadPoolTaskScheduler;
	}

	@Bean
	public ModelMapper modelMapper() {
		return new ModelMapper();
	}

	@Bean
	public EmailAndSmsContent emailAndSmsContent() {
		// Registered under the rule engine's EmailAndSmsContent type, so the rule engine receives
		// this implementation.
		return new EANotificationEmailAndSmsContent();
	}

	@Bean
	public EAEventService eaeventService() {
		return new EAEventService();
	}

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}
}
