/*
 * Removes every entry whose key starts with a given prefix from the static request-response map
 * held by TopicSubscriptionCallBack, logging each removal and a final count.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MqttRequestResponseMapCleanupService implements IMqttRequestResponseMapCleanupService {

    public static final Logger LOG = LoggerFactory.getLogger(FacilitySearchDataService.class);

    /**
     * Method to remove requests whose keys start with the given prefix from the
     * {@link TopicSubscriptionCallBack#getMqttRequestResponseMap()} map
     */
    @Override
    public void cleanupMQTTRequestResponseMapWithKeyPrefix(String keyPrefix) {
        int cleanupCounter = 0;
        // iterate over a copy of the keys so the map can be modified while looping
        Set<String> keys = new HashSet<>();
        keys.addAll(TopicSubscriptionCallBack.getMqttRequestResponseMap().keySet());
        for (String key : keys) {
            // Plain prefix match: with prefix req-1, keys req-1 and req-1a are removed but req-2
            // stays, and an empty prefix matches every key. Keys added after the copy are not
            // visited.
            if (key.startsWith(keyPrefix)) {
                TopicSubscriptionCallBack.getMqttRequestResponseMap().remove(key);
                LOG.debug("Removing {} key from TopicSubscriptionCallBack.mqttRequestResponseMap", key);
                cleanupCounter++;
            }
        }
        // The info summary is written only when at least one entry was removed.
        if (cleanupCounter > 0) {
            LOG.info("Cleanup done on mqttRequestResponseMap for wanted keys starting with {}. {} entries have been removed", keyPrefix,
                    cleanupCounter);
        }
    }

}
