// Stands in for the maker's login module service (sign-in host, not rebuilt): reads the signed-in
// user's preference JSON kept by the login module.
package com.galrivio.ap.services.loginmodule.controller.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;

import javax.management.InvalidAttributeValueException;

import org.springframework.stereotype.Service;

@Service
public class UserPreferenceService implements IUserPreferenceService {

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final IApLoginCustomUserDetailsService userDetailsService;

    private final IApLoginUserPreferencesService preferencesService;

    public UserPreferenceService(IApLoginCustomUserDetailsService userDetailsService,
            IApLoginUserPreferencesService preferencesService) {
        this.userDetailsService = userDetailsService;
        this.preferencesService = preferencesService;
    }

    @Override
    public String getTableUserPreference(String key) throws InvalidAttributeValueException {
        return entry(key);
    }

    @Override
    public String getUserPreference(String facilityId) throws InvalidAttributeValueException {
        return entry(facilityId);
    }

    private String entry(String key) throws InvalidAttributeValueException {
        Long userId = userDetailsService.getLoggedInUserId();
        if (userId == null) {
            throw new InvalidAttributeValueException("No signed-in user");
        }
        String preferences = preferencesService.getPreferences(userId).getPreferences();
        JsonNode root;
        try {
            root = objectMapper.readTree(preferences);
        } catch (JsonProcessingException e) {
            throw new InvalidAttributeValueException("The user's preferences are not JSON");
        }
        if (root == null || !root.isObject()) {
            throw new InvalidAttributeValueException("The user's preferences are not a JSON object");
        }
        JsonNode value = key == null ? null : root.get(key);
        if (value == null || value.isNull()) {
            return null;
        }
        return value.isValueNode() ? value.asText() : value.toString();
    }
}
