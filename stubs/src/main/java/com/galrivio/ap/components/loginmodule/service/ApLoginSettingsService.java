// Stands in for the maker's login module (sign-in host, not rebuilt): users sign in only against
// the login database, auth provider "DATABASE" (the value of the seeded users' auth_provider).
package com.galrivio.ap.components.loginmodule.service;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginAuthProvider;

import org.springframework.stereotype.Service;

@Service
public class ApLoginSettingsService implements IApLoginSettingsService {

    public static final String DATABASE_AUTH_PROVIDER = "DATABASE";

    private final ApLoginAuthProvider authProvider = new ApLoginAuthProvider(DATABASE_AUTH_PROVIDER);

    @Override
    public ApLoginAuthProvider getAuthProvider() {
        return authProvider;
    }
}
