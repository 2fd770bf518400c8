/*
 * Registers a Swagger 2 Docket bean that documents the REST controllers of this module under its
 * own group. It uses title, description, license text and version taken from the constants below.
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
public class EnterpriseSwaggerConfig {
	public static final String LICENSE_TEXT = "License terms";
	public static final String TITLE = "SICK-Enterprise Application";
	public static final String DESCRIPTION = "Set of Api for mock services, facility group, facility";
	public static final String SWAGGER_API_VERSION = "1.0";
	
	/**
	 * Builds a new ApiInfo on each call; only enterpriseApi uses it, to set the metadata shown for
	 * this group.
	 */
	private ApiInfo apiInfo() {
		return new ApiInfoBuilder().title(TITLE).description(DESCRIPTION).license(LICENSE_TEXT)
				.version(SWAGGER_API_VERSION).build();
	}

	/**
	 * Documents only controllers under com.galrivio.ea.core.controller. The group name must differ
	 * from the other Docket beans, because springfox needs each group name to be unique.
	 */
	@Bean
    public Docket enterpriseApi() {
        return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo())
				.groupName("Enterprise Application")
				.select()
				.apis(RequestHandlerSelectors.basePackage("com.galrivio.ea.core.controller"))
				.build();
    }
}
