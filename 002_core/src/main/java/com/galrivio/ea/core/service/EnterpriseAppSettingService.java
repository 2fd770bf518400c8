/*
 * Keeps user and global preference JSON in step with the settings screen. It merges single keys
 * into the logged-in user's stored preference object, reloads locale messages into the
 * configuration table service, re-renders seven table configurations in a given locale, rebuilds
 * the "mypreferencesetting" entry and relocalizes the selected region inside "mapPreference".
 * Per-user writes always go through saveUserPreferance, which reads the stored preferences for the
 * logged-in user, edits one key and writes the whole string back. Global writes send the whole
 * JSON text to editGlobalPreference. Which path a method takes depends on whether a global
 * preference object is passed or is null.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.components.loginmodule.service.IApLoginUserPreferencesService;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginUserPreferences;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginDataIntegrityViolationException;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginCustomUserDetailsService;
import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.ap.services.settings.dto.InputAppSettingDTO;
import com.galrivio.ap.services.settings.dto.PreferenceSettingDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.table.TableConfigDTO;

import java.io.IOException;
import java.util.Map;

import javax.management.InvalidAttributeValueException;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Class is use as a service layer.
 */
@Service
public class EnterpriseAppSettingService implements IEnterpriseAppSettingService {

  /**
   * Logger instance for logging.
   */
  public static final Logger LOG = LoggerFactory.getLogger(EnterpriseAppSettingService.class);

  @Autowired
  private ApLoginCustomUserDetailsService customUserDetailsService;

  @Autowired
  private IApLoginUserPreferencesService apLoginUserPreferencesService;

  @Autowired
  private IConfigurationTableService configurationTableService;

  @Autowired
  private IApI18nL10NSickI18NRetrieveService apI18nL10NSickI18NRetriveService;

  @Autowired
  private IResponseMessageService responseMessageService;

  /**
   * Merges one key into the stored preference JSON and writes the result back. With no stored
   * preferences (null record, or null or blank text), a new object holding only this key is saved:
   * key "LogTableConfig" with value "{...}" becomes {"LogTableConfig":"{...}"}. The value is kept
   * as a string, not as nested JSON. With stored preferences, the key is replaced in place. If
   * preferenceKey is null, neither branch runs and userPreferences is saved as the whole
   * preference text.
   */
  @Override
  public String saveUserPreferance(String preferenceKey, String userPreferences)
      throws InvalidAttributeValueException, JSONException {
    ApLoginUserPreferences modifiedUserPreference = null;

    long loggedInUserId = customUserDetailsService.getLoggedInUserId();
    ApLoginUserPreferences apLoginUserPreferences =
        apLoginUserPreferencesService.getPreferences(loggedInUserId);
    if (preferenceKey != null && (apLoginUserPreferences == null || apLoginUserPreferences.getPreferences() == null
        || apLoginUserPreferences.getPreferences().trim().isEmpty())) {
      userPreferences = new JSONObject().put(preferenceKey, userPreferences).toString();
    } else if (apLoginUserPreferences != null && apLoginUserPreferences.getPreferences() != null
        && !apLoginUserPreferences.getPreferences().trim().isEmpty() && preferenceKey != null) {
      JSONObject jsonObject = new JSONObject(apLoginUserPreferences.getPreferences());
      try {
        // org.json get throws JSONException for an absent key rather than returning null, so a key
        // not already in the stored object ends in the catch below and nothing is saved.
        if (jsonObject.get(preferenceKey) != null) {
          jsonObject.remove(preferenceKey);
          jsonObject.put(preferenceKey, userPreferences);
          userPreferences = jsonObject.toString();
        }
      } catch (JSONException je) {
        LOG.warn("User preferance not found.", je);
        return "USER_PREFERENCES_NOT_FOUND";
      }
    }
    modifiedUserPreference =
        apLoginUserPreferencesService.editUserTablePreference(userPreferences, loggedInUserId);
    // A null result, or a result without preference text, counts as a failed write and is raised
    // as an exception instead of being returned as a status string.
    if (modifiedUserPreference != null && modifiedUserPreference.getPreferences() != null) {
      return "USER_PREFERENCES_MODIFY_SUCCESS";
    } else {
      throw new InvalidAttributeValueException("USER_PREFERENCES_MODIFY_FAILED");
    }
  }

  /**
   * Loads the messages for the "EnterpriseApplication" category with an empty sub-category and
   * hands the map to the configuration table service. A null or blank locale falls back to en_US.
   * Only a null map raises the exception; an empty map is still passed on.
   */
  @Override
  public void fetchLocaleMsg(String locale) throws ApI18nL10NInvalidDataException {
    String categoryName = "EnterpriseApplication";
    String subCategoryName = "";

    if (locale == null || locale.trim().isEmpty()) {
      locale = "en_US";
    }
    Map<String, String> configDTOData =
        apI18nL10NSickI18NRetriveService.retrieveMessages(locale, categoryName, subCategoryName);
    if (configDTOData != null) {
      configurationTableService.setConstantData(configDTOData);

    } else {
      throw new ApI18nL10NInvalidDataException("Locale Message returns null or empty.");
    }
  }

  /**
   * Re-renders the seven table configurations in the given locale and stores them either in the
   * global preference object or in the logged-in user's preferences. Each TableConfigDTO is
   * serialized with Jackson to a JSON string, so the stored values are strings. Table ids "1" to
   * "7" are passed to getTableConfig and paired with JSON keys by the variables below; for example
   * "5" is stored under "SearchFacilityTableConfig".
   */
  @Override
  public void saveUpdatedTableConfig(String localeAftrSavePreferance, JSONObject globlePreferenceJson)
      throws InvalidInputException, ApI18nL10NInvalidDataException, IOException,
      InvalidAttributeValueException, ApLoginDataIntegrityViolationException, JSONException {
    String FacilitySummaryTableConfig = "1";
    String EditFacilityTable = "3";
    String FacilityGroupTable = "2";
    String SearchFacilityTableConfig = "5";
    String LogTableConfig = "4";
    String RegionTableConfig = "6";
    String ReportTableConfig = "7";
    String JSONFacilitySummaryTableConfig = "FacilitySummaryTableConfig";
    String JSONEditFacilityTable = "EditFacilityTable";
    String JSONFacilityGroupTable = "FacilityGroupTable";
    String JSONLogTableConfig = "LogTableConfig";
    String JSONSearchFacilityTableConfig = "SearchFacilityTableConfig";
    String JSONRegionTableConfig = "RegionTableConfig";
    String JSONReportTableConfig = "ReportTableConfig";

    TableConfigDTO tableConfigDTO = null;
    ObjectMapper objMap = new ObjectMapper();
    // All seven lookups and serializations run before the branch, so a failure in any of them
    // leaves both stores unchanged.
    tableConfigDTO = configurationTableService.getTableConfig(FacilitySummaryTableConfig, localeAftrSavePreferance);
    String facilitySummaryTable = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(EditFacilityTable, localeAftrSavePreferance);
    String editFacilityTable = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(FacilityGroupTable, localeAftrSavePreferance);
    String facilityGroupTable = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(LogTableConfig, localeAftrSavePreferance);
    String logTableConfig = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(SearchFacilityTableConfig, localeAftrSavePreferance);
    String searchFacilityTableConfig = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(RegionTableConfig, localeAftrSavePreferance);
    String regionTableConfig = objMap.writeValueAsString(tableConfigDTO);
    tableConfigDTO = configurationTableService.getTableConfig(ReportTableConfig, localeAftrSavePreferance);
    String reportTableConfig = objMap.writeValueAsString(tableConfigDTO);
    if (globlePreferenceJson != null) {
      Object jsonFacilitySummaryTableConfig = globlePreferenceJson.opt(JSONFacilitySummaryTableConfig);
      Object jsonEditFacilityTable = globlePreferenceJson.opt(JSONEditFacilityTable);
      Object jsonFacilityGroupTable = globlePreferenceJson.opt(JSONFacilityGroupTable);
      Object jsonLogTableConfig = globlePreferenceJson.opt(JSONLogTableConfig);
      Object jsonSearchFacilityTableConfig = globlePreferenceJson.opt(JSONSearchFacilityTableConfig);
      Object jsonRegionTableConfig = globlePreferenceJson.opt(JSONRegionTableConfig);
      Object jsonReportTableConfig = globlePreferenceJson.opt(JSONReportTableConfig);

      // Replacement is all or nothing: if any of the seven keys is absent (opt returns null), none
      // are replaced, yet the object is still written back unchanged by the call below.
      if (jsonFacilitySummaryTableConfig != null && jsonEditFacilityTable != null && jsonFacilityGroupTable != null && jsonLogTableConfig != null
          && jsonSearchFacilityTableConfig != null && jsonRegionTableConfig != null && jsonReportTableConfig != null) {
        globlePreferenceJson.remove(JSONFacilitySummaryTableConfig);
        globlePreferenceJson.put(JSONFacilitySummaryTableConfig, facilitySummaryTable);
        globlePreferenceJson.remove(JSONEditFacilityTable);
        globlePreferenceJson.put(JSONEditFacilityTable, editFacilityTable);
        globlePreferenceJson.remove(JSONFacilityGroupTable);
        globlePreferenceJson.put(JSONFacilityGroupTable, facilityGroupTable);
        globlePreferenceJson.remove(JSONLogTableConfig);
        globlePreferenceJson.put(JSONLogTableConfig, logTableConfig);
        globlePreferenceJson.remove(JSONSearchFacilityTableConfig);
        globlePreferenceJson.put(JSONSearchFacilityTableConfig, searchFacilityTableConfig);
        globlePreferenceJson.remove(JSONRegionTableConfig);
        globlePreferenceJson.put(JSONRegionTableConfig, regionTableConfig);
        globlePreferenceJson.remove(JSONReportTableConfig);
        globlePreferenceJson.put(JSONReportTableConfig, reportTableConfig);
      }
      apLoginUserPreferencesService.editGlobalPreference(globlePreferenceJson.toString());
    } else {
      // Each call rereads and rewrites the user's stored preferences, so the seven keys are saved
      // one at a time. A key not already present gives the not-found status, and the status string
      // of each call is discarded.
      saveUserPreferance(JSONFacilitySummaryTableConfig, facilitySummaryTable);
      saveUserPreferance(JSONEditFacilityTable, editFacilityTable);
      saveUserPreferance(JSONFacilityGroupTable, facilityGroupTable);
      saveUserPreferance(JSONLogTableConfig, logTableConfig);
      saveUserPreferance(JSONSearchFacilityTableConfig, searchFacilityTableConfig);
      saveUserPreferance(JSONRegionTableConfig, regionTableConfig);
      saveUserPreferance(JSONReportTableConfig, reportTableConfig);
    }
  }

  /**
   * Replaces "mypreferencesetting" in the given object with a Jackson-serialized
   * PreferenceSettingDTO built from trimmed input fields, and returns the same object after
   * changing it. All five input fields must be non-null, since trim is called on each one.
   */
  @Override
  public JSONObject editMyPreferancejson(JSONObject jsonObject, InputAppSettingDTO inputAppSettingDTO)
      throws IOException, JSONException {
    jsonObject.remove("mypreferencesetting");
    PreferenceSettingDTO newPreferenceSettingDTO = new PreferenceSettingDTO();
    newPreferenceSettingDTO.setDateFormat(inputAppSettingDTO.getDateFormat().trim());
    newPreferenceSettingDTO.setLocale(inputAppSettingDTO.getLocale().trim());
    newPreferenceSettingDTO.setLocaleValue(inputAppSettingDTO.getLocaleValue().trim());
    newPreferenceSettingDTO.setTimeFormat(inputAppSettingDTO.getTimeFormat().trim());
    newPreferenceSettingDTO.setUnitSystem(inputAppSettingDTO.getUnitSystem().trim());
    ObjectMapper objMap = new ObjectMapper();
    // The setting is stored as a JSON string value, not as a nested object, in the same way the
    // table configs are stored.
    String mypreferencejson = objMap.writeValueAsString(newPreferenceSettingDTO);
    jsonObject.put("mypreferencesetting", mypreferencejson);

    return jsonObject;
  }

  /**
   * Relocalizes the selected region in "mapPreference". With a global object, the rewritten map
   * JSON replaces that key and the whole object is saved globally. Otherwise the logged-in user's
   * stored preferences are read; if they are not blank, the rewritten value is merged back through
   * saveUserPreferance. Blank or missing user preferences mean nothing is done.
   */
  @Override
  public void updateMapPreference(String localeAftrSavePreferance, JSONObject globalPreference)
      throws InvalidAttributeValueException, ApI18nL10NInvalidDataException, ApLoginDataIntegrityViolationException {

    if (globalPreference != null) {
      String mapPreferanceObj = editMapPreference(globalPreference, localeAftrSavePreferance);
      globalPreference.remove("mapPreference");
      globalPreference.put("mapPreference", mapPreferanceObj);
      apLoginUserPreferencesService.editGlobalPreference(globalPreference.toString());
    } else {
      long loggedInUserId = customUserDetailsService.getLoggedInUserId();
      ApLoginUserPreferences apLoginUserPreferences =
          apLoginUserPreferencesService.getPreferences(loggedInUserId);
      if (apLoginUserPreferences != null && apLoginUserPreferences.getPreferences() != null
          && !apLoginUserPreferences.getPreferences().trim().isEmpty()) {
        JSONObject userPreferenceObj = new JSONObject(apLoginUserPreferences.getPreferences());
        String mapPreferanceObj = editMapPreference(userPreferenceObj, localeAftrSavePreferance);
        // saveUserPreferance rereads the stored preferences rather than reusing userPreferenceObj,
        // and the status it returns is not used.
        saveUserPreferance("mapPreference", mapPreferanceObj);

      }
    }
  }

  /**
   * Returns the "mapPreference" value, parsed as JSON, with "regionSelected" replaced by the
   * ALL_REGIONS message in the given locale when the current value is one of the listed
   * all-regions names. The value is rendered with toString before parsing, so it may be held
   * either as a JSON string or as an object. A missing "mapPreference" or "regionSelected" key
   * surfaces as JSONException from get or getString.
   */
  private String editMapPreference(JSONObject preferenceObj, String localeAftrSavePreferance) throws JSONException, ApI18nL10NInvalidDataException {
    if (preferenceObj.get("mapPreference") != null) {
      String mapPreferanceString = preferenceObj.get("mapPreference").toString();
      JSONObject mapPreferanceJson = new JSONObject(mapPreferanceString);

      // The selected region is compared below with String.contains on the whole comma-joined list
      // of names, not name by name.
      String selectedRegion = mapPreferanceJson.getString("regionSelected");

      // Localized names of "All Regions" are replaced by the name in the current locale
      if ("All Regions,Alle Regionen,\u0421\u0432\u0435 \u0440\u0435\u0433\u0438\u0458\u0435,Alle regioner,Todas las regiones,Kaikki alueet,Toutes les r\u00e9gions,Tutte le regioni,\u3059\u3079\u3066\u306e\u5730\u57df,\ubaa8\ub4e0 \uc9c0\uc5ed,Alle regio's,Wszystkie regiony,Todas as regi\u00f5es,\u0412\u0441\u0435 \u0440\u0435\u0433\u0438\u043e\u043d\u044b,Alla regioner,\u6240\u6709\u5730\u533a,\u6240\u6709\u5730\u5340,T\u00fcm b\u00f6lgeler"
          .contains(selectedRegion)) {
        mapPreferanceJson.remove("regionSelected");
        mapPreferanceJson.put("regionSelected",
            responseMessageService.getResponseMessage("ALL_REGIONS", localeAftrSavePreferance));
      }
      // Only the map object is returned; callers put it back under "mapPreference" themselves.
      return mapPreferanceJson.toString();
    }

    return preferenceObj.toString();
  }
}
