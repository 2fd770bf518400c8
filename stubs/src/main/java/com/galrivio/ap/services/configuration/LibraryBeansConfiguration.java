// Stands in for the maker's configuration library (com.galrivio.ap.services.configuration): declares
// the beans of library types that no component scan reaches.
package com.galrivio.ap.services.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.galrivio.ap.components.webservice.rest.client.RestClientConfiguration;
import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.galrivio.ap.services.i18nl10n.store.LocalizedMessageStore;
import com.galrivio.ap.services.reportgenerator.factory.ReportBuilderFactory;
import com.galrivio.bip.components.i18nl10n.service.ApI18nL10NImportMessageService;
import com.galrivio.bip.components.i18nl10n.service.IApI18nL10NImportMessageService;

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

    @Bean
    public ReportBuilderFactory reportBuilderFactory() {
        return new ReportBuilderFactory();
    }

    @Bean
    public IApI18nL10NImportMessageService apI18nL10NImportMessageService(LocalizedMessageStore localizedMessageStore) {
        return new ApI18nL10NImportMessageService(localizedMessageStore);
    }
}
