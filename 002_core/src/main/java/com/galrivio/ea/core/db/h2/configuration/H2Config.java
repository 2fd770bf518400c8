/*
 * Builds a separate JPA stack for search data: a c3p0 pool configured from the spring.datasource
 * properties, an entity manager factory for the searchCache unit over SearchDataEntity's package,
 * and a JPA transaction manager over that factory. Creating the pool also runs the schema script
 * named by h2.db.schema. isCacheCreated records whether that setup finished.
 */
package com.galrivio.ea.core.db.h2.configuration;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;

import java.beans.PropertyVetoException;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.init.DatabasePopulator;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Repositories under com.galrivio.ea.core.db.h2 are bound here to cacheEntityManager, separate from
 * the MySQL-bound rdbms package.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(entityManagerFactoryRef = "cacheEntityManager", transactionManagerRef = "enterpriseChacheTransactionManager", basePackages = { "com.galrivio.ea.core.db.h2" })
public class H2Config {

    private static final Logger logger = LoggerFactory.getLogger(H2Config.class);

    @Autowired
    private Environment env;

    // Written only by enterpriseAppInMemoryDataSource: true once the schema script has run, false
    // after a driver or script failure, and false by default before that bean exists.
    private boolean isCacheCreated;

    public boolean isCacheCreated() {
        return isCacheCreated;
    }

    private void setCacheCreated(boolean cacheCreated) {
        isCacheCreated = cacheCreated;
    }

    @Bean(name = "cacheEntityManager")
    public LocalContainerEntityManagerFactoryBean enterpriseEntityManager(EntityManagerFactoryBuilder builder) {
        // The call goes through the configuration proxy, so it returns the same singleton data
        // source bean rather than building a second pool.
        return builder.dataSource(enterpriseAppInMemoryDataSource()).packages(SearchDataEntity.class).persistenceUnit("searchCache").build();
    }

    @Bean(name = "enterpriseChacheTransactionManager")
    public PlatformTransactionManager enterpriseTransactionManager(@Qualifier("cacheEntityManager") final EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    @Bean
    public DataSource enterpriseAppInMemoryDataSource() {

        ComboPooledDataSource enterpriseAppInMemDataSource = new ComboPooledDataSource();

        logger.info("Setting up Cache for Search Data...");
        try {

            // setDriverClass is the only call in this block that throws PropertyVetoException,
            // which is caught below.
            enterpriseAppInMemDataSource.setDriverClass(env.getProperty("spring.datasource.driver-class-name"));
            enterpriseAppInMemDataSource.setJdbcUrl(env.getProperty("spring.datasource.url"));
            enterpriseAppInMemDataSource.setUser(env.getProperty("spring.datasource.username"));
            enterpriseAppInMemDataSource.setPassword(env.getProperty("spring.datasource.password"));

            // populate database with schema
            Resource initSchema = new ClassPathResource(env.getProperty("h2.db.schema"));
            DatabasePopulator databasePopulator = new ResourceDatabasePopulator(initSchema);
            // Runs the script now on a connection from this pool; a failing statement comes out as
            // a DataAccessException, which is caught below.
            DatabasePopulatorUtils.execute(databasePopulator, enterpriseAppInMemDataSource);

            setCacheCreated(true);
            logger.info("Cache setup for Search Data successful.");

        } catch (PropertyVetoException | DataAccessException e) {
            // Only these two exception types are handled; the pool is still returned, so the
            // context keeps starting and the failure shows only in this log and isCacheCreated.
            logger.error("Error settingup In-Memory datasource {}, falling back to MySql", e);
            setCacheCreated(false);

        }
        return enterpriseAppInMemDataSource;
    }
}
