package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

/**
 * This interface defines response message related operations
 */
public interface IResponseMessageService {

	/**
	 * The following method is used to get the Response message
	 * 
	 * @param messageID
	 * @param locale
	 */
	public String getResponseMessage(String messageID, String locale) throws ApI18nL10NInvalidDataException;
}
