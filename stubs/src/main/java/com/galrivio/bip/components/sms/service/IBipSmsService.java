// Stands in for the maker's SMS library (com.galrivio.bip.components.sms): sends a text message
// through one SMS provider.
package com.galrivio.bip.components.sms.service;

import com.galrivio.bip.components.sms.object.BipSmsObject;

public interface IBipSmsService {

    /** True when the provider accepted the message. */
    boolean sendSMS(BipSmsObject sms);
}
