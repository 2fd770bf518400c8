// Stands in for the maker's login module (sign-in host, not rebuilt): each user's preference JSON
// and the global one, kept in the login database.
package com.galrivio.ap.components.loginmodule.service;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginDataIntegrityViolationException;

public interface IApLoginUserPreferencesService {

    /** The user's preferences; a user without any gets a copy of the global ones first. */
    ApLoginUserPreferences getPreferences(long userId);

    /** The global preferences; the first read stores the default. */
    ApLoginUserPreferences getGlobalPreferences();

    /** Replaces the user's preference JSON. */
    ApLoginUserPreferences editUserTablePreference(String preferences, long userId);

    /** Replaces the user's preference JSON. */
    ApLoginUserPreferences editUserPreference(String preferences, long userId);

    /** Replaces the global preference JSON, which must be a JSON object. */
    ApLoginUserPreferences editGlobalPreference(String preferences) throws ApLoginDataIntegrityViolationException;
}
