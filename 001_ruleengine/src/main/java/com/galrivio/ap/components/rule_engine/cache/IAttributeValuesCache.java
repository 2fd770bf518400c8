/*
 * Exposes the lookup-value map keyed by attribute name, each value being a list of custom-value
 * entities.
 */
package com.galrivio.ap.components.rule_engine.cache;

import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseCustomValuesEntity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IAttributeValuesCache {

	ConcurrentHashMap<String, List<? extends BaseCustomValuesEntity>> getAttributeValues();

}
