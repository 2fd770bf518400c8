/*
 * A read-only contract for database connection, keyspace, entity package and connection pool
 * settings. In this code PartitionUtils gets it injected and reads only getKeyspace.
 */
package com.galrivio.ea.core.hibernate.partition;

import org.springframework.stereotype.Component;

@Component
public interface IDatabaseProperties {

	public String getDriver();

	public String getPassword();

	public String getPort();

	public String getEndpoint();

	public String getUsername();

	public String getKeyspace();

	public String getPackageToScan();	
	
	public Integer getConnPoolMaxSize();

    public Integer getConnPoolMinSize();

    public Integer getConnPoolTimeoutPeriod();

    public Integer getIdleConnectionTestPeriod();

    public Integer getMaxStatements();
}
