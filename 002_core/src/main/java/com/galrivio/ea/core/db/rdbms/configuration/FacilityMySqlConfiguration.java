/*
 * Sets up the primary JPA stack for repositories in the rdbms package: a c3p0 pool configured from
 * the enterprise.db and c3p0 properties, the EnterprisePU entity manager factory and a transaction
 * manager. Building the pool also runs three script stages against it in order: stored procedures,
 * the base schema, then every Release*_*.sql script on the classpath. Once the entity manager
 * exists, a further bean walks the localized-messages directory and imports each CSV file not
 * already recorded as processed, then records it.
 */
package com.galrivio.ea.core.db.rdbms.configuration;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.opencsv.CSVReader;
import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.services.i18nl10n.dto.ApI18nL10NI18nl10nResponseDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NCsvDataValidationException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NHeaderValidationException;
import com.galrivio.bip.components.i18nl10n.service.IApI18nL10NImportMessageService;
import com.galrivio.ea.core.service.ILocalizedMessagesFileStatusService;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.DatabasePopulator;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(entityManagerFactoryRef = "enterpriseEntityManager", transactionManagerRef = "enterpriseTransactionManager", basePackages = { "com.galrivio.ea.core.db.rdbms" })
public class FacilityMySqlConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(FacilityMySqlConfiguration.class);

    @Autowired
    private Environment env;

    @Autowired
    private ResourceLoader resourceLoader;

    @Autowired
    private ILocalizedMessagesFileStatusService localizedMessagesFileStatusService;

    // @Lazy injects a proxy that is resolved on first call, so the import service is only looked
    // up when processFile uses it.
    @Autowired
    @Lazy
    IApI18nL10NImportMessageService apI18nL10NImportMessageService;

    @Bean(name = "enterpriseEntityManager")
    @Primary
    public LocalContainerEntityManagerFactoryBean enterpriseEntityManager(EntityManagerFactoryBuilder builder) throws IOException {

        // The data source comes from the proxied bean method, so this is the same primary
        // singleton, already holding procedures and schema when it returns.
        return builder.dataSource(enterpriseAppDataSource()).packages(new String[] {"com.galrivio.ea.core.db.rdbms" }).persistenceUnit("EnterprisePU")
                .build();
    }

    @Bean(name = "enterpriseTransactionManager")
    @Primary
    public PlatformTransactionManager enterpriseTransactionManager(@Qualifier("enterpriseEntityManager") final EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    @Bean
    @Primary
    public DataSource enterpriseAppDataSource() throws IOException {
        ComboPooledDataSource enterpriseAppDataSource = new ComboPooledDataSource();

        // A PropertyVetoException is only logged; setup continues with no driver class set.
        try {
            enterpriseAppDataSource.setDriverClass(env.getProperty("enterprise.db.driver"));
        } catch (PropertyVetoException e) {
            logger.error("Cannot load enterprise datasource driver {}", e);
        }
        enterpriseAppDataSource.setJdbcUrl(env.getProperty("enterprise.db.url"));
        enterpriseAppDataSource.setUser(env.getProperty("enterprise.db.username"));
        // The property holds the encrypted password; it is passed through rsaDecrypt before it
        // reaches the pool.
        enterpriseAppDataSource.setPassword(new RSADecryptor().rsaDecrypt(env.getProperty("enterprise.db.password")));

        // Each c3p0 value goes through Integer.parseInt, so a missing or non-numeric property
        // throws NumberFormatException and stops bean creation.
        enterpriseAppDataSource.setMinPoolSize(Integer.parseInt(env.getProperty("c3p0.min_size")));
        enterpriseAppDataSource.setMaxPoolSize(Integer.parseInt(env.getProperty("c3p0.max_size")));
        enterpriseAppDataSource.setIdleConnectionTestPeriod(Integer.parseInt(env.getProperty("c3p0.idle_test_period")));
        enterpriseAppDataSource.setMaxIdleTime(Integer.parseInt(env.getProperty("c3p0.timeout")));
        enterpriseAppDataSource.setMaxStatements(Integer.parseInt(env.getProperty("c3p0.max_statements")));
        // With auto-commit on close off, c3p0 rolls back uncommitted work when a connection goes
        // back to the pool.
        enterpriseAppDataSource.setAutoCommitOnClose(false);

        // Order matters: procedures first, then the base schema, then the release scripts; each
        // stage fails on error by default, so a failing statement aborts startup.
        storedProceduresInitializer(enterpriseAppDataSource);

        // populate database with schema
        Resource initSchema = new ClassPathResource(env.getProperty("enterprise.db.schema"));
        DatabasePopulator databasePopulator = new ResourceDatabasePopulator(initSchema);
        DatabasePopulatorUtils.execute(databasePopulator, enterpriseAppDataSource);

        schemaUpdater(enterpriseAppDataSource);

        return enterpriseAppDataSource;
    }

    public void storedProceduresInitializer(DataSource dataSource) {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        // Statements are split on / instead of the default semicolon, so semicolons inside
        // procedure bodies stay within one statement.
        resourceDatabasePopulator.setSeparator("/");
        resourceDatabasePopulator.addScript(new ClassPathResource("/data/mysql/stored-procedures.sql"));
        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
        // The initializer is not a managed bean, so afterPropertiesSet is called by hand; it runs
        // the script at once against the given data source.
        dataSourceInitializer.afterPropertiesSet();
    }

    private void schemaUpdater(DataSource dataSource) throws IOException {
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
        // classpath*: gathers matching files from every classpath root, such as Release3_1.sql; if
        // none match, the array is empty and the populator runs nothing.
        Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader).getResources("classpath*:/data/mysql/Release*_*.sql");
        resourceDatabasePopulator.addScripts(scripts);
        DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
        dataSourceInitializer.setDataSource(dataSource);
        dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
        dataSourceInitializer.afterPropertiesSet();

    }

    // Depends on the entity manager so the datasource and schema are initialized before messages are imported
    @Primary
    @Bean
    @DependsOn("enterpriseEntityManager")
    public ResponseEntity<ApI18nL10NI18nl10nResponseDTO> i18nAdditionalServicesDataInitializer() {
        // The response body is an empty DTO; the bean's work is the import done by processFiles.
        ApI18nL10NI18nl10nResponseDTO apI18nL10NI18nl10nResponseDto = new ApI18nL10NI18nl10nResponseDTO();
        Map<String, Boolean> filesMap = null;

        try {
            // If the status lookup throws, filesMap stays null and every CSV found is imported
            // again.
            filesMap = localizedMessagesFileStatusService.getLocalizedMessageFileStatus();
        } catch (BaseException e) {
            logger.warn(e.getMessage(), e);
        }
        processFiles(filesMap);
        return new ResponseEntity<>(apI18nL10NI18nl10nResponseDto, HttpStatus.OK);
    }

    private void processFiles(final Map<String, Boolean> filesMap) {

        // Searches the directory from localized-messages.dir, default ./config/messages, at any
        // depth for names like en.csv; a missing directory raises an IOException that is logged,
        // and nothing is imported.
        try (Stream<Path> messageFiles = Files.find(Paths.get(env.getProperty("localized-messages.dir", "./config/messages")), Integer.MAX_VALUE,
                (path, basicFileAttributes) -> path.toFile().getName().matches(".*.csv"))) {
            if (messageFiles != null) {
                // Files are handled one by one; processFile catches its own failures, so one bad
                // file does not stop the rest.
                messageFiles.forEach(messageFile -> processLocalizationFile(messageFile, filesMap));
            }
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
        }
    }

    private void processLocalizationFile(final Path messageFile, final Map<String, Boolean> filesMap) {
        String fileName = messageFile.getFileName().toString();
        // A file is skipped only when its bare name maps to true: with {en.csv=true,
        // fr.csv=false}, en.csv is skipped while fr.csv and an unlisted de.csv are imported.
        if (!(filesMap != null && filesMap.containsKey(fileName) && filesMap.get(fileName))) {

            processFile(messageFile);
        }
    }

    private void processFile(final Path messageFile) {
        if (logger.isInfoEnabled()) {
            logger.info("Loading Localization file: {}", messageFile.getFileName());
        }
        // Reads the whole file as UTF-8 into memory; every row, the first line included, goes to
        // importMessage as one list.
        try (CSVReader csvReader = new CSVReader(new InputStreamReader(Files.newInputStream(messageFile), "UTF-8"))) {
            final List<String[]> listofMsg = csvReader.readAll();
            apI18nL10NImportMessageService.importMessage(listofMsg);
            // The status is saved only after importMessage returns normally, so a file that failed
            // is tried again on the next start.
            localizedMessagesFileStatusService.saveMessageFileStatus(messageFile.getFileName().toString());
        } catch (IOException | ApI18nL10NCsvDataValidationException | BaseException | ApI18nL10NHeaderValidationException e) {
            // The error log carries only the message; the stack trace goes out at trace level.
            logger.error("Failed to process file {}. Error: {}", messageFile.getFileName(), e.getMessage());
            logger.trace(e.getMessage(), e);
        }
    }
}
