// Stand-in for a facility host (not rebuilt): the HTTP calls the program makes to a facility directly.
// / answers 200 (the program's reachability check); PUT
// /fa/api/v2/facility/1/status/{health|performance}/resetall clears those events in memory; POST
// /api/v1/mqtt/config applies the MQTT settings. The last two accept a token ("Bearer X" or "X" in
// Authorization) only if the program's token store knows it, i.e. if
// GET {enterprise}/oauth/check_token?token=X answers 200; otherwise 401.
package com.galrivio.standin.facility;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class FacilityHttp {

    private static final String RESET = "^/fa/api/v2/facility/1/status/(health|performance)/resetall$";

    private final FacilityStandIn facility;

    private FacilityHttp(FacilityStandIn facility) {
        this.facility = facility;
    }

    static void start(FacilityStandIn facility, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new FacilityHttp(facility)::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/")) {
                exchange.sendResponseHeaders(200, -1);
            } else if (path.matches(RESET) && method.equals("PUT")) {
                if (authorized(exchange)) {
                    FacilityData data = facility.data();
                    boolean health = path.contains("/health/");
                    (health ? data.healthEvents : data.performanceEvents).clear();
                    facility.log((health ? "health" : "performance") + " events reset");
                    send(exchange, 200, settingsResponse("200", (health ? "Health" : "Performance") + " events reset"));
                }
            } else if (path.equals("/api/v1/mqtt/config") && method.equals("POST")) {
                if (authorized(exchange)) {
                    JsonNode config = facility.mapper.readTree(exchange.getRequestBody());
                    facility.configure(config.path("enable").asBoolean(true), config.path("enterpriseAddress").asText(null));
                    send(exchange, 200, settingsResponse("200", "MQTT client configuration applied"));
                }
            } else {
                send(exchange, 404, settingsResponse("404", "Not found: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            facility.log("HTTP request failed: " + e);
        }
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        token = token == null ? "" : token.trim().replaceFirst("(?i)^bearer\\s+", "");
        boolean known = false;
        if (!token.isEmpty()) {
            try {
                URI check = URI.create(facility.enterpriseUrl + "/oauth/check_token?token=" + FacilityStandIn.encode(token));
                HttpResponse<Void> response = facility.http.send(HttpRequest.newBuilder(check)
                        .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.discarding());
                known = response.statusCode() == 200;
            } catch (IOException | RuntimeException e) {
                facility.log("token check failed: " + e.getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!known) {
            send(exchange, 401, settingsResponse("401", "unauthorized"));
        }
        return known;
    }

    private ObjectNode settingsResponse(String code, String message) {
        return facility.mapper.createObjectNode().put("code", code).put("message", message);
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = facility.mapper.writeValueAsString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
