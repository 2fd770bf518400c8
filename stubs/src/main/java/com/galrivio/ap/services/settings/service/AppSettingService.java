// Stands in for the maker's settings service (com.galrivio.ap.services.settings): looks a message up
// in the stored messages (the i18n replacement).
package com.galrivio.ap.services.settings.service;

import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import org.springframework.stereotype.Service;

@Service
public class AppSettingService implements IAppSettingService {

    private final IApI18nL10NSickI18NRetrieveService retrieveService;

    public AppSettingService(IApI18nL10NSickI18NRetrieveService retrieveService) {
        this.retrieveService = retrieveService;
    }

    @Override
    public String getLocaleMessage(String locale, String subCategory, String category, String key)
            throws ApI18nL10NInvalidDataException {
        if (key == null || key.trim().isEmpty()) {
            throw new ApI18nL10NInvalidDataException("A message key is required");
        }
        String message = retrieveService.retrieveMessages(locale, category, subCategory).get(key.trim());
        if (message == null) {
            throw new ApI18nL10NInvalidDataException("No message is stored for key " + key + " in category " + category);
        }
        return message;
    }
}
