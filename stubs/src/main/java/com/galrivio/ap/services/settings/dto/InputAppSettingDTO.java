// Stands in for the maker's settings service (com.galrivio.ap.services.settings): the preference
// settings a user enters (date and time format, locale, unit system).
package com.galrivio.ap.services.settings.dto;

public class InputAppSettingDTO {

    private String dateFormat;

    /** The locale's display name, e.g. English (United States). */
    private String locale;

    /** The locale code, e.g. en_US. */
    private String localeValue;

    /** "12-hour" or "24-hour". */
    private String timeFormat;

    /** e.g. Metric(mm). */
    private String unitSystem;

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    public void setLocaleValue(String localeValue) {
        this.localeValue = localeValue;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }
}
