// Stand-in for the maker's SMS gateway, which is not rebuilt: it sends nothing, logs the numbers and
// the text, and reports the message as accepted. It is the provider "log" (bean LOG, as sms.provider
// in config/sms.properties names it) and the bean qualified "default".
package com.galrivio.ap.components.sms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import com.galrivio.bip.components.sms.object.BipSmsObject;
import com.galrivio.bip.components.sms.service.IBipSmsService;

@Service("LOG")
@Qualifier("default")
public class LoggingSmsService implements IBipSmsService {

    private static final Logger LOG = LoggerFactory.getLogger(LoggingSmsService.class);

    @Override
    public boolean sendSMS(BipSmsObject sms) {
        LOG.info("SMS (not sent, no gateway) to {}: {}", sms.getMobile(), sms.getMessage());
        return true;
    }
}
