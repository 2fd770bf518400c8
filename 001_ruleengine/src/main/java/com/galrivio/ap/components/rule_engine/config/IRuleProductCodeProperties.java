/*
 * Gives read and write access to a map of product codes by key.
 */
package com.galrivio.ap.components.rule_engine.config;

import java.util.Map;

public interface IRuleProductCodeProperties {

	public void setCode(Map<String, String> code);

    public Map<String, String> getCode();
}
