// Stands in for the maker's login module service (sign-in host, not rebuilt): message texts from
// the i18n service, category "EnterpriseApplication", no sub-category.
package com.galrivio.ap.services.loginmodule.controller.service;

import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LocalizedMessageConverter implements ILocalizedMessageConverter {

    private static final Logger LOG = LoggerFactory.getLogger(LocalizedMessageConverter.class);

    private static final String CATEGORY = "EnterpriseApplication";

    private static final String SUB_CATEGORY = "";

    private final IApI18nL10NSickI18NRetrieveService retrieveService;

    public LocalizedMessageConverter(IApI18nL10NSickI18NRetrieveService retrieveService) {
        this.retrieveService = retrieveService;
    }

    /** The retrieve service already gives the en_US text of a key the locale lacks (and en_US for no locale). */
    @Override
    public String getLocalizedMessage(String locale, String key) {
        String message = null;
        try {
            message = retrieveService.retrieveMessages(locale, CATEGORY, SUB_CATEGORY).get(key);
        } catch (ApI18nL10NInvalidDataException e) {
            LOG.warn("No messages for locale {}: {}", locale, e.getMessage());
        }
        return message == null ? key : message;
    }
}
