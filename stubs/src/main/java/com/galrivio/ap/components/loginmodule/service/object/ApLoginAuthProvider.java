// Stands in for the maker's login module (sign-in host, not rebuilt): the auth provider that users
// sign in through (this stand-in knows only its own database, "DATABASE").
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginAuthProvider {

    private final String originalAuthProvider;

    public ApLoginAuthProvider(String originalAuthProvider) {
        this.originalAuthProvider = originalAuthProvider;
    }

    /** The value kept in each user's auth_provider column. */
    public String getOriginalAuthProvider() {
        return originalAuthProvider;
    }
}
