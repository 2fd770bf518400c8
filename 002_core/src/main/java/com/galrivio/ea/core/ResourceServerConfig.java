/*
 * Sets up this module as an OAuth2 resource server and opens GET requests under /api/v1/proxy/ to
 * callers without a token.
 */
package com.galrivio.ea.core;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@EnableResourceServer
@Configuration
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

	@Override
	public void configure(HttpSecurity http) throws Exception {
		// CORS is enabled and CSRF protection is turned off; only GET is matched, so other methods
		// on the proxy path are not opened by this rule.
		http.cors().and().csrf().disable().authorizeRequests().antMatchers(HttpMethod.GET, "/api/v1/proxy/**")
				.permitAll();
	}

}
