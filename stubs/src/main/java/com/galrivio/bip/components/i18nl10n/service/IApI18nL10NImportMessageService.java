// Stands in for the maker's i18n library (com.galrivio.bip.components.i18nl10n): imports the rows
// of one message CSV into the message store.
package com.galrivio.bip.components.i18nl10n.service;

import java.util.List;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NCsvDataValidationException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NHeaderValidationException;

public interface IApI18nL10NImportMessageService {

    /**
     * The first row must be the header locale,category,subCategory,key,message; each further row is
     * one message. Nothing is stored unless every row is valid. A message already stored under the
     * same locale, category, sub-category and key gets the new text.
     */
    void importMessage(List<String[]> csvRows)
            throws ApI18nL10NCsvDataValidationException, ApI18nL10NHeaderValidationException;
}
