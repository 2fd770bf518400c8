/*
 * Sets up the rule engine's own database stack: a c3p0 connection pool built from properties with
 * an RSA-decrypted password, an entity manager for the rule_engine package on that pool, and a JPA
 * transaction manager that the repositories in the repository package use by bean name. Creating
 * the pool also runs the configured schema and data scripts against it, and a separate initializer
 * then runs a view script once the pool bean exists. The class also scans the rule engine, login,
 * SMTP, SMS and license packages for components.
 */
package com.galrivio.ap.components.rule_engine.config;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.galrivio.ap.decryptor.rsa.RSADecryptor;

import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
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
@EnableJpaRepositories(basePackages = "com.galrivio.ap.components.rule_engine.repository", transactionManagerRef = "ruleEngineTransactionManager", entityManagerFactoryRef = "ruleEngineEntityManager")
@PropertySource(value = { "classpath:ruleEngine.properties" })
@ComponentScan({ "com.galrivio.ap.components.rule_engine", "com.galrivio.ap.components.loginmodule", "com.galrivio.ap.components.smtp", "com.galrivio.ap.components.sms", "com.galrivio.ap.components.license" })
public class RuleEngineConfigBean {

	private static final Logger logger = LoggerFactory.getLogger(RuleEngineConfigBean.class);

	@Autowired
	private Environment env;

	@Autowired
	private ResourceLoader resourceLoader;

	@Autowired
	private RSADecryptor decryptor;

	@Bean(name = "ruleEngineEntityManager")
	public LocalContainerEntityManagerFactoryBean mysqlEntityManagerFactory(EntityManagerFactoryBuilder builder) {

		// The call to ruleEngineComponentDataSource goes through the @Configuration proxy, so the
		// entity manager gets the same pool bean and the init scripts do not run a second time.
		return builder
				.dataSource(ruleEngineComponentDataSource())
				.packages(new String[] { "com.galrivio.ap.components.rule_engine" })
				.persistenceUnit("ruleEngineModuleComponentPU").build();
	}

	@Bean(name = "ruleEngineTransactionManager")
	public PlatformTransactionManager ruleEngineTransactionManager(
			@Qualifier("ruleEngineEntityManager") EntityManagerFactory entityManagerFactory) {

		// Bound to the entity manager factory by qualifier, because the repository setup refers to
		// both of these beans by name.
		return new JpaTransactionManager(entityManagerFactory);
	}

	@Bean(name = "ruleEngineComponentDataSource")
	public DataSource ruleEngineComponentDataSource() {

		ComboPooledDataSource ruleEngineComponentDataSource = new ComboPooledDataSource();
		try {
			// A PropertyVetoException is only logged, and the method carries on building the pool.
			ruleEngineComponentDataSource.setDriverClass(env.getProperty("ruleEngineModuleComponent.db.driver"));
		} catch (PropertyVetoException e) {
			logger.error("Cannot load ruleEngine datasource driver {}", e);
		}
		ruleEngineComponentDataSource.setJdbcUrl(env.getProperty("ruleEngineModuleComponent.db.url"));
		ruleEngineComponentDataSource.setUser(env.getProperty("ruleEngineModuleComponent.db.username"));
		// The property holds the password in RSA-encrypted form; the decryptor turns it into plain
		// text before it reaches the pool.
		ruleEngineComponentDataSource
				.setPassword(decryptor.rsaDecrypt(env.getProperty("ruleEngineModuleComponent.db.password")));

		// Each pool setting is parsed with Integer.parseInt, so a missing or non-numeric value
		// throws NumberFormatException and stops bean creation.
		ruleEngineComponentDataSource.setMinPoolSize(Integer.parseInt(env.getProperty("c3p0.min_size")));
		ruleEngineComponentDataSource.setMaxPoolSize(Integer.parseInt(env.getProperty("c3p0.max_size")));
		ruleEngineComponentDataSource
				.setIdleConnectionTestPeriod(Integer.parseInt(env.getProperty("c3p0.idle_test_period")));
		// c3p0 counts both maxIdleTime and idleConnectionTestPeriod in seconds.
		ruleEngineComponentDataSource.setMaxIdleTime(Integer.parseInt(env.getProperty("c3p0.timeout")));
		ruleEngineComponentDataSource.setMaxStatements(Integer.parseInt(env.getProperty("c3p0.max_statements")));
		// With auto-commit on close turned off, c3p0 rolls back uncommitted work when a connection
		// is closed.
		ruleEngineComponentDataSource.setAutoCommitOnClose(false);

		Resource initSchema = new ClassPathResource(env.getProperty("ruleEngineModuleComponent.db.schema"));
		Resource initData = new ClassPathResource(env.getProperty("ruleEngineModuleComponent.db.data"));
		// The schema script runs before the data script each time this bean is created; by default
		// the populator stops at the first failing statement, which fails startup.
		DatabasePopulator databasePopulator = new ResourceDatabasePopulator(initSchema,  initData);
		DatabasePopulatorUtils.execute(databasePopulator, ruleEngineComponentDataSource);
		return ruleEngineComponentDataSource;
	}


	// DependsOn makes the pool, and with it the schema and data scripts, exist before this
	// initializer runs the view script; a classpath* pattern with no match gives an empty array,
	// and then no script runs.
	@Bean
	@DependsOn("ruleEngineComponentDataSource")
	public DataSourceInitializer reportSchemaUpdater(@Qualifier("ruleEngineComponentDataSource") DataSource dataSource)
			throws IOException {
		ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/data/mysql/ruleEngine/notificationView-ruleEngine.sql");
		resourceDatabasePopulator.addScripts(scripts);
		DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

}
