package com.galrivio.ap.components.rule_engine.converter.message;

import org.springframework.web.context.request.WebRequest;

/**
 * Gives the rule engine's texts by message key, in a locale such as en_US. A key with no text in
 * the locale falls back to en_US; a key with no text at all comes back as it is.
 */
public interface IRuleLocalizedMessageConverter {

    /**
     * The text of key in the request's locale: its "locale" parameter, else its Accept-Language.
     */
    String getLocalizedMessage(WebRequest request, String key);

    /**
     * The text of key in locale; a null locale means en_US.
     */
    String getRuleLocalizedMessage(String locale, String key);

    /**
     * As getRuleLocalizedMessage(locale, key), with {0}, {1}, ... replaced by the args in turn.
     */
    String getRuleLocalizedMessage(String locale, String key, Object[] args);

    /**
     * Forgets the texts kept for locale, so the next lookup reads them again.
     */
    void clearRuleLocalizedMessageMap(String locale);
}
