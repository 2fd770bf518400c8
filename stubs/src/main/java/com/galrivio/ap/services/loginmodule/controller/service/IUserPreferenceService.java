// Stands in for the maker's login module service (sign-in host, not rebuilt): entries of the
// signed-in user's preference JSON.
package com.galrivio.ap.services.loginmodule.controller.service;

import javax.management.InvalidAttributeValueException;

public interface IUserPreferenceService {

    /**
     * The entry under the key as text (an object or array as its JSON); null when absent. Throws
     * when nobody is signed in or the stored preferences are not a JSON object.
     */
    String getTableUserPreference(String key) throws InvalidAttributeValueException;

    /** The statistic name chosen for the facility; null when none. Throws as getTableUserPreference. */
    String getUserPreference(String facilityId) throws InvalidAttributeValueException;
}
