// Stands in for the maker's settings service (com.galrivio.ap.services.settings): what a
// LocaleChangeEvent tells: which preferences changed and their new values.
package com.galrivio.ap.services.settings.dto;

public class LocaleEventDTO {

    /** The global preferences changed. */
    private boolean globalPreferenceFlag;

    /** With the global flag: the table configurations are to be rebuilt in the new locale. */
    private boolean tableChangeFlag;

    /** The current user's own preferences changed. */
    private boolean myPreferenceFlag;

    private InputAppSettingDTO inputAppSettingDTO;

    /** The new locale code, e.g. de_DE. */
    private String localeValue;

    public boolean isGlobalPreferenceFlag() {
        return globalPreferenceFlag;
    }

    public void setGlobalPreferenceFlag(boolean globalPreferenceFlag) {
        this.globalPreferenceFlag = globalPreferenceFlag;
    }

    public boolean isTableChangeFlag() {
        return tableChangeFlag;
    }

    public void setTableChangeFlag(boolean tableChangeFlag) {
        this.tableChangeFlag = tableChangeFlag;
    }

    public boolean isMyPreferenceFlag() {
        return myPreferenceFlag;
    }

    public void setMyPreferenceFlag(boolean myPreferenceFlag) {
        this.myPreferenceFlag = myPreferenceFlag;
    }

    public InputAppSettingDTO getInputAppSettingDTO() {
        return inputAppSettingDTO;
    }

    public void setInputAppSettingDTO(InputAppSettingDTO inputAppSettingDTO) {
        this.inputAppSettingDTO = inputAppSettingDTO;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    public void setLocaleValue(String localeValue) {
        this.localeValue = localeValue;
    }
}
