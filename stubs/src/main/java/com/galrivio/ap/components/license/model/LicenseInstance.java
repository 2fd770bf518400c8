// Stands in for the maker's licence library (com.galrivio.ap.components.license): what the licence
// says of this deployment. The stand-in's instance is never valid and always expired.
package com.galrivio.ap.components.license.model;

public class LicenseInstance {

    private final String id;

    public LicenseInstance(String id) {
        this.id = id;
    }

    /** This deployment's id; every MQTT request carries it. */
    public String getId() {
        return id;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isExpired() {
        return true;
    }

    public Boolean getNoFile() {
        return Boolean.FALSE;
    }
}
