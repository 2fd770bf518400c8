// Stands in for the maker's global format library (com.galrivio.ap.globalformat): the Locale of a
// locale code such as "en_US" or "de-DE"; no code gives the JVM's default locale.
package com.galrivio.ap.globalformat.core;

import java.util.Locale;

public final class APDateTimeUtil {

    private APDateTimeUtil() {
    }

    public static Locale getLocaleForDateTime(String localeCode) {
        if (localeCode == null || localeCode.trim().isEmpty()) {
            return Locale.getDefault();
        }
        return Locale.forLanguageTag(localeCode.trim().replace('_', '-'));
    }
}
