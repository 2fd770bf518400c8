// Stand-in for a facility host, which is not rebuilt: a plain program that connects to the MQTT broker,
// publishes heartbeats for itself (productType null: an analytics facility) and for the products its data
// file lists, and answers the program's requests on MQTT/REQUEST from its data file (re-read when it
// changes). Settings are key=value arguments:
//   id (required), data (required, the data file), name (default: id), broker (tcp://localhost:1883),
//   port (9101, its HTTP port), host (localhost, used in its URLs), enterprise (https://localhost:8443,
//   the program's base URL), heartbeat (10 seconds). It answers on MQTT/RESPONSE and sends heartbeats on
//   MQTT/HEARTBEAT.
package com.galrivio.standin.facility;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galrivio.standin.facility.FacilityData.ProductDef;
import com.galrivio.standin.facility.FacilityData.Statistic;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class FacilityStandIn implements MqttCallback {

    private static final Set<String> BROKER_SCHEMES = Set.of("tcp", "ssl", "ws", "wss");

    private static final String REQUEST_TOPIC = "MQTT/REQUEST";

    private static final String RESPONSE_TOPIC = "MQTT/RESPONSE";

    private static final String HEARTBEAT_TOPIC = "MQTT/HEARTBEAT";

    final String enterpriseUrl;
    final ObjectMapper mapper = new ObjectMapper();
    final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    private final String id;
    private final String name;
    private final String httpUrl;
    private final FacilityAnswers answers;
    private final Path dataFile;
    private final int port;
    private final long heartbeatSeconds;
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);

    private FacilityData data;
    private long dataModified;
    private volatile String brokerUrl;
    private volatile boolean enabled = true;
    private final Object mqttLock = new Object();
    private volatile MqttClient client;
    private boolean lastConnectFailed;

    private FacilityStandIn(Map<String, String> settings) {
        id = required(settings, "id");
        dataFile = Paths.get(required(settings, "data"));
        name = settings.getOrDefault("name", id);
        brokerUrl = settings.getOrDefault("broker", "tcp://localhost:1883");
        port = Integer.parseInt(settings.getOrDefault("port", "9101"));
        httpUrl = "http://" + settings.getOrDefault("host", "localhost") + ":" + port;
        enterpriseUrl = settings.getOrDefault("enterprise", "https://localhost:8443").replaceAll("/+$", "");
        heartbeatSeconds = Long.parseLong(settings.getOrDefault("heartbeat", "10"));
        answers = new FacilityAnswers(id, name, mapper);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Arguments are key=value, not " + arg);
            }
            settings.put(arg.substring(0, eq).replaceFirst("^--", ""), arg.substring(eq + 1));
        }
        new FacilityStandIn(settings).start();
    }

    private void start() throws IOException {
        data();
        FacilityHttp.start(this, port);
        timer.scheduleWithFixedDelay(this::keepConnected, 0, 5, TimeUnit.SECONDS);
        timer.scheduleWithFixedDelay(this::publishHeartbeats, 2, heartbeatSeconds, TimeUnit.SECONDS);
        log("facility " + id + " (" + name + ") at " + httpUrl + ", broker " + brokerUrl + ", data " + dataFile
                + ", enterprise " + enterpriseUrl);
    }

    /** The data file's content, read again whenever the file has changed. */
    synchronized FacilityData data() {
        try {
            long modified = Files.getLastModifiedTime(dataFile).toMillis();
            if (data == null || modified != dataModified) {
                dataModified = modified;
                data = FacilityData.load(dataFile, mapper);
                log("read " + dataFile);
            }
        } catch (IOException e) {
            if (data == null) {
                throw new UncheckedIOException(e);
            }
            log("cannot read " + dataFile + " (" + e.getMessage() + "); keeping what was read before");
        }
        return data;
    }

    // ---- MQTT

    private void keepConnected() {
        synchronized (mqttLock) {
            if (enabled) {
                connect();
            }
        }
    }

    private void connect() {
        try {
            if (client == null) {
                client = new MqttClient(brokerUrl, "standin-" + id + "-" + UUID.randomUUID().toString().substring(0, 8),
                        new MemoryPersistence());
                client.setCallback(this);
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setConnectionTimeout(10);
                client.connect(options);
                client.subscribe(REQUEST_TOPIC, 1);
                lastConnectFailed = false;
                log("connected to " + brokerUrl + ", listening on " + REQUEST_TOPIC);
            }
        } catch (MqttException | RuntimeException e) {
            if (!lastConnectFailed) {
                log("cannot connect to " + brokerUrl + " (" + e.getMessage() + "); retrying");
            }
            lastConnectFailed = true;
        }
    }

    private void closeClient() {
        MqttClient current = client;
        client = null;
        if (current != null) {
            try {
                if (current.isConnected()) {
                    current.disconnect();
                }
                current.close();
            } catch (MqttException e) {
                log("closing the MQTT client: " + e.getMessage());
            }
        }
    }

    /** Applies the settings the program posts: enable switches MQTT on or off; a tcp/ssl/ws(s) address becomes the broker. */
    void configure(boolean enable, String enterpriseAddress) {
        if (enterpriseAddress != null) {
            try {
                URI address = URI.create(enterpriseAddress.trim());
                if (address.getScheme() != null && BROKER_SCHEMES.contains(address.getScheme().toLowerCase())) {
                    brokerUrl = enterpriseAddress.trim();
                }
            } catch (IllegalArgumentException e) {
                log("ignoring enterprise address " + enterpriseAddress);
            }
        }
        synchronized (mqttLock) {
            enabled = enable;
            if (!enable || !brokerUrl.equals(client == null ? brokerUrl : client.getServerURI())) {
                closeClient();
            }
        }
        log("MQTT " + (enable ? "enabled, broker " + brokerUrl : "disabled"));
    }

    private void publish(String topic, JsonNode message) {
        MqttClient current = client;
        if (current == null || !current.isConnected()) {
            log("not connected; dropped a message for " + topic);
            return;
        }
        try {
            current.publish(topic, mapper.writeValueAsBytes(message), 1, false);
        } catch (MqttException | IOException e) {
            log("publishing on " + topic + " failed: " + e.getMessage());
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        byte[] payload = message.getPayload();
        workers.submit(() -> handle(payload));
    }

    @Override
    public void connectionLost(Throwable cause) {
        log("connection lost: " + (cause == null ? "" : cause.getMessage()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // nothing to do
    }

    // ---- requests

    private void handle(byte[] payload) {
        try {
            JsonNode request = mapper.readTree(payload);
            JsonNode targets = request.path("requestDeploymentId");
            if (!enabled || (targets.isArray() && targets.size() > 0 && !contains(targets, id))) {
                return;
            }
            String requestId = request.path("requestId").asText(null);
            String endPoint = request.path("restRequestEndPoint").asText("");
            JsonNode body = request.path("requestBody");
            if (body.isTextual()) {
                body = mapper.readTree(body.asText());
            }
            FacilityData current = data();
            Instant now = Instant.now();
            if (endPoint.startsWith("/fa/api/v1/search/export")) {
                export(requestId, current, body, now);
                return;
            }
            JsonNode result = answers.answer(current, endPoint, body, now);
            if (result == null) {
                log("no answer for " + endPoint);
                return;
            }
            reply(requestId, result);
            log("answered " + requestId + " (" + endPoint + ")");
        } catch (Exception e) {
            log("request failed: " + e);
        }
    }

    private void reply(String requestId, JsonNode responseBody) {
        ObjectNode response = mapper.createObjectNode();
        response.put("requestId", requestId);
        response.put("deploymentId", id);
        response.put("serverName", name);
        response.set("responseBody", responseBody);
        publish(RESPONSE_TOPIC, response);
    }

    /** Delivers the CSV into the program's file manager folder named by the request id, or replies with the errors. */
    private void export(String requestId, FacilityData current, JsonNode export, Instant now) {
        String error;
        try {
            byte[] csv = answers.exportCsv(current, export, now);
            URI upload = URI.create(enterpriseUrl + "/api/v1/filemanager/upload?folder=" + encode(requestId) + "&fileName="
                    + encode(id + ".csv"));
            HttpResponse<String> response = http.send(HttpRequest.newBuilder(upload).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/octet-stream").POST(HttpRequest.BodyPublishers.ofByteArray(csv))
                    .build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 == 2) {
                log("exported " + requestId + " (" + csv.length + " bytes)");
                return;
            }
            error = "Exception: the file manager answered HTTP " + response.statusCode();
        } catch (IOException | RuntimeException e) {
            error = "Exception: the export could not be delivered: " + e.getMessage();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            error = "Exception: the export was interrupted";
        }
        log(requestId + ": " + error);
        ArrayNode errors = mapper.createArrayNode().add(error);
        reply(requestId, errors);
    }

    // ---- heartbeats

    private void publishHeartbeats() {
        if (!enabled) {
            return;
        }
        try {
            FacilityData current = data();
            Instant now = Instant.now();
            publish(HEARTBEAT_TOPIC, heartbeat(current, id, name, null, current.groups, now));
            for (ProductDef product : current.products) {
                String type = product.productType().isBlank() ? "Barcode Reader" : product.productType();
                ObjectNode heartbeat = heartbeat(current, product.id(), product.name(), type, product.groups(), now);
                heartbeat.put("callBackUrl", httpUrl);
                ObjectNode node = heartbeat.putObject("dataNode");
                node.put("name", product.name());
                node.put("type", type);
                ObjectNode operational = node.putArray("data").addObject();
                operational.put("dataType", "Operational");
                operational.put("status", answers.healthOf(current, product.system()));
                operational.put("errorMessage", "");
                ArrayNode statistics = operational.putArray("statistics");
                for (Statistic statistic : current.statistics) {
                    statistics.addObject().put("name", statistic.name())
                            .put("value", answers.rate(current, product.system(), statistic.condition(), now) + "%")
                            .put("expected", statistic.expected() == null ? "NOT AVAILABLE" : statistic.expected() + "%");
                }
                node.putArray("dataNode");
                publish(HEARTBEAT_TOPIC, heartbeat);
            }
        } catch (RuntimeException e) {
            log("heartbeat failed: " + e);
        }
    }

    private ObjectNode heartbeat(FacilityData current, String deploymentId, String heartbeatName, String productType,
            List<String> groups, Instant now) {
        ObjectNode heartbeat = mapper.createObjectNode();
        heartbeat.put("deploymentId", deploymentId);
        heartbeat.put("heartBeatTime", now.toEpochMilli());
        heartbeat.put("httpUrl", httpUrl);
        heartbeat.put("name", heartbeatName);
        heartbeat.put("productType", productType);
        ArrayNode groupNames = heartbeat.putArray("groups");
        groups.forEach(groupNames::add);
        ObjectNode location = heartbeat.putObject("locationInfo");
        for (String field : List.of("countryName", "stateName", "cityName")) {
            location.put(field, current.location.path(field).asText(null));
        }
        return heartbeat;
    }

    // ---- helpers

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (value.equals(item.asText())) {
                return true;
            }
        }
        return false;
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String required(Map<String, String> settings, String key) {
        String value = settings.get(key);
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("The setting " + key + "=... is required");
        }
        return value;
    }

    void log(String message) {
        System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " [" + id + "] " + message);
    }
}
