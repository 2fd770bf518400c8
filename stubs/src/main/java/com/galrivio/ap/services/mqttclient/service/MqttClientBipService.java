// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): publishes through the
// Paho client and waits for the broker's acknowledgement (QoS 1 and 2).
package com.galrivio.ap.services.mqttclient.service;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;

import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttRequestDTO;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;

import org.eclipse.paho.client.mqttv3.IMqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.springframework.stereotype.Service;

@Service
public class MqttClientBipService implements IMqttClientBipService {

    private static final Set<String> URL_SCHEMES = Set.of("http", "https", "tcp", "ssl", "ws", "wss");

    @Override
    public void publishTopic(int qos, String topic, Object client, String payload, boolean retained)
            throws ClientNotFoundException, EmptyMessegeException, EmptyTopicException {
        if (topic == null || topic.isBlank()) {
            throw new EmptyTopicException("The MQTT topic is empty");
        }
        if (payload == null || payload.isEmpty()) {
            throw new EmptyMessegeException("The MQTT message is empty");
        }
        if (!(client instanceof IMqttClient) || !((IMqttClient) client).isConnected()) {
            throw new ClientNotFoundException("The MQTT client is not connected");
        }
        try {
            ((IMqttClient) client).publish(topic, payload.getBytes(StandardCharsets.UTF_8), qos, retained);
        } catch (MqttException e) {
            throw new ClientNotFoundException("Publishing on " + topic + " failed: " + e.getMessage());
        }
    }

    @Override
    public void checkForCompression(BIPServicesMqttRequestDTO request) {
        // requests go out uncompressed
    }

    @Override
    public boolean isValidUrl(String url) {
        if (url == null || url.isBlank()) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            return uri.getScheme() != null && URL_SCHEMES.contains(uri.getScheme().toLowerCase(Locale.ROOT))
                    && uri.getHost() != null && !uri.getHost().isEmpty();
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
