/*
 * Turns rule-engine message keys into text. The locale comes from the request or the caller and is
 * normalized. Each locale's whole message map is fetched from the i18n retrieve service on first
 * use and kept in one concurrent map shared by all callers. A lookup falls back to the default
 * locale and then to the key itself. The args variant replaces placeholders after that lookup.
 * Clearing a locale drops its map, so the next lookup fetches it again.
 */
package com.galrivio.ap.components.rule_engine.converter.message;

import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.WebRequest;

/**
 * Reads the rule engine's texts (category RuleEngine, no sub-category) through the i18n service
 * and keeps them per locale until clearRuleLocalizedMessageMap is called for that locale.
 */
@Component
public class RuleLocalizedMessageConverter implements IRuleLocalizedMessageConverter {

    private static final Logger LOG = LoggerFactory.getLogger(RuleLocalizedMessageConverter.class);

    private static final String CATEGORY = "RuleEngine";
    private static final String SUB_CATEGORY = "";

    /**
     * Keyed by the normalized locale; each value is the map the retrieve service returned, kept as
     * it is.
     */
    private final Map<String, Map<String, String>> messagesByLocale = new ConcurrentHashMap<>();

    @Autowired
    private IApI18nL10NSickI18NRetrieveService retrieveService;

    @Override
    public String getLocalizedMessage(WebRequest request, String key) {
        String locale = request.getParameter("locale");
        // An empty or whitespace-only parameter counts as absent, so Accept-Language is used
        // instead; if that is null too, normalize turns null into the default locale.
        if (!StringUtils.hasText(locale)) {
            Locale requestLocale = request.getLocale();
            // Locale.toString gives the underscore form, e.g. Locale.US becomes "en_US", which
            // matches the normalized cache keys.
            locale = requestLocale == null ? null : requestLocale.toString();
        }
        return getRuleLocalizedMessage(locale, key);
    }

    @Override
    public String getRuleLocalizedMessage(String locale, String key) {
        // A null key returns null before any fetch, so no locale map is loaded for it.
        if (key == null) {
            return null;
        }
        String normalizedLocale = normalize(locale);
        String text = messages(normalizedLocale).get(key);
        // Blank text counts as missing. The second lookup is skipped when the locale already is
        // the default, because it would repeat the first.
        if (!StringUtils.hasText(text) && !RuleConstants.DEFAULT_LOCALIZED_LOCALE.equals(normalizedLocale)) {
            text = messages(RuleConstants.DEFAULT_LOCALIZED_LOCALE).get(key);
        }
        if (!StringUtils.hasText(text)) {
            LOG.debug("No text for message key {} in locale {}", key, normalizedLocale);
            // Returning the key means callers never get null for a non-null key: a key K found in
            // neither map comes back as K.
            return key;
        }
        return text;
    }

    @Override
    public String getRuleLocalizedMessage(String locale, String key, Object[] args) {
        String text = getRuleLocalizedMessage(locale, key);
        // A null key gives null here, and null args leave the looked-up text as it is.
        if (text == null || args == null) {
            return text;
        }
        for (int i = 0; i < args.length; i++) {
            // Each index is replaced everywhere it appears, in index order; e.g. "{0} of {1}" with
            // args [3, 5] gives "3 of 5". A null arg becomes "null", and placeholders past
            // args.length stay as literal text.
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    @Override
    public void clearRuleLocalizedMessageMap(String locale) {
        // Normalized the same way as lookups, so "en-US" clears the map stored under "en_US", and
        // a null locale clears the default locale's map.
        messagesByLocale.remove(normalize(locale));
    }

    private Map<String, String> messages(String locale) {
        Map<String, String> messages = messagesByLocale.get(locale);
        if (messages != null) {
            return messages;
        }
        try {
            messages = retrieveService.retrieveMessages(locale, CATEGORY, SUB_CATEGORY);
        } catch (ApI18nL10NInvalidDataException e) {
            // Not kept, so the next lookup tries again.
            LOG.warn("Could not read the rule engine messages of locale {}: {}", locale, e.getMessage());
            return Collections.emptyMap();
        }
        // Only a successful fetch is cached. A null map from the service would make
        // ConcurrentHashMap.put throw NullPointerException.
        messagesByLocale.put(locale, messages);
        return messages;
    }

    /**
     * A missing locale is en_US; en-US is written en_US, as the message files have it.
     */
    private static String normalize(String locale) {
        if (!StringUtils.hasText(locale)) {
            return RuleConstants.DEFAULT_LOCALIZED_LOCALE;
        }
        // Only trimming and the dash swap happen; case is kept, so "EN-us" becomes "EN_us" and
        // gets its own cache entry.
        return locale.trim().replace('-', '_');
    }
}
