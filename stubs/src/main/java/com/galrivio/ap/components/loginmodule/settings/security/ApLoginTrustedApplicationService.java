// Stands in for the maker's login module (sign-in host, not rebuilt): tokens with which this server
// calls a facility ("trusted application") on a user's behalf. They come from the same token store
// as the users' own tokens (one per user, client and facility URL); the facility checks them with
// GET {this server}/oauth/check_token?token=..
package com.galrivio.ap.components.loginmodule.settings.security;

import com.galrivio.ap.components.loginmodule.config.ApLoginTokenConfig;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginTrustedApplicationToken;

import java.util.HashMap;
import java.util.Map;

import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.stereotype.Service;

@Service
public class ApLoginTrustedApplicationService {

    private final TokenStore tokenStore;

    private final DefaultTokenServices tokenServices;

    public ApLoginTrustedApplicationService(TokenStore loginModuleTokenStore,
            DefaultTokenServices loginModuleTokenServices) {
        this.tokenStore = loginModuleTokenStore;
        this.tokenServices = loginModuleTokenServices;
    }

    /** A token for the facility, on behalf of the user whose token the request object carries. */
    public OAuth2AccessToken launchTrustedApplication(String facilityUrl,
            ApLoginTrustedApplicationToken requestObject) {
        OAuth2Authentication caller = requestObject == null || requestObject.getAccessToken() == null ? null
                : tokenStore.readAuthentication(requestObject.getAccessToken());
        if (caller == null) {
            throw new InvalidTokenException("The caller's token is not known");
        }
        return createTrustedApplicationToken(caller, requestObject.getClientId(), facilityUrl);
    }

    /** A token for the facility on behalf of the signed-in caller. */
    public OAuth2AccessToken createTrustedApplicationToken(OAuth2Authentication caller, String clientId,
            String facilityUrl) {
        OAuth2Request callerRequest = caller.getOAuth2Request();
        String client = clientId == null ? callerRequest.getClientId() : clientId;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("client_id", client);
        parameters.put(ApLoginTokenConfig.TRUSTED_APP_URL, facilityUrl);
        OAuth2Request request = new OAuth2Request(parameters, client, callerRequest.getAuthorities(), true,
                callerRequest.getScope(), callerRequest.getResourceIds(), null, null, null);
        return tokenServices.createAccessToken(new OAuth2Authentication(request, caller.getUserAuthentication()));
    }
}
