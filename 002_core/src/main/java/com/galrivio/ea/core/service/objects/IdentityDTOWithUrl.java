/*
 * Extends the shared IdentityDTO with one extra field, so a facility's id and name travel together
 * with its product URL.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

/**
 * A facility's IdentityDTO with the URL of its product.
 */
public class IdentityDTOWithUrl extends IdentityDTO {

    private String productUrl;

    public IdentityDTOWithUrl() {
        super();
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Reads id and value through the inherited getters, so whatever IdentityDTO stores is printed
     * next to productUrl.
     */
    @Override
    public String toString() {
        return "IdentityDTOWithUrl [id=" + getId() + ", value=" + getValue() + ", productUrl=" + productUrl + "]";
    }
}
