package com.galrivio.ea.core.controller.service;

/**
 * Declares the methods related to EA privileges.
 */

public interface IEAPrivilegesService{
	
	/**
	 * Checks whether the logged in user has the given privilege.
	 */
	
	public boolean checkUsersPrivilege(String userPrivilege);

}
