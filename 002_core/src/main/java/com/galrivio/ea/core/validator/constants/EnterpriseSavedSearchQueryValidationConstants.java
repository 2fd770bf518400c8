/*
 * Error keys, the SavedQuery subcategory and the name length limit, shared by the saved search
 * query validator and ValidationComponent.
 */
package com.galrivio.ea.core.validator.constants;

public class EnterpriseSavedSearchQueryValidationConstants {


    public static final String SAVED_QUERY = "SavedQuery";

    public static final String ERROR_EMPTY_NAME = "errorEmptyName";

    public static final String ERROR_SPACE_IN_NAME = "errorSpaceInName";

    public static final String ERROR_MAX_LENGTH = "errorMaxLength";

    public static final String ERROR_INVALID_LETTERS = "errorInvalidLetters";

    public static final String ERROR_EMPTY_SEARCH_QUERY = "errorEmptySearchQuery";


    /**
     * The limit is inclusive, so 64 characters pass.
     */
    public static final Integer MAX_NAME_LENGTH = 64;
}
