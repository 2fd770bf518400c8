// Stands in for the maker's SMS library (com.galrivio.bip.components.sms): one text message and the
// mobile numbers it goes to.
package com.galrivio.bip.components.sms.object;

import java.util.List;

public class BipSmsObject {

    private List<String> mobile;

    private String message;

    public List<String> getMobile() {
        return mobile;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
