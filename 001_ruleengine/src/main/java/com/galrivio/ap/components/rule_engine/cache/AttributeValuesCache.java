/*
 * Keeps five lists of lookup values, each read from its own repository, in one static map under
 * fixed string keys, so every instance shares the same entries. At startup Spring calls
 * loadAttributeValuesCache, which removes each key and then has loadAttributeValues clear the map
 * and refill all five entries under a shared lock. Callers read the values through
 * getAttributeValues, which hands out the live map rather than a copy, so any change a caller
 * makes acts on the cache itself.
 */
package com.galrivio.ap.components.rule_engine.cache;

import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseCustomValuesEntity;
import com.galrivio.ap.components.rule_engine.repository.IFrequencyRepository;
import com.galrivio.ap.components.rule_engine.repository.ILevelRepository;
import com.galrivio.ap.components.rule_engine.repository.INotificationTypeRepository;
import com.galrivio.ap.components.rule_engine.repository.ISeverityRepository;
import com.galrivio.ap.components.rule_engine.repository.ITimingRepository;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AttributeValuesCache implements IAttributeValuesCache {

	/**
	 * Static like the map, so all instances share one lock; only the clear-and-refill and the key
	 * removal take it, while reads of the map do not.
	 */
	private static final Object lock = new Object();
	
	private static ConcurrentHashMap<String, List<? extends BaseCustomValuesEntity>> attributeValuesCacheMap = new ConcurrentHashMap<>();

	@Autowired
	private INotificationTypeRepository notificationTypeRepository;

	@Autowired
	private IFrequencyRepository frequencyRepository;

	@Autowired
	private ISeverityRepository severityRepository;

	@Autowired
	private ILevelRepository levelRepository;

	@Autowired
	private ITimingRepository timingRepository;

	@Override
	public ConcurrentHashMap<String, List<? extends BaseCustomValuesEntity>> getAttributeValues() {
		return attributeValuesCacheMap;
	}

	@PostConstruct
	public void loadAttributeValuesCache() {

		refreshAttributeValues("notificationTypeKey");
		refreshAttributeValues("frequencyKey");
		refreshAttributeValues("severityKey");
		refreshAttributeValues("levelKey");
		refreshAttributeValues("timingKey");
		loadAttributeValues();

	}

	private void loadAttributeValues() {
		synchronized(lock)
		{
			// The clear and all five puts sit in one synchronized block, so two loads cannot
			// interleave their writes.
			attributeValuesCacheMap.clear();
			
			attributeValuesCacheMap.put("notificationTypeKey",
					notificationTypeRepository.findAll());
			// Frequencies come from getAllFrequencies rather than findAll, so this entry holds
			// whatever that query selects.
			attributeValuesCacheMap.put("frequencyKey", frequencyRepository.getAllFrequencies());
			attributeValuesCacheMap.put("severityKey", severityRepository.findAll());
			attributeValuesCacheMap.put("levelKey", levelRepository.findAll());
			attributeValuesCacheMap.put("timingKey", timingRepository.findAll());
		}
		

	}

	private void refreshAttributeValues(String key) {
		// The key is checked before the lock and again inside it; an absent key is left alone.
		if (attributeValuesCacheMap.containsKey(key)) {
			synchronized(lock)
			{
				if (attributeValuesCacheMap.containsKey(key)) {
					attributeValuesCacheMap.remove(key);
				}
			}
		}

	}

}
