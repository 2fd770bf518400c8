package com.galrivio.ea.core.utility;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.dto.common.SearchErrorDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants;

import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.EntityExistsException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;

/**
 * Provides common methods for validating input.
 */
@Component
public class ValidationComponent {
    /**
     * Despite the name, this pattern lists the characters a name may not contain. It matches only
     * when every character lies outside the bracket set and at least one character is present,
     * e.g. "Line_1" matches and "a/b" does not.
     */
    public static final String ILLEGAL_NAME_CHARS_REGEX = "^[^\\\\<>&\"+$^?%()\\[\\]{}~|;*!`,'/#=:]+$";
    /**
     * Compiled once and shared by the static name checks. The case-insensitive flag has no effect
     * on a set of symbols.
     */
    private static Pattern namePattern = Pattern.compile(ValidationComponent.ILLEGAL_NAME_CHARS_REGEX, Pattern.CASE_INSENSITIVE);
    @Autowired
    private IResponseMessageService responseMessageService;
    @Autowired
    private IFacilityRepository facilityRepository;

    /**
     * Returns null when there are no errors, so callers must null-check. Otherwise each error's
     * default message is treated as a key and joined with "##" for getMessage to split again.
     */
    public ResponseDTO setResponseWithErrors(Errors errors, String locale) throws ApI18nL10NInvalidDataException {
        ResponseDTO response = new ResponseDTO();
        if (errors != null && errors.hasErrors()) {
            String errorMessages = errors.getAllErrors().stream().map(x -> x.getDefaultMessage())
                    .collect(Collectors.joining("##"));
            response.setMessage(getMessage(errorMessages, locale));
            response.setCode(String.valueOf(400));
            return response;
        } else {
            return null;
        }

    }

    /**
     * Never returns false. It either returns true or throws with the translated messages.
     */
    public Boolean validateRequest(Errors errors, String locale) throws InvalidRequestException,
            ApI18nL10NInvalidDataException {

        ResponseDTO response = null;
        response = setResponseWithErrors(errors, locale);
        if (response != null) {
            throw new InvalidRequestException(response.getMessage());
        }
        return true;
    }

    private ValidationComponent() {
    }

    /**
     * @param errorMessages
     * @param locale
     * @return message
     * @throws ApI18nL10NInvalidDataException
     */
    public String getMessage(String errorMessages, String locale) throws ApI18nL10NInvalidDataException {
        // Each "##"-separated key is translated and followed by one space. For example, "A##B"
        // gives "textA textB ", with a trailing space.
        String[] messages = errorMessages.split("##");
        StringBuilder errorMsg = new StringBuilder();
        for (String error : messages) {
            String msg = responseMessageService.getResponseMessage(error, locale);
            errorMsg.append(msg);
            errorMsg.append(" ");

        }
        return new String(errorMsg);
    }

    /**
     * @param id
     * @param facilityId
     * @param locale
     * @return true if the facility id is valid
     * @throws InvalidRequestException
     * @throws ApI18nL10NInvalidDataException
     * @throws EntityExistsException
     */
    public Boolean validateFacilityId(String id, String facilityId, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The space check runs before the repository lookup, so such an id never reaches the
        // database.
        if (facilityId.contains(" ")) {
            throw new InvalidRequestException(responseMessageService.getResponseMessage("PRODUCT_ID_SPACE_CONTAINS", locale));
        }
        FacilityEntity facility = facilityRepository.findByFacilityId(facilityId);

        // A non-blank id is an update, which may keep its own facility id. A null or "" id is a
        // create, so any existing facility with this facility id is a conflict.
        if (id != null && !id.equals("")) {
            if (facility != null && !id.equals(String.valueOf(facility.getId()))) {
                throw new EntityExistsException(responseMessageService.getResponseMessage("ALREADY_EXISTS_PRODUCT_ID", locale));
            }
        } else if (facility != null) {
            throw new EntityExistsException(responseMessageService.getResponseMessage("ALREADY_EXISTS_PRODUCT_ID", locale));
        }
        return true;
    }

    /**
     * Flags only a null value, and only when required. An empty string passes here.
     */
    public SearchErrorDTO checkIsNull(String value, Boolean isRequired, String paramName, String locale) throws ApI18nL10NInvalidDataException {
        if (value == null && isRequired) {
            SearchErrorDTO current = new SearchErrorDTO();
            current.setParam(paramName);
            current.setMessage(paramName + " " + responseMessageService.getResponseMessage("FIELD_CANT_NULL_MSG", locale));
            return current;
        }
        return null;
    }

    public SearchErrorDTO checkIsEmpty(String value, Boolean isRequired, String paramName, String locale)
            throws ApI18nL10NInvalidDataException {
        // If value is null, isEmptyCheck already returns true and short-circuits, so
        // value.isEmpty() is never reached with null. Whitespace-only values count as empty.
        if ((isEmptyCheck(value) || value.isEmpty()) && isRequired) {
            SearchErrorDTO current = new SearchErrorDTO();
            current.setParam(paramName);
            current.setMessage(paramName + " " + responseMessageService.getResponseMessage("FIELD_CANT_EMPTY_MSG", locale));
            return current;
        }
        return null;
    }

    /**
     * @param str
     * @return boolean
     */
    public boolean isEmptyCheck(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Validate the Input format while Viewing Log Settings
     *
     * @param reqObj       : Input fields for Validation
     * @param propListObj  : Property having Pipeseparated pre-defined values for Validation
     * @param locale       : local language information for getting validation message
     * @return : true if the input matches one of the pre-defined values, else throw inValid format exception
     * @throws ApI18nL10NInvalidDataException, InvalidRequestException
     */
    public boolean validateLogSettingFilter(String reqObj, String propListObj, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The allowed values are split on "|", and each token and the input are trimmed and
        // compared ignoring case. For example, "INFO|DEBUG" accepts " debug". An empty list
        // matches nothing and always throws.
        StringTokenizer defineFormatedObj = new StringTokenizer(propListObj, "|");
        while (defineFormatedObj.hasMoreElements()) {
            if (defineFormatedObj.nextToken().trim().equalsIgnoreCase(reqObj.trim())) {
                return true;
            }
        }
        throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_INPUT_FORMAT", locale));

    }

    /**
     * Validate the refreshing timer value
     *
     * @param timer : Refreshing timer value
     * @return : true if the timer value contains only digits ( 0- 9), else false
     */
    public boolean validateRefreshingTimer(String timer) {
        // Rejects any string with a non-digit character, so "30" passes and "3a" fails. An empty
        // string has no non-digit, so it passes.
        Pattern pattern = Pattern.compile(".*[^0-9].*");
        return !pattern.matcher(timer).matches();
    }

    /**
     * Check the name not contain any leading or trailing space
     *
     * @param str : input string
     * @return true if string have no space on the both sides else return false
     */
    public static boolean isValidWithNoLeadingOrTrailingSpaces(String str) {
        if (str == null) {
            return false;
        }
        // Only whitespace that trim removes counts here. Inner spaces are allowed.
        return str.trim().equals(str);
    }

    public static boolean isNameLengthValid(String name) {
        // Length is counted in UTF-16 chars, so 64 chars pass and 65 fail. Null or empty fails.
        return !StringUtils.isEmpty(name) &&
                name.length() <= EnterpriseSavedSearchQueryValidationConstants.MAX_NAME_LENGTH;
    }

    /**
     * Check the name is not empty and not having any invalid splChar
     *
     * @param name : input string
     * @return true if string is not empty and has no invalid special characters, else false
     */
    public static boolean isNameValidAndHasNoInvalidSplChars(String name) {
        return !StringUtils.isEmpty(name) && namePattern.matcher(name).find();
    }
}
