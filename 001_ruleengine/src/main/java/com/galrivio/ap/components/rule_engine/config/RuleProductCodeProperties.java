/*
 * Spring Boot binds each property under product.code into the code map, so product.code.alpha=X
 * gives key alpha and value X; the map stays null when no such property is bound.
 */
package com.galrivio.ap.components.rule_engine.config;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "product")
public class RuleProductCodeProperties implements IRuleProductCodeProperties {
	
	private Map<String, String> code;

    @Override
	public Map<String, String> getCode() {
        return code;
    }

    @Override
	public void setCode(Map<String, String> code) {
        this.code = code;
    }
}
