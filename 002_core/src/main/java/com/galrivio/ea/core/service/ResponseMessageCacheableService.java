/*
 * Fetches localized message maps from the i18n retrieve service and holds them in the
 * "responseMessageMap" cache. A scheduled method empties that cache, so the next call fetches
 * fresh maps.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ResponseMessageCacheableService {

	@Autowired
	private IApI18nL10NSickI18NRetrieveService apI18nL10NRetrieveMessageService;

	/**
	 * All three arguments form the cache key, so each locale, category and subCategory combination
	 * is fetched once until the next eviction. A call that throws leaves nothing cached.
	 */
	@Cacheable("responseMessageMap")
	public Map<String, String> getResponseMessageMap(String locale, String category, String subCategory)
			throws ApI18nL10NInvalidDataException {

		return apI18nL10NRetrieveMessageService.retrieveMessages(locale, category, subCategory);
	}

	/**
	 * Clears the cached response messages on the configured schedule.
	 */
	@Scheduled(cron = "${scheduler.responsemessage.timer}")
	@CacheEvict(value = "responseMessageMap", allEntries = true)
	public void clearResponseMessageCache() {

	}

}
