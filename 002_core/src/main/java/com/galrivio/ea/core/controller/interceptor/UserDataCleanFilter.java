/*
 * Servlet filter that looks up the logged-in user's id and asks the facility search service to
 * delete that user's stored data. Only after that deletion does the request continue down the
 * chain, so the cleanup happens before the logout endpoint itself runs.
 */
package com.galrivio.ea.core.controller.interceptor;

import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ea.core.service.IFacilitySearchService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

public class UserDataCleanFilter implements Filter {
	
	@Autowired
	private IApLoginCustomUserDetailsService customUserDetailsService;
	
	@Autowired
	private IFacilitySearchService facilitySearchService;	
	

	public void destroy() {
		// Blank Implementation 
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

		// The id is read from the login module's current session before logout, while it still
		// identifies the user.
		Long userId = customUserDetailsService.getLoggedInUserId();
		facilitySearchService.deleteUserDataById(userId);		
		// If the deletion throws, this line is not reached and the request stops before the logout
		// handler.
		chain.doFilter(req,res);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		// Blank Implementation 
	}
}
