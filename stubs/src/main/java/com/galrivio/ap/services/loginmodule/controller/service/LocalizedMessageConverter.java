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

    private static final String DEFAULT_LOCALE = "en_US";

    private final IApI18nL10NSickI18NRetrieveService retrieveService;

    public LocalizedMessageConverter(IApI18nL10NSickI18NRetrieveService retrieveService) {
        this.retrieveService = retrieveService;
    }

    @Override
    public String getLocalizedMessage(String locale, String key) {
        String message = null;
        if (locale != null && !locale.trim().isEmpty()) {
            message = lookUp(locale.trim(), key);
        }
        if (message == null) {
            message = lookUp(DEFAULT_LOCALE, key);
        }
        return message == null ? key : message;
    }

    private String lookUp(String locale, String key) {
        try {
            return retrieveService.retrieveMessages(locale, CATEGORY, SUB_CATEGORY).get(key);
        } catch (ApI18nL10NInvalidDataException e) {
            LOG.warn("No messages for locale {}: {}", locale, e.getMessage());
            return null;
        }
    }
}
