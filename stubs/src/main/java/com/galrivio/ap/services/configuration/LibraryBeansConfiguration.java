// Stands in for the maker's configuration library (com.galrivio.ap.services.configuration): declares
// the beans of library types that no component scan reaches.
package com.galrivio.ap.services.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.galrivio.ap.components.webservice.rest.client.RestClientConfiguration;
import com.galrivio.ap.decryptor.rsa.RSADecryptor;

@Configuration
public class LibraryBeansConfiguration {

    @Bean
    public RSADecryptor rsaDecryptor() {
        return new RSADecryptor();
    }

    @Bean
    public RestClientConfiguration restClientConfiguration() {
        return new RestClientConfiguration();
    }
}
