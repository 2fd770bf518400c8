/*
 * Starts the Spring Boot application from main, loads settings from property files under ./config
 * and scans service packages from several modules. After the context is up, it fetches the
 * ApplicationStarter bean and calls init. Each outcome is written to both the console and the log:
 * starting, running, or failed. The started context is kept in a static field, and getContext
 * hands it to code outside Spring's injection.
 */
package com.galrivio.ea.core;

import com.galrivio.ea.core.service.starter.ApplicationStarter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.PropertySource;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The com.galrivio.ea.core package is listed explicitly, so this class's own package stays scanned
 * alongside the other modules. The "file:" property sources resolve against the process working
 * directory, and startup fails if any listed file is missing.
 */
@SpringBootApplication
@ComponentScan(basePackages = {
        "com.galrivio.ap.services.configuration",
        "com.galrivio.ap.services.i18nl10n",
        "com.galrivio.ap.services.loginmodule",
        "com.galrivio.ap.services.mqttbroker",
        "com.galrivio.ap.services.mqttclient",
        "com.galrivio.ap.services.filemanager",
        "com.galrivio.ap.services.license",
        "com.galrivio.ap.services.decryption",
        "com.galrivio.ap.services.encryption",
        "com.galrivio.ap.services.geolocation",
        "com.galrivio.ap.services.settings",
        "com.galrivio.ea.core", "com.galrivio.ap.components.rule_engine",
        "com.galrivio.bip.components.influx"
})
@PropertySource({
        "file:./config/application.properties",
        "file:./config/loginModuleConfig.properties",
        "file:./config/mysqldb.properties",
        "file:./config/mqqtBrokerConfig.properties",
        "file:./config/enterprise-messages.properties",
        "file:./config/mqttClientConfig.properties",
        "file:./config/enterprise_logback_config.properties",
        "file:./config/geolocationmysqldb.properties",
        "file:./config/h2db.properties",
        "file:./config/global_settings.properties",
        "file:./config/bip-services.properties",
        "file:./config/email.properties",
        "file:./config/sms.properties",
        "file:./config/influxdb.properties",
        "file:./config/openid.properties",
        "file:./config/report.properties"
})
@EnableAutoConfiguration
@EnableCaching
@EnableScheduling
public class Application {
    private static final Logger LOG = LoggerFactory
            .getLogger(Application.class);

    private static final String STARTING_ENTERPRISE_LOG_MESSAGE = "~~~~~~~~~~~~~~~~~~~~~~~ Starting Enterprise ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~";
    private static final String ENTERPRISE_STARTUP_LOG_MESSAGE = "~~~~~~~~~~~~~~~~~~~ Enterprise is Running ~~~~~~~~~~~~~~~~~~~~~~~~~";
    // Used only when run() or init() throws; it is logged at error level together with the
    // exception.
    private static final String ENTERPRISE_STARTUP_ERRROR_LOG_MESSAGE = "-x-x-x-x-x-x-x-x-x-x-x-x- Enterprise FAILED to startup and ecountered Errors. Contact SICK with logs for technical support -x-x-x-x-x-x-x-x-x-x-x-x-";

    // Assigned only when run() returns normally, so it stays null before startup and stays null if
    // context creation throws.
    private static ConfigurableApplicationContext context;

    public static void main(String[] args) {
        // Logged before the SpringApplication is built, so this line appears even when context
        // creation fails.
        logStartupMessage(STARTING_ENTERPRISE_LOG_MESSAGE, null);
        try {
            SpringApplication app = new SpringApplication(Application.class);
            // Set before run() so the property is in place when the environment is read, which
            // keeps Spring Boot DevTools from restarting the application.
            System.setProperty("spring.devtools.restart.enabled", "false");
            app.setBannerMode(Banner.Mode.OFF);
            // With many packages scanned, two beans may share a name; this lets the later
            // definition replace the earlier one instead of stopping startup.
            app.setAllowBeanDefinitionOverriding(true);
            // Blocks until the context is refreshed; any failure here is caught below and reported
            // as a startup error.
            context = app.run(args);

            // Throws if there is no ApplicationStarter bean or more than one, which also ends in
            // the failure message.
            ApplicationStarter applicationStarter = context
                    .getBean((ApplicationStarter.class));
            // Runs only after every bean is wired. If it throws, the failure is logged, but main
            // does not close the context.
            applicationStarter.init();

            // Log successful statup of system
            logStartupMessage(ENTERPRISE_STARTUP_LOG_MESSAGE, null);

        } catch (Exception e) {
            // Log failure statup of system
            logStartupMessage(ENTERPRISE_STARTUP_ERRROR_LOG_MESSAGE + "{}", e);
        }
    }

    // A null exception selects the info level; a non-null one logs at error level with its stack
    // trace.
    private static void logStartupMessage(final String message,
                                          final Exception e) {
        // All start up messages are also printed to the console
        System.out.println(message);

        if (e == null) {
            LOG.info(message);
        } else {
            LOG.error(message, e);
        }
    }

    // Returns null until main has stored a successfully started context.
    public static final ConfigurableApplicationContext getContext() {
        return context;
    }

}
