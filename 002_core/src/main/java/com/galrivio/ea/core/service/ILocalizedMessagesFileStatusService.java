package com.galrivio.ea.core.service;

import com.galrivio.ap.global.exception.BaseException;

import java.util.Map;

/**
 * Records localized message files as run and reports them back as a map from file name to run
 * status.
 */
public interface ILocalizedMessagesFileStatusService {

	/**
	 * This method is used to get Localized Messages file Status details map from database
	 * 
	 * @throws BaseException
	 */
	public Map<String, Boolean> getLocalizedMessageFileStatus() throws BaseException;

	/**
	 * This method is used to save Localized Messages file Status details into database
	 * 
	 * @param messageFile
	 * @throws BaseException
	 */
	public void saveMessageFileStatus(String messageFile) throws BaseException;

}
