// Stands in for the maker's login module (sign-in host, not rebuilt): its own data source over the
// database named in config/loginModuleConfig.properties, the "schemaUpdater" that runs the login
// schema and seed scripts on every start, and its own (non-primary) entity manager factory and
// transaction manager for the login repositories.
package com.galrivio.ap.components.loginmodule.config;

import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.zaxxer.hikari.HikariDataSource;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableJpaRepositories(basePackages = "com.galrivio.ap.components.loginmodule.repository",
        entityManagerFactoryRef = ApLoginDataSourceConfig.ENTITY_MANAGER,
        transactionManagerRef = ApLoginDataSourceConfig.TRANSACTION_MANAGER)
public class ApLoginDataSourceConfig {

    public static final String DATA_SOURCE = "loginModuleComponentDataSource";

    public static final String ENTITY_MANAGER = "loginModuleEntityManager";

    public static final String TRANSACTION_MANAGER = "loginModuleTransactionManager";

    private final Environment env;

    public ApLoginDataSourceConfig(Environment env) {
        this.env = env;
    }

    @Bean(name = DATA_SOURCE)
    public DataSource loginModuleComponentDataSource() {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setPoolName("loginModule");
        dataSource.setDriverClassName(env.getRequiredProperty("loginModule.db.driver"));
        dataSource.setJdbcUrl(env.getRequiredProperty("loginModule.db.url"));
        dataSource.setUsername(env.getRequiredProperty("loginModule.db.username"));
        dataSource.setPassword(new RSADecryptor().rsaDecrypt(env.getRequiredProperty("loginModule.db.password")));
        return dataSource;
    }

    /** Tables, then the seed; both scripts may run again (CREATE TABLE IF NOT EXISTS, INSERT IGNORE). */
    @Bean(name = "schemaUpdater")
    public DataSourceInitializer schemaUpdater(@Qualifier(DATA_SOURCE) DataSource dataSource) {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(
                new ClassPathResource(env.getRequiredProperty("loginModule.db.schema")),
                new ClassPathResource(env.getRequiredProperty("loginModule.db.data")));
        DataSourceInitializer initializer = new DataSourceInitializer();
        initializer.setDataSource(dataSource);
        initializer.setDatabasePopulator(populator);
        return initializer;
    }

    @Bean(name = ENTITY_MANAGER)
    @DependsOn("schemaUpdater")
    public LocalContainerEntityManagerFactoryBean loginModuleEntityManager(EntityManagerFactoryBuilder builder,
            @Qualifier(DATA_SOURCE) DataSource dataSource) {
        return builder.dataSource(dataSource).packages("com.galrivio.ap.components.loginmodule.model")
                .persistenceUnit("loginModulePU").build();
    }

    @Bean(name = TRANSACTION_MANAGER)
    public PlatformTransactionManager loginModuleTransactionManager(
            @Qualifier(ENTITY_MANAGER) EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
