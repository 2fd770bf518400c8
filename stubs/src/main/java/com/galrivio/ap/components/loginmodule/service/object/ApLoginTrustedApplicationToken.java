// Stands in for the maker's login module (sign-in host, not rebuilt): what a request for facility
// tokens carries from the request thread to the threads that ask for them: the client id and the
// caller's own access token. Nothing is encrypted in this stand-in.
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginTrustedApplicationToken {

    private final String clientId;

    private final String accessToken;

    public ApLoginTrustedApplicationToken(String clientId, String accessToken) {
        this.clientId = clientId;
        this.accessToken = accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
