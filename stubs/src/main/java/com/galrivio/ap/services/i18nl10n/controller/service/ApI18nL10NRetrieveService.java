// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the stored texts of a
// locale, category and sub-category; keys the locale lacks get the en_US text.
package com.galrivio.ap.services.i18nl10n.controller.service;

import java.util.Map;

import com.galrivio.ap.services.i18nl10n.store.LocalizedMessageStore;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import org.springframework.stereotype.Service;

@Service
public class ApI18nL10NRetrieveService implements IApI18nL10NSickI18NRetrieveService {

    private final LocalizedMessageStore messageStore;

    public ApI18nL10NRetrieveService(LocalizedMessageStore messageStore) {
        this.messageStore = messageStore;
    }

    /** A blank locale means en_US and a null sub-category the empty one; a blank category is invalid. */
    @Override
    public Map<String, String> retrieveMessages(String locale, String category, String subCategory)
            throws ApI18nL10NInvalidDataException {
        if (category == null || category.trim().isEmpty()) {
            throw new ApI18nL10NInvalidDataException("A message category is required");
        }
        String localeCode = locale == null || locale.trim().isEmpty() ? LocalizedMessageStore.DEFAULT_LOCALE : locale.trim();
        return messageStore.findMessages(localeCode, category.trim(), subCategory == null ? "" : subCategory.trim());
    }
}
