// Stands in for the maker's settings library (com.galrivio.ap.services.settings): a user's display
// preferences (the "mypreferencesetting" JSON): date pattern, "12-hour"/"24-hour", locale and unit
// system.
package com.galrivio.ap.services.settings.dto;

public class PreferenceSettingDTO {

    private String dateFormat;

    private String timeFormat;

    private String locale;

    private String localeValue;

    private String unitSystem;

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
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

    public String getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }
}
