// Stands in for the maker's services configuration (com.galrivio.ap.services.configuration): beans
// of the replacements whose packages the program does not scan.
package com.galrivio.ap.services.configuration;

import com.galrivio.ap.services.i18nl10n.store.LocalizedMessageStore;
import com.galrivio.ap.services.reportgenerator.factory.ReportBuilderFactory;
import com.galrivio.bip.components.i18nl10n.service.ApI18nL10NImportMessageService;
import com.galrivio.bip.components.i18nl10n.service.IApI18nL10NImportMessageService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ReportAndI18nBeansConfiguration {

    @Bean
    public ReportBuilderFactory reportBuilderFactory() {
        return new ReportBuilderFactory();
    }

    @Bean
    public IApI18nL10NImportMessageService apI18nL10NImportMessageService(LocalizedMessageStore localizedMessageStore) {
        return new ApI18nL10NImportMessageService(localizedMessageStore);
    }
}
