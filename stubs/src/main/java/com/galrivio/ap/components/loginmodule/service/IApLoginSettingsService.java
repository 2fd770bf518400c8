// Stands in for the maker's login module (sign-in host, not rebuilt): its sign-in settings.
package com.galrivio.ap.components.loginmodule.service;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginAuthProvider;

public interface IApLoginSettingsService {

    ApLoginAuthProvider getAuthProvider();
}
