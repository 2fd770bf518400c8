// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): its own data
// source, entity manager and transaction manager over the database that
// ./config/geolocationmysqldb.properties names (geolocation.db.driver, .url, .username and the
// RSA-encrypted .password). None of them is primary. On every start it runs the schema and seed
// scripts shipped in data/geolocation/ (both can run again without harm).
package com.galrivio.ap.services.geolocation.configuration;

import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.zaxxer.hikari.HikariDataSource;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableJpaRepositories(basePackages = "com.galrivio.ap.services.geolocation.rdbms.repository",
        entityManagerFactoryRef = "geolocationEntityManager", transactionManagerRef = "geolocationTransactionManager")
public class GeolocationDbConfiguration {

    private static final String SCHEMA_SCRIPT = "data/geolocation/geolocation-schema.sql";

    private static final String SEED_SCRIPT = "data/geolocation/geolocation-data.sql";

    @Bean(name = "geolocationDataSource")
    public DataSource geolocationDataSource(Environment env) {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setPoolName("geolocation");
        dataSource.setDriverClassName(env.getRequiredProperty("geolocation.db.driver"));
        dataSource.setJdbcUrl(env.getRequiredProperty("geolocation.db.url"));
        dataSource.setUsername(env.getRequiredProperty("geolocation.db.username"));
        dataSource.setPassword(new RSADecryptor().rsaDecrypt(env.getRequiredProperty("geolocation.db.password")));

        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(new ClassPathResource(SCHEMA_SCRIPT),
                new ClassPathResource(SEED_SCRIPT));
        populator.setSqlScriptEncoding("UTF-8");
        DatabasePopulatorUtils.execute(populator, dataSource);
        return dataSource;
    }

    @Bean(name = "geolocationEntityManager")
    public LocalContainerEntityManagerFactoryBean geolocationEntityManager(EntityManagerFactoryBuilder builder,
            @Qualifier("geolocationDataSource") DataSource dataSource) {
        return builder.dataSource(dataSource).packages("com.galrivio.ap.services.geolocation.rdbms.entity")
                .persistenceUnit("GeolocationPU").build();
    }

    @Bean(name = "geolocationTransactionManager")
    public PlatformTransactionManager geolocationTransactionManager(
            @Qualifier("geolocationEntityManager") EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
