// Stands in for the maker's login module (sign-in host, not rebuilt): the preference JSON text of
// one user (userId null for the global preferences).
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginUserPreferences {

    private Long userId;

    private String preferences;

    public ApLoginUserPreferences() {
    }

    public ApLoginUserPreferences(Long userId, String preferences) {
        this.userId = userId;
        this.preferences = preferences;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPreferences() {
        return preferences;
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }
}
