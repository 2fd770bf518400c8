// Stands in for the maker's login module service (sign-in host, not rebuilt): the endpoints of the
// login module that the program calls on this server: a token for a facility and sign-out; the
// host's deletion of a user group (which calls the rule engine's hook); and /oauth/check_token for GET as well as POST (the authorization server's own answers POST only; a
// mapping here shadows it, so this one takes both), with which the facilities check their tokens.
package com.galrivio.ap.services.loginmodule.controller;

import com.galrivio.ap.components.loginmodule.service.IApLoginGroupService;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginEntityNotFoundException;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginTrustedApplicationService;
import com.galrivio.ap.services.loginmodule.dto.ApLoginResponseDTO;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.security.oauth2.provider.endpoint.CheckTokenEndpoint;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApLoginController {

    private final ApLoginTrustedApplicationService trustedApplicationService;

    private final DefaultTokenServices loginModuleTokenServices;

    private final CheckTokenEndpoint checkTokenEndpoint;

    private final IApLoginGroupService groupService;

    public ApLoginController(ApLoginTrustedApplicationService trustedApplicationService,
            DefaultTokenServices loginModuleTokenServices, CheckTokenEndpoint checkTokenEndpoint,
            IApLoginGroupService groupService) {
        this.trustedApplicationService = trustedApplicationService;
        this.loginModuleTokenServices = loginModuleTokenServices;
        this.checkTokenEndpoint = checkTokenEndpoint;
        this.groupService = groupService;
    }

    /** What POST /oauth/check_token answers: the token's user, authorities, client, scope, expiry. */
    @RequestMapping(value = "/oauth/check_token", method = { RequestMethod.GET, RequestMethod.POST })
    public ResponseEntity<Map<String, ?>> checkToken(@RequestParam("token") String token) {
        try {
            return new ResponseEntity<>(checkTokenEndpoint.checkToken(token), HttpStatus.OK);
        } catch (InvalidTokenException e) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("error", e.getOAuth2ErrorCode());
            error.put("error_description", e.getMessage());
            return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
        }
    }

    /** data.access_token is a token for the facility at trusted_app_url, on the caller's behalf. */
    @GetMapping("/api/v1/token/logintrustedapplication")
    public ResponseEntity<ApLoginResponseDTO> loginTrustedApplication(Authentication authentication,
            @RequestParam("client_id") String clientId, @RequestParam("trusted_app_url") String trustedAppUrl) {
        if (!(authentication instanceof OAuth2Authentication)) {
            return new ResponseEntity<>(new ApLoginResponseDTO(null, "UNAUTHORIZED", HttpStatus.UNAUTHORIZED),
                    HttpStatus.UNAUTHORIZED);
        }
        OAuth2AccessToken token = trustedApplicationService
                .createTrustedApplicationToken((OAuth2Authentication) authentication, clientId, trustedAppUrl);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(OAuth2AccessToken.ACCESS_TOKEN, token.getValue());
        data.put(OAuth2AccessToken.TOKEN_TYPE, token.getTokenType());
        data.put(OAuth2AccessToken.EXPIRES_IN, token.getExpiresIn());
        data.put(OAuth2AccessToken.SCOPE, String.join(" ", token.getScope()));
        return new ResponseEntity<>(new ApLoginResponseDTO(data, "SUCCESS", HttpStatus.OK), HttpStatus.OK);
    }

    /** Revokes the caller's token (the program's UserDataCleanFilter runs before this). */
    @RequestMapping(value = "/api/v1/user/logout", method = { RequestMethod.GET, RequestMethod.POST })
    public ResponseEntity<ApLoginResponseDTO> logout(Authentication authentication) {
        if (authentication != null && authentication.getDetails() instanceof OAuth2AuthenticationDetails) {
            loginModuleTokenServices
                    .revokeToken(((OAuth2AuthenticationDetails) authentication.getDetails()).getTokenValue());
        }
        return new ResponseEntity<>(new ApLoginResponseDTO(null, "LOGOUT_SUCCESS", HttpStatus.OK), HttpStatus.OK);
    }

    /** The host's deletion of a user group; the group service calls the rule engine's hook. */
    @DeleteMapping("/api/v1/usergroup/{groupId}")
    @PreAuthorize("hasAuthority('FULL_ACCESS')")
    public ResponseEntity<ApLoginResponseDTO> deleteGroup(@PathVariable("groupId") long groupId) {
        try {
            groupService.deleteGroup(groupId);
        } catch (ApLoginEntityNotFoundException e) {
            return new ResponseEntity<>(new ApLoginResponseDTO(null, e.getMessage(), HttpStatus.NOT_FOUND),
                    HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity<>(new ApLoginResponseDTO(null, "GROUP_DELETED", HttpStatus.OK), HttpStatus.OK);
    }
}
