// Stands in for the maker's login module service (sign-in host, not rebuilt): takes from a request
// what asking for facility tokens needs later on other threads (client id and the caller's token,
// which the program's resource server has read from the request).
package com.galrivio.ap.services.loginmodule.controller.service;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginTrustedApplicationToken;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.stereotype.Service;

@Service
public class ApLoginInterApplicationAuthService {

    public ApLoginTrustedApplicationToken getEncryptedRequestObject(HttpServletRequest request, String clientId) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        String callerToken = authentication != null && authentication.getDetails() instanceof OAuth2AuthenticationDetails
                ? ((OAuth2AuthenticationDetails) authentication.getDetails()).getTokenValue() : null;
        return new ApLoginTrustedApplicationToken(clientId, callerToken);
    }
}
