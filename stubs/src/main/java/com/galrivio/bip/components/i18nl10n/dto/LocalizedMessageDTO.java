// Stands in for the maker's i18n library (com.galrivio.bip.components.i18nl10n): one message of a
// message CSV (locale, category, sub-category, key, text).
package com.galrivio.bip.components.i18nl10n.dto;

public class LocalizedMessageDTO {

    private final String locale;

    private final String category;

    private final String subCategory;

    private final String key;

    private final String message;

    public LocalizedMessageDTO(String locale, String category, String subCategory, String key, String message) {
        this.locale = locale;
        this.category = category;
        this.subCategory = subCategory;
        this.key = key;
        this.message = message;
    }

    public String getLocale() {
        return locale;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
