/*
 * Holds an enterprise address, an on/off flag and a list of trusted URL strings as plain mutable
 * bean properties, with no validation; the address and list stay null until set.
 */
package com.galrivio.ea.core.controller.dto.mqtt;

import java.util.List;

public class MultipleMqttClientConfigDTO {

    private String enterpriseAddress;

    /**
     * A primitive, so an unset flag reads as false rather than null.
     */
    private boolean enable;

    private List<String> trustedUrls;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getTrustedUrls() {
        return this.trustedUrls;
    }

    public void setTrustedUrls(List<String> trustedUrls) {
        this.trustedUrls = trustedUrls;
    }

    public String getEnterpriseAddress() {
        return this.enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }
}
