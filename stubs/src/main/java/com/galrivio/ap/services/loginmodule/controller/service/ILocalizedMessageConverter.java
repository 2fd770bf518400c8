// Stands in for the maker's login module service (sign-in host, not rebuilt): a message text in a
// locale.
package com.galrivio.ap.services.loginmodule.controller.service;

public interface ILocalizedMessageConverter {

    /** The text of the key in the locale, else in en_US, else the key itself. */
    String getLocalizedMessage(String locale, String key);
}
