/*
 * Spring service that tells whether the logged-in user holds a given privilege, and treats the
 * FULL_ACCESS authority as granting every privilege.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EAPrivilegesService implements IEAPrivilegesService{
	
	@Autowired
	private IApLoginCustomUserDetailsService customUserDetailsService;

	@Override
	public boolean checkUsersPrivilege(String privilege){
		// Both authorities are checked for the same current user name, and either one is enough.
		boolean hasPrivilege = customUserDetailsService.userHasAuthority(privilege, customUserDetailsService.getLoggedInUserName());
		boolean hasFullAccessPrivilege = customUserDetailsService.userHasAuthority("FULL_ACCESS", customUserDetailsService.getLoggedInUserName());
		return hasPrivilege || hasFullAccessPrivilege;
	}
}
