// Stands in for the maker's login module (sign-in host, not rebuilt): the preference JSON text of
// one user, or the global one.
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginUserPreferences {

    private final String preferences;

    public ApLoginUserPreferences(String preferences) {
        this.preferences = preferences;
    }

    public String getPreferences() {
        return preferences;
    }
}
