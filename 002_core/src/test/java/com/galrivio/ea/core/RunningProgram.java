/*
 * Starts the whole program inside the test JVM once, on first need, and lets tests reach it
 * through HTTPS calls with bearer tokens, Spring beans, direct JDBC on the test databases and
 * separate facility processes. context() is the gate: call, token, bean, emptyFacilities and
 * startFacility all pass through it, so whichever runs first seeds the enterprise database and
 * boots the program. sql, column and db do not start it. The context, the saved product.properties
 * bytes and the started processes are static and last until the JVM exits, when a shutdown hook
 * stops the processes and writes the file back.
 */
package com.galrivio.ea.core;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ea.core.constants.FacilityConstants;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/**
 * The program as its main starts it, once for all tests: ./config, MariaDB and Mosquitto, pointed at
 * the *_test databases (.ci/databases) and a port of its own. Before the start the enterprise test
 * database is emptied and holds one analytics facility, "seed-1". The system properties it.port,
 * it.db.suffix and it.broker move it elsewhere (e.g. for two test runs side by side).
 */
public final class RunningProgram {

    /**
     * 18443 unless -Dit.port is given; BASE is built from it.
     */
    public static final int PORT = Integer.getInteger("it.port", 18443);

    /**
     * Appended to each database name, e.g. "enterprise" + "_test" gives enterprise_test.
     */
    public static final String SUFFIX = System.getProperty("it.db.suffix", "_test");

    public static final String BROKER = System.getProperty("it.broker", "tcp://localhost:1883");

    public static final String BASE = "https://localhost:" + PORT;

    private static final String DB = "jdbc:mariadb://localhost:3306/";

    /**
     * Emptied in this order by emptyTables: the group mapping before facilities and groups, the
     * region countries before the regions.
     */
    private static final String[] ENTERPRISE_TABLES = { "ea_facility_group_mapping", "ea_facility", "ea_facility_group",
            "ea_region_countries", "ea_region", "ea_statistics_info_for_notification", "ea_search_data" };

    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * One client serves every call; each request also gets its own 120 second timeout in call.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * Processes from startFacility; the shutdown hook destroys the ones still listed.
     */
    private static final List<Process> FACILITIES = new ArrayList<>();

    /**
     * A relative path, like every path here, so the tests must run from the directory that holds
     * config and 002_core.
     */
    private static final Path PRODUCT_TYPES = Paths.get("config/product.properties");

    private static ConfigurableApplicationContext context;

    /**
     * The file's content from before the start, written back by the shutdown hook.
     */
    private static byte[] productTypes;

    private RunningProgram() {
    }

    /**
     * Synchronized so that tests on several threads start the program once only.
     */
    public static synchronized ConfigurableApplicationContext context() {
        if (context == null) {
            // the program appends product types to this file; it is put back as it was when the tests end
            productTypes = read(PRODUCT_TYPES);
            // The database is seeded before main, so the program starts on a known enterprise
            // database.
            seedEnterpriseDatabase();
            // Each database URL is its name plus SUFFIX; the polling options are read from a copy
            // under 002_core/target/test-config, not from the file in config.
            Application.main(new String[] { "--server.port=" + PORT,
                    "--enterprise.db.url=" + DB + "enterprise" + SUFFIX,
                    "--ruleEngineModuleComponent.db.url=" + DB + "ruleengine" + SUFFIX,
                    "--loginModule.db.url=" + DB + "loginmodule" + SUFFIX,
                    "--geolocation.db.url=" + DB + "geolocation" + SUFFIX,
                    "--database.keyspace=ruleengine" + SUFFIX,
                    "--ruleEngineModuleComponent.database.ruleEngineKeySpace=ruleengine" + SUFFIX,
                    "--MQTT_BROKER_URL=" + BROKER,
                    "--scheduler.facilitysummarydatastatus.rate=6000",
                    "--polling.options.file=" + copy("config/polling.properties"),
                    "--filemanager.dir=002_core/target/test-filemanager",
                    "--report.dir.path=002_core/target/test-reports" });
            context = Application.getContext();
            // main has returned; a null context means the start failed.
            if (context == null) {
                throw new IllegalStateException("The program did not start");
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                FACILITIES.forEach(Process::destroy);
                restore(PRODUCT_TYPES, productTypes);
            }));
            try {
                // the analytics type that the tests' facilities carry, offered as the summary poll offers it
                context.getBean(IFacilityMqttSummaryDataService.class).addProductTypeToFile(FacilityConstants.SICK_PACKAGE_ANALYTICS);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return context().getBean(type);
    }

    /** The cron task that the program's @Scheduled registered for the method of this name. */
    public static CronTask cronTask(String method) {
        // Searches all scheduled tasks for a CronTask whose method has the given name; the first
        // match wins, and no match throws IllegalStateException.
        return bean(ScheduledAnnotationBeanPostProcessor.class).getScheduledTasks().stream().map(ScheduledTask::getTask)
                .filter(task -> task instanceof CronTask && task.getRunnable() instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) task.getRunnable()).getMethod().getName().equals(method))
                .map(CronTask.class::cast).findFirst().orElseThrow(() -> new IllegalStateException("No cron task " + method));
    }

    /** A JDBC connection to one of the test databases (enterprise, ruleengine, loginmodule, geolocation). */
    public static Connection db(String name) throws SQLException {
        // All four databases use the same account.
        return DriverManager.getConnection(DB + name + SUFFIX, "enterprise", "enterprise");
    }

    public static void sql(String database, String... statements) {
        // All statements run over one connection in the given order; JDBC commits each one by
        // default, so those before a failing statement stay applied.
        try (Connection connection = db(database); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first column of the rows that a query (with ? parameters) finds in one of the test databases. */
    public static List<String> column(String database, String query, Object... parameters) {
        List<String> values = new ArrayList<>();
        try (Connection connection = db(database); PreparedStatement statement = connection.prepareStatement(query)) {
            for (int i = 0; i < parameters.length; i++) {
                // JDBC parameters count from 1.
                statement.setObject(i + 1, parameters[i]);
            }
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    values.add(rows.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A facility of the analytics type in Germany/Bavaria/Munich, put straight into the enterprise database. */
    public static void insertFacility(String name, String facilityId, String label, String url) {
        // Country, state and city ids are all 1, the facility is active, the polling frequency is
        // 1 and the creator is "test".
        sql("enterprise", "INSERT INTO ea_facility (facility_name, facility_id, facility_label, country_id, state_id, city_id,"
                + " is_active, url, polling_frequency, product_type, created_by, created_on) VALUES ('" + name + "', '"
                + facilityId + "', '" + label + "', 1, 1, 1, 1, '" + url + "', 1, '" + FacilityConstants.SICK_PACKAGE_ANALYTICS
                + "', 'test', NOW())");
    }

    /**
     * Empties the enterprise tables that the facility, group and region jobs fill, and what the
     * program holds of facilities in memory (summaries, heartbeats); the facility-for-notification
     * table stays as the start filled it (ApplicationStartTest reads it).
     */
    public static void emptyFacilities() {
        context();
        // a summary poll under way may still bring in answers of facilities stopped just before
        long responseWait = Long.parseLong(context.getEnvironment().getProperty("MQTT_RESPONSE_WAIT_TIME"));
        try {
            Thread.sleep(responseWait + 1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        emptyTables();
    }

    private static void emptyTables() {
        List<String> deletes = new ArrayList<>();
        for (String table : ENTERPRISE_TABLES) {
            deletes.add("DELETE FROM " + table);
        }
        sql("enterprise", deletes.toArray(new String[0]));
        // These in-memory maps are cleared too, so the program's view matches the emptied tables.
        FacilityMqttSummaryDataService.getFacilitySummaryDataMap().clear();
        TopicSubscriptionCallBack.getFacilityHeartbeatMap().clear();
    }

    private static void seedEnterpriseDatabase() {
        try (Connection connection = db("enterprise")) {
            // The schema script runs before the program starts, so the tables exist before the
            // deletes and inserts below.
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("data/mysql/enterprise-schema.sql"));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        emptyTables();
        // This table is emptied only here, at start; emptyFacilities leaves it alone.
        sql("enterprise", "DELETE FROM ea_facility_info_for_notification");
        // The one facility the enterprise database holds when the program starts.
        insertFacility("Seed Hall", "seed-1", "Seed Hall", "http://localhost:9199");
    }

    private static byte[] read(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void restore(Path file, byte[] content) {
        try {
            Files.write(file, content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String copy(String file) {
        try {
            // The copy keeps the file name, e.g. config/polling.properties becomes
            // 002_core/target/test-config/polling.properties, and is overwritten at each start.
            Path target = Paths.get("002_core/target/test-config", Paths.get(file).getFileName().toString());
            Files.createDirectories(target.getParent());
            Files.copy(Paths.get(file), target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return target.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bearer token of a seeded user, from the login stand-in's token endpoint. */
    private static String token(String user, String password) {
        context();
        // A password grant with the client's credentials in a Basic header.
        Response response = send(HttpRequest.newBuilder(URI.create(BASE + "/oauth/token"))
                .header("Authorization", "Basic " + java.util.Base64.getEncoder()
                        .encodeToString("clientapp:secret".getBytes(StandardCharsets.UTF_8)))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=password&username=" + user + "&password=" + password)));
        // An answer without access_token fails here with a NullPointerException.
        return response.json().get("access_token").asText();
    }

    public static String admin() {
        // Each call fetches a new token.
        return token("admin", "admin123");
    }

    public static String viewer() {
        return token("viewer", "viewer123");
    }

    /** Calls the program: method, path (with query), bearer token (or null), JSON body (or null). */
    public static Response call(String method, String path, String token, Object body) {
        context();
        // Relative to BASE, so the path must begin with "/".
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path)).timeout(Duration.ofSeconds(120));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try {
            // A String body is sent as given, any other object is written by Jackson, and null
            // sends no body, though the JSON Content-Type header is always set.
            String json = body == null ? "" : body instanceof String ? (String) body : JSON.writeValueAsString(body);
            request.header("Content-Type", "application/json")
                    .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return send(request);
    }

    private static Response send(HttpRequest.Builder request) {
        try {
            // The body is kept as bytes so that a non-JSON answer can still be shown as text.
            HttpResponse<byte[]> response = HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            return new Response(response.statusCode(), response.body());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            // The interrupt flag is set again before the wrapping exception leaves.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a stand-in facility as the README does (a separate program), with data file
     * stubs/facility/facility-N.json, writing to 002_core/target/facility-ID.log; it is stopped when
     * the tests end or by stopFacility.
     */
    public static Process startFacility(String id, String name, int port, String dataFile) {
        return startFacility(id, name, port, dataFile, BASE);
    }

    /** The same, with the program's URL that the stand-in uses. */
    public static Process startFacility(String id, String name, int port, String dataFile, String enterprise) {
        context();
        try {
            // Classes of the stubs module plus the classpath listed in stubs/target/classpath.txt,
            // both of which must exist before the call.
            String classpath = "stubs/target/classes" + File.pathSeparator
                    + new String(Files.readAllBytes(Paths.get("stubs/target/classpath.txt")), StandardCharsets.UTF_8).trim();
            // The process trusts the program's certificate through this trust store, since it
            // calls BASE over HTTPS.
            String trust = Paths.get("config/keys/enterprise-trust.p12").toAbsolutePath().toString();
            // Started with the same Java as the tests, sends a heartbeat every three seconds, and
            // writes output and errors into one log per id.
            Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Djavax.net.ssl.trustStore=" + trust, "-Djavax.net.ssl.trustStorePassword=enterprise", "-cp", classpath,
                    "com.galrivio.standin.facility.FacilityStandIn", "id=" + id, "name=" + name, "port=" + port,
                    "data=" + dataFile, "enterprise=" + enterprise, "broker=" + BROKER, "heartbeat=3")
                    .redirectErrorStream(true).redirectOutput(new File("002_core/target/facility-" + id + ".log")).start();
            FACILITIES.add(process);
            return process;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopFacility(Process facility) {
        facility.destroy();
        // Removed from the list so that the shutdown hook leaves it alone; destroy does not wait
        // for the process to end.
        FACILITIES.remove(facility);
    }

    /** Waits up to the given seconds for the condition, checking every half second. */
    public static boolean waitFor(int seconds, java.util.function.BooleanSupplier condition) {
        // Example: waitFor(10, c) checks about twenty times, half a second apart, then once more
        // at the deadline, so a condition that turns true just at the end still counts.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait at once with false, after setting the flag again.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The status code and the raw body of one answer; JSON is parsed on each json() call.
     */
    public static final class Response {

        public final int status;

        public final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonNode json() {
            try {
                return JSON.readTree(body);
            } catch (IOException e) {
                // The message carries the status and body, so a non-JSON answer such as an error
                // page is visible in the failure.
                throw new IllegalStateException("Not JSON (" + status + "): " + text(), e);
            }
        }

        @Override
        public String toString() {
            return status + " " + text();
        }
    }
}
