// Stands in for the maker's login module (sign-in host, not rebuilt): the one token store and token
// services that the authorization server issues from, the program's resource server checks against
// (ResourceServerConfig picks up the single ResourceServerTokenServices bean), and /oauth/check_token
// answers from. Tokens live in memory: a restart signs everybody out.
package com.galrivio.ap.components.loginmodule.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.DefaultAuthenticationKeyGenerator;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.InMemoryTokenStore;

@Configuration
public class ApLoginTokenConfig {

    /** Request parameter naming the facility that a trusted-application token is for. */
    public static final String TRUSTED_APP_URL = "trusted_app_url";

    static final int ACCESS_TOKEN_VALIDITY_SECONDS = 12 * 60 * 60;

    @Bean
    public TokenStore loginModuleTokenStore() {
        InMemoryTokenStore tokenStore = new InMemoryTokenStore();
        tokenStore.setAuthenticationKeyGenerator(new TrustedApplicationKeyGenerator());
        return tokenStore;
    }

    @Bean
    public DefaultTokenServices loginModuleTokenServices(TokenStore loginModuleTokenStore) {
        DefaultTokenServices tokenServices = new DefaultTokenServices();
        tokenServices.setTokenStore(loginModuleTokenStore);
        tokenServices.setSupportRefreshToken(true);
        tokenServices.setAccessTokenValiditySeconds(ACCESS_TOKEN_VALIDITY_SECONDS);
        return tokenServices;
    }

    /**
     * A user's token for a facility is kept apart from the user's own token (otherwise the store
     * would hand back the same one, and a sign-out would revoke both).
     */
    static class TrustedApplicationKeyGenerator extends DefaultAuthenticationKeyGenerator {

        @Override
        public String extractKey(OAuth2Authentication authentication) {
            String key = super.extractKey(authentication);
            String trustedAppUrl = authentication.getOAuth2Request().getRequestParameters().get(TRUSTED_APP_URL);
            if (trustedAppUrl == null) {
                return key;
            }
            Map<String, String> values = new LinkedHashMap<>();
            values.put("key", key);
            values.put(TRUSTED_APP_URL, trustedAppUrl);
            return generateKey(values);
        }
    }
}
