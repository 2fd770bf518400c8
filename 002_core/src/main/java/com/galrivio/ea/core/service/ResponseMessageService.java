/*
 * Resolves a message key to text for a locale. It looks first in the cached
 * "EnterpriseApplication" message map, then in an environment property with the same key, and last
 * uses a fixed "Message not found" text, so a returned message is never null or empty.
 */
package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResponseMessageService implements IResponseMessageService {

	@Autowired
	private Environment env;

	@Autowired
	private ResponseMessageCacheableService responseMessageCacheableService;

	@Override
	@Transactional(transactionManager = "enterpriseTransactionManager", readOnly = true, rollbackFor = Exception.class)
	public String getResponseMessage(String messageKey, String locale) throws ApI18nL10NInvalidDataException {

		// The call goes through the injected bean, so its cache applies; the null subCategory is
		// part of the cache key.
		Map<String, String> responseMessage = responseMessageCacheableService.getResponseMessageMap(locale,
				"EnterpriseApplication", null);
		String message = responseMessage.get(messageKey);

		// An empty string counts as missing, the same as null, at both fallback steps.
		if (message == null || message.isEmpty()) {
			message = env.getProperty(messageKey);
		}
		if (message == null || message.isEmpty()) {
			message = "Message not found with key " + messageKey;
		}

		return message;
	}

}
