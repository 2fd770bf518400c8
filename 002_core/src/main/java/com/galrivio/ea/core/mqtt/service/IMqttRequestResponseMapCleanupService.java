package com.galrivio.ea.core.mqtt.service;

/**
 * Interface to handle cleanup of mqtt map with request and response
 * for the specified requests.
 *
 */
public interface IMqttRequestResponseMapCleanupService {

    /**
     * Method to remove requests whose keys start with the given prefix from the
     * {@link TopicSubscriptionCallBack#getMqttRequestResponseMap()} map
     */
    void cleanupMQTTRequestResponseMapWithKeyPrefix(String keyPrefix);

}
