package com.galrivio.ea.core.service;

import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginDataIntegrityViolationException;
import com.galrivio.ap.services.settings.dto.InputAppSettingDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import java.io.IOException;

import javax.management.InvalidAttributeValueException;

import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApplicationService interface.
 */
public interface IEnterpriseAppSettingService {

    /**
     * saveUserPreferance method stores the preference data of a user.
     *
     * @param preferenceKey key of the preference
     * @param userPreferences preference data to be stored
     * @return updated object
     * @throws InvalidAttributeValueException error
     * @throws JSONException error
     */
    String saveUserPreferance(String preferenceKey, String userPreferences)
            throws InvalidAttributeValueException, JSONException;

    /**
     * saveUpdatedTableConfig method to update table configuration.
     *
     * @param localeAftrSavePreferance locale of the table headers
     * @param globlePreferenceJson global preferences, or null for the user's
     * @throws InvalidInputException error
     * @throws ApI18nL10NInvalidDataException error
     * @throws IOException error
     * @throws InvalidAttributeValueException error
     * @throws JSONException error
     * @throws ApLoginDataIntegrityViolationException error
     */
    void saveUpdatedTableConfig(String localeAftrSavePreferance,JSONObject globlePreferenceJson)
            throws InvalidInputException, ApI18nL10NInvalidDataException, IOException, InvalidAttributeValueException,
            ApLoginDataIntegrityViolationException, JSONException;

    /**
     * fetchLocaleMsg to fetch all locale message.
     *
     * @param lang locale
     */
    void fetchLocaleMsg(String lang) throws ApI18nL10NInvalidDataException;

    /**
     * Method for updating edited preferance json.
     * @param preferanceJson
     * @param appSettingObject
     * @return JsonObject
     * @throws IOException
     * @throws JSONException 
     */
	public JSONObject editMyPreferancejson(JSONObject preferanceJson, InputAppSettingDTO appSettingObject) throws IOException, JSONException;
	
	/**
	 * Method for saving map configurations.
	 * 
	 * @param localeAftrSavePreferance
	 * @param globalPreference
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 * @throws ApLoginDataIntegrityViolationException
	 */
	public void updateMapPreference(String localeAftrSavePreferance, JSONObject globalPreference)
			throws InvalidAttributeValueException, ApI18nL10NInvalidDataException,
			ApLoginDataIntegrityViolationException;

}
