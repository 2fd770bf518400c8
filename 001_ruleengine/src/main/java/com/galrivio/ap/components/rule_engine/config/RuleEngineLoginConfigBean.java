/*
 * Runs the rule scheduler profile data script against the login module's data source, only after
 * the bean named schemaUpdater has been created.
 */
package com.galrivio.ap.components.rule_engine.config;

import java.io.IOException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

@Configuration
public class RuleEngineLoginConfigBean {

	@Autowired
	private ResourceLoader resourceLoader;

	/**
	 * The data source is chosen by qualifier, since other DataSource beans, such as the rule
	 * engine pool, exist in the context.
	 */
	@Bean
	@DependsOn("schemaUpdater")
	public DataSourceInitializer ruleSchedulerSchemaUpdater(
			@Qualifier("loginModuleComponentDataSource") DataSource dataSource) throws IOException {
		ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// The classpath* pattern gathers matching files from every classpath root; when none is
		// found the array is empty and the initializer runs nothing.
		Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/data/mysql/lump/ruleSchedulerProfileData-lump.sql");
		resourceDatabasePopulator.addScripts(scripts);

		DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

}
