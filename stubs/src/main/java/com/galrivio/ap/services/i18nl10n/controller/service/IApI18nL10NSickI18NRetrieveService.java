// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the texts of one
// locale, category and sub-category, keyed by message key.
package com.galrivio.ap.services.i18nl10n.controller.service;

import java.util.Map;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

public interface IApI18nL10NSickI18NRetrieveService {

    /** Never null: a locale, category or sub-category that holds no text gives an empty map. */
    Map<String, String> retrieveMessages(String locale, String category, String subCategory)
            throws ApI18nL10NInvalidDataException;
}
