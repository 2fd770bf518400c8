// Stands in for the maker's login module service (sign-in host, not rebuilt): takes from a request
// what asking for facility tokens needs later on other threads (client id and the caller's token).
package com.galrivio.ap.services.loginmodule.controller.service;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginTrustedApplicationToken;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.stereotype.Service;

@Service
public class ApLoginInterApplicationAuthService {

    private static final String BEARER = "bearer ";

    public ApLoginTrustedApplicationToken getEncryptedRequestObject(HttpServletRequest request, String clientId) {
        return new ApLoginTrustedApplicationToken(clientId, callerToken(request));
    }

    private static String callerToken(HttpServletRequest request) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.getDetails() instanceof OAuth2AuthenticationDetails) {
            return ((OAuth2AuthenticationDetails) authentication.getDetails()).getTokenValue();
        }
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        if (header != null && header.toLowerCase().startsWith(BEARER)) {
            return header.substring(BEARER.length()).trim();
        }
        return header;
    }
}
