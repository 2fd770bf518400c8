/*
 * Serves two GET endpoints under /api/v1 that report a locale code and name, using en_US when no
 * locale can be found. The pre-login endpoint reads SELECTED_LOCALE from
 * config/global_settings.properties, keeps the matching entry of the i18n service's locale map,
 * and adds a refresh time. The post-login endpoint prefers the "localeValue" in the user's
 * "mypreferencesetting" JSON when the i18n service lists it, and otherwise falls back to the
 * global locale. getGlobalLocale also sets the shared refreshingTimer field, which getUserLocale
 * reads afterwards. Each collected locale code is passed with the SUCCESS_RESPONSE_MESSAGE key to
 * build the response message.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.services.i18nl10n.controller.service.IAPI18nL10nBIPService;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.setting.RefereshTimeDTO;
import com.galrivio.ea.core.controller.dto.setting.UsersSelectedLocaleDTO;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.utility.ValidationComponent;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiResponses(value = { @ApiResponse(code = 400, message = "Request is not in correct format"),
		@ApiResponse(code = 401, message = "Unauthorized"), @ApiResponse(code = 200, message = "Success"),
		@ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
		@ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
		@ApiResponse(code = 417, message = "Unexpected error"),
		@ApiResponse(code = 500, message = "Internal server error") })
@RestController
@RequestMapping(value = "/api/v1")
@Api(tags = { "User's selected locale" })
public class UsersCurrentLocaleController {
	public static final Logger LOG = LoggerFactory.getLogger(UsersCurrentLocaleController.class);

	@Autowired
	private IResponseMessageService responseMessageService;
	@Autowired
	IUserPreferenceService userPreferenceService;
	@Autowired
	private IAPI18nL10nBIPService api18nL10nBIPService;
	@Autowired
	private ValidationComponent validationComponent;

	// Written only by getGlobalLocale, either as the validated REFRESHING_TIMER_IN_SECONDS value
	// or as 60. The field lives on the controller instance, so its value carries over between
	// requests. If the properties read fails before the assignment, it keeps its earlier value, or
	// null if it was never set.
	private Integer refreshingTimer;

	/**
	 * This method fetches the default locale and referesh time mentioned in
	 * property before Login.
	 * 
	 * @return {@link ResponseEntity}
	 * @throws ApI18nL10NInvalidDataException
	 */
	@ApiOperation(value = "Application Setting")
	@GetMapping(value = "global/configuration")
	public ResponseEntity<RefereshTimeDTO> getUserLocale() throws ApI18nL10NInvalidDataException {

		RefereshTimeDTO usrSeltedLoclAndRefereshTimeDTO = new RefereshTimeDTO();
		StringBuilder localeForRespMsg = new StringBuilder();
		try {
			LOG.info("get the globl locale.");
			// The map holds only locale codes that match SELECTED_LOCALE. The DTO keeps the last
			// entry visited, while every matching code is appended to localeForRespMsg.
			getGlobalLocale().forEach((localeCode, localeName) -> {
				usrSeltedLoclAndRefereshTimeDTO.setValue(localeCode);
				usrSeltedLoclAndRefereshTimeDTO.setLocaleName(localeName);
				localeForRespMsg.append(localeCode);
			});
			// An empty map, for example when SELECTED_LOCALE names a locale the service doesn't
			// know, leaves value null. value is then set to en_US, and localeName stays unset.
			if (usrSeltedLoclAndRefereshTimeDTO.getValue() == null
					|| "".equals(usrSeltedLoclAndRefereshTimeDTO.getValue())) {
				usrSeltedLoclAndRefereshTimeDTO.setValue("en_US");
				localeForRespMsg.append("en_US");
			}
		} catch (Exception e) {
			LOG.warn("Exception when try to fetch Globle locale.", e);
			// Reached when getGlobalLocale throws, for example a FileNotFoundException when the
			// properties file is missing. Since the forEach never ran, the default is applied
			// here.
			if (usrSeltedLoclAndRefereshTimeDTO.getValue() == null
					|| "".equals(usrSeltedLoclAndRefereshTimeDTO.getValue())) {
				usrSeltedLoclAndRefereshTimeDTO.setValue("en_US");
				localeForRespMsg.append("en_US");
			}
		}
		// After a successful getGlobalLocale this is the timer it just set. After a failure it is
		// whatever an earlier request left behind.
		usrSeltedLoclAndRefereshTimeDTO.setRefereshTime(refreshingTimer);
		usrSeltedLoclAndRefereshTimeDTO.setCode(String.valueOf(HttpStatus.OK.value()));
		usrSeltedLoclAndRefereshTimeDTO
				.setMessage(responseMessageService.getResponseMessage("SUCCESS_RESPONSE_MESSAGE",
						localeForRespMsg.toString()));
		return new ResponseEntity(usrSeltedLoclAndRefereshTimeDTO, HttpStatus.OK);

	}

	/**
	 * This method fetches the user locale after Login.
	 * 
	 * @param authorization
	 * @return {@link ResponseEntity}
	 * @throws ApI18nL10NInvalidDataException
	 */
	@ApiOperation(value = "Application Setting")
	@GetMapping(value = "/user/locale")
	public ResponseEntity<UsersSelectedLocaleDTO> getUserLocaleAfterlogin(
			@RequestHeader(HttpHeaders.AUTHORIZATION) String authorization) throws ApI18nL10NInvalidDataException {

		UsersSelectedLocaleDTO usersSelectedLocaleDTO = new UsersSelectedLocaleDTO();
		StringBuilder localeForRespMsg = new StringBuilder();
		try {
			// The preference is stored as a JSON string under the key "mypreferencesetting".
			String mypreferencesetting = userPreferenceService
					.getTableUserPreference("mypreferencesetting");
			if (mypreferencesetting != null && !mypreferencesetting.isEmpty()) {

				// Malformed JSON throws here, and the catch below sets en_US directly instead of
				// trying the global locale.
				JSONObject jsonObject = new JSONObject(mypreferencesetting);
				setLocaleFromUserPreference(usersSelectedLocaleDTO, jsonObject, localeForRespMsg);

			} else {
				setLocaleFromGlobalPreference(usersSelectedLocaleDTO, localeForRespMsg);
			}

		} catch (Exception e) {

			// Also catches JSON errors from a missing "localeValue" or "locale" key and failures
			// from the global fallback. Any value already set by those paths is kept.
			LOG.warn("Exception when try to fetch user locale. ", e);
			if (usersSelectedLocaleDTO.getValue() == null || "".equals(usersSelectedLocaleDTO.getValue())) {
				usersSelectedLocaleDTO.setValue("en_US");
				localeForRespMsg.append("en_US");
			}
		}

		usersSelectedLocaleDTO.setCode(String.valueOf(HttpStatus.OK.value()));
		usersSelectedLocaleDTO.setMessage(responseMessageService.getResponseMessage(
				"SUCCESS_RESPONSE_MESSAGE", localeForRespMsg.toString()));
		return new ResponseEntity(usersSelectedLocaleDTO, HttpStatus.OK);
	}

	/**
	 * Get the global locale from global_settings.properties
	 * 
	 * @return
	 * @throws IOException
	 */
	private Map<String, String> getGlobalLocale() throws IOException {

		// The properties file is opened relative to the working directory and read again on every
		// call, so edits take effect without a restart.
		Map<String, String> globaleMap = new HashMap<String, String>();
		FileInputStream in;
		in = new FileInputStream("config/global_settings.properties");
		Properties props = new Properties();
		props.load(in);
		in.close();
		String selecetedLocale = props.getProperty("SELECTED_LOCALE");

		// The match trims SELECTED_LOCALE and ignores case. For example, " en_us " matches the
		// service key "en_US", and the map stores the service's spelling "en_US".
		api18nL10nBIPService.retrieveLocaleMap().forEach((localeCode, localeName) -> {
			if (selecetedLocale.trim().equalsIgnoreCase(localeCode)) {
				globaleMap.put(localeCode, localeName);
			}
		});
		// The timer is set as a side effect of this lookup, even when the post-login caller never
		// uses it.
		if (validationComponent
				.validateRefreshingTimer(props.getProperty("REFRESHING_TIMER_IN_SECONDS"))) {
			refreshingTimer = Integer.parseInt(props.getProperty("REFRESHING_TIMER_IN_SECONDS"));
		} else {
			refreshingTimer = 60;
			LOG.warn("REFRESHING_TIMER_IN_SECONDS in property, validation failed.");

		}

		return globaleMap;
	}

	/**
	 * fetch setLocale from userPreference.
	 * 
	 * @param usersSelectedLocaleDTO
	 * @param jsonObject
	 * @param localeForRespMsg
	 * @throws IOException
	 */
	private void setLocaleFromUserPreference(UsersSelectedLocaleDTO usersSelectedLocaleDTO, JSONObject jsonObject,
			StringBuilder localeForRespMsg) throws IOException {
		// The trimmed localeValue is checked against the supported locales, but the raw string is
		// what is stored and appended. The "locale" key is read only after the check passes.
		if (api18nL10nBIPService.retrieveLocales().contains(jsonObject.getString("localeValue").trim())) {
			usersSelectedLocaleDTO.setLocaleName(jsonObject.getString("locale"));
			usersSelectedLocaleDTO.setValue(jsonObject.getString("localeValue"));
			localeForRespMsg.append(jsonObject.getString("localeValue"));
		} else {
			// A preference naming an unsupported locale falls back to the configured global
			// locale, not straight to en_US.
			setLocaleFromGlobalPreference(usersSelectedLocaleDTO, localeForRespMsg);

		}

	}

	/**
	 * fetch locale from global_settings.properties.
	 * 
	 * @param usersSelectedLocaleDTO
	 * @param localeForRespMsg
	 * @throws IOException
	 */
	private void setLocaleFromGlobalPreference(UsersSelectedLocaleDTO usersSelectedLocaleDTO,
			StringBuilder localeForRespMsg) throws IOException {
		// Follows the same steps as getUserLocale. Because this method declares IOException, its
		// failures go to the caller's catch block.
		getGlobalLocale().forEach((localeCode, localeName) -> {
			usersSelectedLocaleDTO.setValue(localeCode);
			usersSelectedLocaleDTO.setLocaleName(localeName);
			localeForRespMsg.append(localeCode);
		});
		if (usersSelectedLocaleDTO.getValue() == null || "".equals(usersSelectedLocaleDTO.getValue())) {
			usersSelectedLocaleDTO.setValue("en_US");
			localeForRespMsg.append("en_US");
		}

	}

}
