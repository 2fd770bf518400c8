// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the locales that the
// messages hold.
package com.galrivio.ap.services.i18nl10n.controller.service;

import java.util.List;
import java.util.Map;

public interface IAPI18nL10nBIPService {

    /** Locale codes such as en_US, in code order. */
    List<String> retrieveLocales();

    /** Locale code to display name, e.g. en_US to English (United States), in code order. */
    Map<String, String> retrieveLocaleMap();
}
