/*
 * Spring configuration that registers LocaleRequestFilter as a servlet filter applied only to
 * requests under /api/v1/.
 */
package com.galrivio.ea.core.controller.interceptor;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 ***************************************
 * This class is conatins configurations for LocaleRequestFilter which is a filter
 * @see LocaleRequestFilter
 ***************************************
 */
@Configuration
public class FilterURLPatterMapping {
	
	@Bean
	public FilterRegistrationBean<Filter> validateLocaleFilter() {
		FilterRegistrationBean<Filter> registrationBean = new FilterRegistrationBean<>();

		// Calling the bean method inside a @Configuration class returns the container's filter
		// bean, so the registered filter has its autowired service injected.
		registrationBean.setFilter(validateRequestFilter());

		registrationBean.addUrlPatterns("/api/v1/*");
		return registrationBean;
	}

	@Bean
	public Filter validateRequestFilter() {
		return new LocaleRequestFilter();
	}
}
