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
     * @param userName user name
     * @param prefernceData preference data to be stored
     * @return updated object
     * @throws InvalidAttributeValueException error
     * @throws JSONException error
     */
    String saveUserPreferance(String userName, String prefernceData)
            throws InvalidAttributeValueException, JSONException;

    /**
     * saveUpdatedTableConfig method to update table configuration.
     *
     * @param userName user name
     * @param jsonObject table configuration data
     * @throws InvalidInputException error
     * @throws ApI18nL10NInvalidDataException error
     * @throws IOException error
     * @throws InvalidAttributeValueException error
     * @throws JSONException error
     * @throws ApLoginDataIntegrityViolationException error
     */
    void saveUpdatedTableConfig(String userName,JSONObject jsonObject)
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
	 * @param userName
	 * @param mapPreference
	 * @throws InvalidAttributeValueException
	 * @throws ApI18nL10NInvalidDataException
	 * @throws ApLoginDataIntegrityViolationException
	 */
	public void updateMapPreference(String userName, JSONObject mapPreference)
			throws InvalidAttributeValueException, ApI18nL10NInvalidDataException,
			ApLoginDataIntegrityViolationException;

}
