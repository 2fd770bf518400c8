// Stands in for the maker's settings service (com.galrivio.ap.services.settings): one localized
// message by locale, category and key.
package com.galrivio.ap.services.settings.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

public interface IAppSettingService {

    /**
     * The text stored for the key, in the locale or else in en_US. A null sub-category means the
     * empty one. Throws when no key is given or no text is stored for it.
     */
    String getLocaleMessage(String locale, String subCategory, String category, String key)
            throws ApI18nL10NInvalidDataException;
}
