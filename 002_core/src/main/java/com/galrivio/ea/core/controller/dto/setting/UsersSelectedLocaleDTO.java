/*
 * Carries a user's locale code and locale name in a response that also has the code and message of
 * ResponseDTO. This class reads those two only through getCode and getMessage.
 */
package com.galrivio.ea.core.controller.dto.setting;

import com.galrivio.ea.core.controller.dto.common.ResponseDTO;

/**
 * The locale a user works in: its code (value, e.g. en_US) and its name, with the response code and
 * message of ResponseDTO.
 */
public class UsersSelectedLocaleDTO extends ResponseDTO {

    private String value;
    private String localeName;

    public UsersSelectedLocaleDTO() {
        super();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    @Override
    public String toString() {
        // Prints the inherited code and message after the locale values, so one log line shows
        // both the answer and its status.
        return "UsersSelectedLocaleDTO [value=" + value + ", localeName=" + localeName + ", code=" + getCode()
                + ", message=" + getMessage() + "]";
    }
}
