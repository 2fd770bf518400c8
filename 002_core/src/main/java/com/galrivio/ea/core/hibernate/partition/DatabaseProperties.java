/*
 * A Spring component whose fields Spring fills from database, entity-manager and c3p0 properties
 * when it creates the bean, and which exposes them read-only through IDatabaseProperties. The c3p0
 * values are converted to Integer during injection, so a non-numeric property value stops the bean
 * from being created. The port is kept as a String, as written in the configuration. The getters
 * only return the injected values and do no checking or defaulting.
 */
package com.galrivio.ea.core.hibernate.partition;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DatabaseProperties implements IDatabaseProperties {

	@Value("${database.driver}")
	private String driver;

	@Value("${database.password}")
	private String password;

	@Value("${database.port}")
	private String port;

	@Value("${database.endpoint}")
	private String endpoint;

	@Value("${database.username}")
	private String username;

	@Value("${database.keyspace}")
	private String keyspace;

	@Value("${entitymanager.packagesToScan}")
	private String packageToScan;

	/**
	 * The five c3p0 values set the size limits, timeout, idle test period and statement limit for
	 * the connection pool.
	 */
	@Value("${c3p0.max_size}")
	private Integer connPoolMaxSize;

	@Value("${c3p0.min_size}")
	private Integer connPoolMinSize;

	@Value("${c3p0.timeout}")
	private Integer connPoolTimeoutPeriod;

	@Value("${c3p0.idle_test_period}")
	private Integer idleConnectionTestPeriod;

	@Value("${c3p0.max_statements}")
	private Integer maxStatements;


	/**
	 * Used only by init to log that injection has finished.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseProperties.class);

	@Override
	public String getDriver() {
		return driver;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getPort() {
		return port;
	}

	@Override
	public String getEndpoint() {
		return endpoint;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getKeyspace() {
		return keyspace;
	}

	@Override
	public String getPackageToScan() {
		return packageToScan;
	}

	@Override
	public Integer getConnPoolMaxSize() {
		return connPoolMaxSize;
	}

	@Override
	public Integer getConnPoolMinSize() {
		return connPoolMinSize;
	}

	@Override
	public Integer getConnPoolTimeoutPeriod() {
		return connPoolTimeoutPeriod;
	}

	@Override
	public Integer getIdleConnectionTestPeriod() {
		return idleConnectionTestPeriod;
	}

	@Override
	public Integer getMaxStatements() {
		return maxStatements;
	}

	@PostConstruct
	public void init() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Hibernate Properties Initialized");
		}

	}

}
