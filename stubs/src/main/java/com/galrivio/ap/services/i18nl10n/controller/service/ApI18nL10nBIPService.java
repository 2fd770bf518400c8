// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the locales that the
// stored messages hold, each named in its own language.
package com.galrivio.ap.services.i18nl10n.controller.service;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.galrivio.ap.services.i18nl10n.store.LocalizedMessageStore;

import org.springframework.stereotype.Service;

@Service
public class ApI18nL10nBIPService implements IAPI18nL10nBIPService {

    private final LocalizedMessageStore messageStore;

    public ApI18nL10nBIPService(LocalizedMessageStore messageStore) {
        this.messageStore = messageStore;
    }

    @Override
    public List<String> retrieveLocales() {
        return messageStore.findLocales();
    }

    @Override
    public Map<String, String> retrieveLocaleMap() {
        Map<String, String> localeMap = new LinkedHashMap<>();
        for (String code : messageStore.findLocales()) {
            Locale locale = Locale.forLanguageTag(code.replace('_', '-'));
            String name = locale.getDisplayName(locale);
            localeMap.put(code, name.isEmpty() ? code : name);
        }
        return localeMap;
    }
}
