// Stands in for the maker's i18n library (com.galrivio.bip.components.i18nl10n).
package com.galrivio.bip.components.i18nl10n.exception;

public class ApI18nL10NCsvDataValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApI18nL10NCsvDataValidationException(String message) {
        super(message);
    }
}
