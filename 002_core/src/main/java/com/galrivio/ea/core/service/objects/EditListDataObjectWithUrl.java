/*
 * Adds a product URL to an edit-list choice; ordering, id, value and selection all come from
 * EditListDataObject.
 */
package com.galrivio.ea.core.service.objects;

/**
 * A facility choice of an edit form, with the URL of its product.
 */
public class EditListDataObjectWithUrl extends EditListDataObject {

    /**
     * Not part of the inherited ordering, so two entries that differ only in URL compare as equal.
     */
    private String productUrl;

    public EditListDataObjectWithUrl() {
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
        return "EditListDataObjectWithUrl [id=" + getId() + ", value=" + getValue() + ", isSelected="
                + getIsSelected() + ", productUrl=" + productUrl + "]";
    }
}
