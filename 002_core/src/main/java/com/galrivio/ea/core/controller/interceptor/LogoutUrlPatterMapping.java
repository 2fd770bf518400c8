/*
 * Lazily initialized configuration that registers UserDataCleanFilter for the logout endpoint
 * only, so its cleanup runs just on logout requests.
 */
package com.galrivio.ea.core.controller.interceptor;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;

/**
 ***************************************
 * This class is conatins configurations for UserDataCleanFilter which is a filter
 * @see UserDataCleanFilter
 ***************************************
 */
@Lazy
@Configuration
public class LogoutUrlPatterMapping {
	
	/**
	 * DependsOn makes the container create the filter bean before this registration; the method
	 * call below then returns that same bean.
	 */
	@Bean
	@DependsOn(value = {"validateUserRequestFilter"})
	public FilterRegistrationBean<Filter> validateUserFilter() {
		FilterRegistrationBean<Filter> registrationBean = new FilterRegistrationBean<>();
		registrationBean.setFilter(validateUserRequestFilter());		
		// Only this exact path is matched, so other user endpoints skip the cleanup.
		registrationBean.addUrlPatterns("/api/v1/user/logout");
		return registrationBean;
	}
	/**
	 * The filter's autowired fields need the user-details and facility search beans, so those are
	 * created before the filter bean.
	 */
	@Bean
	@DependsOn(value = {"apLoginCustomUserDetailsService","facilitySearchService"})
	public Filter validateUserRequestFilter() {
		return new UserDataCleanFilter();
	}
}
