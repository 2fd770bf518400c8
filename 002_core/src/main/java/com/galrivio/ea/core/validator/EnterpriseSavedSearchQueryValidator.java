/*
 * Checks a saved search query request: validate applies the same name rules to the query name and
 * then to the user name, and then requires a search DTO. Each failure throws an
 * EnterpriseSavedSearchQueryValidationException with subcategory SAVED_QUERY and its own error
 * key, so the first rule that fails ends validation.
 */
package com.galrivio.ea.core.validator;

import static com.galrivio.ea.core.utility.ValidationComponent.isNameLengthValid;
import static com.galrivio.ea.core.utility.ValidationComponent.isNameValidAndHasNoInvalidSplChars;
import static com.galrivio.ea.core.utility.ValidationComponent.isValidWithNoLeadingOrTrailingSpaces;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.ERROR_EMPTY_NAME;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.ERROR_EMPTY_SEARCH_QUERY;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.ERROR_INVALID_LETTERS;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.ERROR_MAX_LENGTH;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.ERROR_SPACE_IN_NAME;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.MAX_NAME_LENGTH;
import static com.galrivio.ea.core.validator.constants.EnterpriseSavedSearchQueryValidationConstants.SAVED_QUERY;

import com.galrivio.ea.core.controller.dto.facility.EnterpriseSavedSearchQueryDTO;
import com.galrivio.ea.core.validator.exception.EnterpriseSavedSearchQueryValidationException;

import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Component
public class EnterpriseSavedSearchQueryValidator {
    public void validate(EnterpriseSavedSearchQueryDTO searchQueryDTO) {
        validateName(searchQueryDTO.getName());
        validateName(searchQueryDTO.getUserName());
        // ObjectUtils.isEmpty is true for null, so a request without search criteria is rejected
        // only after both names pass.
        if (ObjectUtils.isEmpty(searchQueryDTO.getEnterpriseSearchDTO())) {
            throw new EnterpriseSavedSearchQueryValidationException(ERROR_EMPTY_SEARCH_QUERY,SAVED_QUERY);
        }
    }

    private void validateName(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new EnterpriseSavedSearchQueryValidationException(ERROR_EMPTY_NAME,SAVED_QUERY);
        }
        // This runs before the length check, so " abc" reports the space key even though it is
        // short.
        if (!isValidWithNoLeadingOrTrailingSpaces(name)) {
            throw new EnterpriseSavedSearchQueryValidationException(ERROR_SPACE_IN_NAME,SAVED_QUERY);
        }
        if (!isNameLengthValid(name)) {
            // MAX_NAME_LENGTH goes in as the message argument; a 65-character name fails here, and
            // 64 characters pass.
            throw new EnterpriseSavedSearchQueryValidationException(ERROR_MAX_LENGTH,SAVED_QUERY, MAX_NAME_LENGTH);
        }
        // The pattern must match the whole name with none of its listed characters, so "Team
        // report" passes while "a/b" or "x=1" fails.
        if (!isNameValidAndHasNoInvalidSplChars(name)) {
            throw new EnterpriseSavedSearchQueryValidationException(ERROR_INVALID_LETTERS,SAVED_QUERY);
        }
    }
}
