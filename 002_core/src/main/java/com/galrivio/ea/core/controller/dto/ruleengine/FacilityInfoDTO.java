/*
 * Adds a product URL to a BaseInfoDTO entry.
 */
package com.galrivio.ea.core.controller.dto.ruleengine;

/**
 * A facility in the notification settings: the BaseInfoDTO entry (key is the facility id, label
 * its name) plus the URL of its product.
 */
public class FacilityInfoDTO extends BaseInfoDTO {

    private String productUrl;

    public FacilityInfoDTO() {
        super();
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    @Override
    public String toString() {
        // Reads the base values through getters, since BaseInfoDTO keeps its fields private, and
        // writes this class's name directly instead of using getSimpleName.
        return "FacilityInfoDTO [id=" + getId() + ", key=" + getKey() + ", label=" + getLabel() + ", productUrl="
                + productUrl + "]";
    }
}
