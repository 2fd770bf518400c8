// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): holds the program's
// Paho client, connected to the broker that MQTT_BROKER_URL names. A check every 5 seconds connects it
// again (and subscribes again) whenever it is not connected, at start and after a loss.
package com.galrivio.ap.services.mqttclient.configuration;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class BIPMqttClientConfiguration {

    private static final Logger LOG = LoggerFactory.getLogger(BIPMqttClientConfiguration.class);

    private final Environment env;

    private MqttClient client;

    private TopicSubscriptionCallBack callBack;

    private ScheduledExecutorService connector;

    private volatile boolean lastAttemptFailed;

    public BIPMqttClientConfiguration(Environment env) {
        this.env = env;
    }

    @PostConstruct
    public void start() throws MqttException {
        String clientId = "enterprise-" + UUID.randomUUID().toString().substring(0, 8);
        client = new MqttClient(env.getRequiredProperty("MQTT_BROKER_URL"), clientId, new MemoryPersistence());
        callBack = new TopicSubscriptionCallBack(Integer.parseInt(env.getRequiredProperty("QUALITY_OF_SERVICE")));
        client.setCallback(callBack);
        connector = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "mqtt-connector");
            thread.setDaemon(true);
            return thread;
        });
        connector.scheduleWithFixedDelay(this::connectIfNeeded, 0, 5, TimeUnit.SECONDS);
    }

    private void connectIfNeeded() {
        if (client.isConnected()) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(30);
        try {
            client.connect(options);
            callBack.subscribe(client);
            lastAttemptFailed = false;
            LOG.info("MQTT client {} connected to {}", client.getClientId(), client.getServerURI());
        } catch (MqttException | RuntimeException e) {
            // a RuntimeException would end the periodic check, so it is handled like a failed attempt
            if (!lastAttemptFailed) {
                LOG.warn("MQTT client cannot connect to {}: {}; retrying", client.getServerURI(), e.getMessage());
            }
            lastAttemptFailed = true;
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } catch (MqttException ignored) {
                // the next attempt starts afresh
            }
        }
    }

    /** The Paho client (an IMqttClient); it may be disconnected for a while. */
    public Object getBipMqttClient() {
        return client;
    }

    @PreDestroy
    public void stop() {
        connector.shutdownNow();
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            LOG.debug("MQTT client close: {}", e.getMessage());
        }
    }
}
