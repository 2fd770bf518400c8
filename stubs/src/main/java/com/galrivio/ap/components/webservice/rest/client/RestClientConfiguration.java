// Stands in for the maker's REST client library (com.galrivio.ap.components.webservice): hands out
// one RestTemplate for calls to other hosts (declared as a bean in ap.services.configuration).
package com.galrivio.ap.components.webservice.rest.client;

import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

public class RestClientConfiguration {

    private final RestTemplate restTemplate = new RestTemplate();

    public RestOperations restOperations() {
        return restTemplate;
    }
}
