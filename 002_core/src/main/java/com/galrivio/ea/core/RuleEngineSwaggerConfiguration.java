/*
 * Registers a second Swagger 2 Docket that documents the rule engine's notification controllers
 * under their own group. It is separate from the enterprise group, and the metadata for it comes
 * from the constants below.
 */
package com.galrivio.ea.core;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@Configuration
public class RuleEngineSwaggerConfiguration {
	/**
	 * Passed to the builder as the license text, not used as a title.
	 */
	public static final String APPSETTINGS_TEXT = "Notification";
	public static final String TITLE = "EA-Notification";
	public static final String DESCRIPTION = "Set of api to show Notifications ";
	public static final String SWAGGER_API_VERSION = "1.0";
	
	private ApiInfo apiInfo() {
		return new ApiInfoBuilder().title(TITLE).description(DESCRIPTION).license(APPSETTINGS_TEXT)
				.version(SWAGGER_API_VERSION).build();
	}

	/**
	 * The group name must differ from the enterprise Docket's group, because each group name has
	 * to be unique.
	 */
	@Bean
    public Docket notificationSubscribeApi() {
        return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo())
				.groupName("Notification Api")
				.select()
				.apis(RequestHandlerSelectors.basePackage("com.galrivio.ap.components.rule_engine"))
				.build();
    }
}
