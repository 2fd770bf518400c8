// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): subscribes to the
// response and heartbeat topics (MQTT/RESPONSE, MQTT/HEARTBEAT) and keeps what arrives in two static,
// thread-safe maps: the answers per requestId, and the latest heartbeat per deploymentId (always a
// ProductDataStatus, acquiredTime = receipt).
package com.galrivio.ap.services.mqttclient.rest.contract.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.services.mqttclient.dto.HeartBeatMessageData;
import com.galrivio.ap.services.mqttclient.dto.ProductDataStatus;
import com.galrivio.ap.services.mqttclient.rest.contract.dto.BIPServicesMqttResponseDTO;

import org.eclipse.paho.client.mqttv3.IMqttClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopicSubscriptionCallBack implements MqttCallback {

    private static final Logger LOG = LoggerFactory.getLogger(TopicSubscriptionCallBack.class);

    private static final String RESPONSE_TOPIC = "MQTT/RESPONSE";
    private static final String HEARTBEAT_TOPIC = "MQTT/HEARTBEAT";

    private static final Map<String, List<BIPServicesMqttResponseDTO>> MQTT_REQUEST_RESPONSE_MAP = new ConcurrentHashMap<>();

    private static final Map<String, HeartBeatMessageData> FACILITY_HEARTBEAT_MAP = new ConcurrentHashMap<>();

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final int qos;

    public TopicSubscriptionCallBack(int qos) {
        this.qos = qos;
    }

    public static Map<String, List<BIPServicesMqttResponseDTO>> getMqttRequestResponseMap() {
        return MQTT_REQUEST_RESPONSE_MAP;
    }

    public static Map<String, HeartBeatMessageData> getFacilityHeartbeatMap() {
        return FACILITY_HEARTBEAT_MAP;
    }

    /** Subscribes the (just connected) client to both topics. */
    public void subscribe(IMqttClient client) throws MqttException {
        client.subscribe(new String[] { RESPONSE_TOPIC, HEARTBEAT_TOPIC }, new int[] { qos, qos });
        LOG.info("Subscribed to {} and {}", RESPONSE_TOPIC, HEARTBEAT_TOPIC);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // An exception here would make Paho drop the connection, so every failure is only logged.
        try {
            if (RESPONSE_TOPIC.equals(topic)) {
                BIPServicesMqttResponseDTO response = mapper.readValue(message.getPayload(), BIPServicesMqttResponseDTO.class);
                if (response.getRequestId() != null) {
                    MQTT_REQUEST_RESPONSE_MAP
                            .computeIfAbsent(response.getRequestId(), id -> Collections.synchronizedList(new ArrayList<>()))
                            .add(response);
                }
            } else if (HEARTBEAT_TOPIC.equals(topic)) {
                ProductDataStatus heartbeat = mapper.readValue(message.getPayload(), ProductDataStatus.class);
                if (heartbeat.getDeploymentId() != null) {
                    heartbeat.setAcquiredTime(System.currentTimeMillis());
                    FACILITY_HEARTBEAT_MAP.put(heartbeat.getDeploymentId(), heartbeat);
                }
            }
        } catch (Exception e) {
            LOG.warn("Unreadable message on {}: {}", topic, e.getMessage());
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        LOG.warn("MQTT connection lost: {}", cause == null ? "" : cause.getMessage());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // publishTopic waits for delivery itself
    }
}
