/*
 * Reacts to locale change events by rewriting the stored preference JSON and refreshing
 * locale-dependent settings through the enterprise app setting service. onApplicationEvent stores
 * the event's DTO in a field and then picks one of three private paths from the DTO's flags. Each
 * path reads that field, and the handler is synchronized, so one event's DTO cannot be swapped out
 * by another while a path runs. Global table changes edit the global preference JSON and push the
 * new locale into messages, map preference and table config. Other global changes only edit and
 * save the JSON. Personal changes refresh the three settings for the plain locale value.
 */
package com.galrivio.ea.core.listener;

import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginDataIntegrityViolationException;
import com.galrivio.ap.services.settings.dto.InputAppSettingDTO;
import com.galrivio.ap.services.settings.dto.LocaleEventDTO;
import com.galrivio.ap.services.settings.service.event.LocaleChangeEvent;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.service.IEnterpriseAppSettingService;

import java.io.IOException;

import javax.management.InvalidAttributeValueException;

import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class LocaleChangeListener implements ApplicationListener<LocaleChangeEvent> {
    public static final Logger LOG = LoggerFactory.getLogger(LocaleChangeListener.class);

    /**
     * Holds the DTO of the event being handled. It is replaced at the start of each event and read
     * by the three change paths instead of being passed to them as an argument.
     */
    private LocaleEventDTO localeEventDTO;

    @Autowired
    private IApLoginUserPreferencesService preferenceService;
    
    @Autowired
    IEnterpriseAppSettingService enterpriseAppSettingService;
    
    @Override
    public synchronized void onApplicationEvent(LocaleChangeEvent event) {
        // A null event is ignored. A null DTO inside the event fails on the first flag check and
        // ends in the catch below.
        if (null != event) {
            try {
                localeEventDTO = event.getLocaleEventDTO();
                // The global flag takes precedence over the personal flag. When neither flag is
                // set, the event does nothing.
                if (localeEventDTO.isGlobalPreferenceFlag()) {
                    if(localeEventDTO.isTableChangeFlag()) {
                     changeGlobalPreference();
                    }else {
                        changeMyPreferenceInGlobalPre();
                    }                    
                } else if (localeEventDTO.isMyPreferenceFlag()) {
                    changeUserPreference();
                }
            } catch (Exception e) {
                // Every exception from the paths, checked or unchecked, is logged as a warning and
                // not rethrown, so the failure never reaches the code that published the event.
                LOG.warn("Exception occurred in LocaleChangeListenet.", e);
            }
        }
    }

    private void changeGlobalPreference()
            throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, InvalidInputException,
            ApLoginDataIntegrityViolationException, JSONException {
        ApLoginUserPreferences globlePreference = preferenceService.getGlobalPreferences();
        JSONObject jsonObject = null;
        // Skips the update when there are no global preferences, or when their JSON text is null
        // or only whitespace.
        if (null != globlePreference && null != globlePreference.getPreferences()
                && !globlePreference.getPreferences().trim().isEmpty()) {
            jsonObject = new JSONObject(globlePreference.getPreferences());
            editGlobalPreference(jsonObject, localeEventDTO.getInputAppSettingDTO());
        }
    }

    private void changeMyPreferenceInGlobalPre()
            throws InvalidAttributeValueException, IOException, ApLoginDataIntegrityViolationException, JSONException {
        ApLoginUserPreferences globlePreference = preferenceService.getGlobalPreferences();
        JSONObject jsonObject = null;
        Object jsonPreference = null;
        if (null != globlePreference && null != globlePreference.getPreferences()
                && !globlePreference.getPreferences().trim().isEmpty()) {
            jsonObject = new JSONObject(globlePreference.getPreferences());
            // JSONObject.get throws JSONException when the key is absent, so a preference JSON
            // without this key ends in the listener's catch rather than skipping the null branch.
            jsonPreference = jsonObject.get("mypreferencesetting");
            if (null != jsonPreference) {
                jsonObject = enterpriseAppSettingService.editMyPreferancejson(jsonObject,
                        localeEventDTO.getInputAppSettingDTO());
                // Unlike the table-change path, this path writes the edited JSON back as the new
                // global preferences.
                preferenceService.editGlobalPreference(jsonObject.toString());
            }

        }
    }

    private void editGlobalPreference(JSONObject jsonObject, InputAppSettingDTO inputAppSettingDTO)
            throws IOException, ApI18nL10NInvalidDataException, InvalidAttributeValueException, InvalidInputException,
            ApLoginDataIntegrityViolationException, JSONException {

        Object jsonPreference = jsonObject.get("mypreferencesetting");
        if (null != jsonPreference) {
            // The edited JSON replaces the parameter, so the two later calls receive the updated
            // settings.
            jsonObject = enterpriseAppSettingService.editMyPreferancejson(jsonObject, inputAppSettingDTO);
            // The locale is taken from the input settings and trimmed before each use, so " de_DE
            // " becomes "de_DE". A null locale value fails here, before any setting is refreshed.
            enterpriseAppSettingService.fetchLocaleMsg(inputAppSettingDTO.getLocaleValue().trim());
            enterpriseAppSettingService.updateMapPreference(inputAppSettingDTO.getLocaleValue().trim(), jsonObject);
            enterpriseAppSettingService.saveUpdatedTableConfig(inputAppSettingDTO.getLocaleValue().trim(), jsonObject);
        }
    }

    private void changeUserPreference() throws ApI18nL10NInvalidDataException, InvalidAttributeValueException,
            InvalidInputException, IOException, ApLoginDataIntegrityViolationException, JSONException {
        // Uses the event's own locale value without trimming. It passes null JSON to both settings
        // calls, which run in the reverse order of the global table path.
        String locale = localeEventDTO.getLocaleValue();
        enterpriseAppSettingService.fetchLocaleMsg(locale);
        enterpriseAppSettingService.saveUpdatedTableConfig(locale, null);
        enterpriseAppSettingService.updateMapPreference(locale, null);
    }

   
}
