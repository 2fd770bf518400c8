// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): publishing of requests.
package com.galrivio.ap.services.mqttclient.service;

import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;

public interface IMqttClientBipService {

    /** Publishes payload on topic through client (the value of BIPMqttClientConfiguration.getBipMqttClient()). */
    void publishTopic(int qos, String topic, Object client, String payload, boolean retained)
            throws ClientNotFoundException, EmptyMessegeException, EmptyTopicException;

    /** Requests are sent uncompressed, so this leaves the request as it is. */
    void checkForCompression(BIPServicesMqttRequestDTO request);

    /** True for an absolute http, https, tcp, ssl, ws or wss URL with a host. */
    boolean isValidUrl(String url);
}
