/*
 * Adds a product URL to the geolocation IdentityObject, so one object carries a facility's id, its
 * name and the address of its product.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

/**
 * A facility's IdentityObject with the URL of its product.
 */
public class IdentityObjectWithUrl extends IdentityObject {

    private String productUrl;

    public IdentityObjectWithUrl() {
        super();
    }

    /**
     * Passes id and value to the IdentityObject constructor and keeps the URL here; the
     * no-argument constructor leaves all three unset.
     */
    public IdentityObjectWithUrl(String id, String value, String productUrl) {
        super(id, value);
        this.productUrl = productUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    @Override
    public String toString() {
        return "IdentityObjectWithUrl [id=" + getId() + ", value=" + getValue() + ", productUrl=" + productUrl + "]";
    }
}
