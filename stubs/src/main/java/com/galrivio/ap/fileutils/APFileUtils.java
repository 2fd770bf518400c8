// Stands in for the maker's file utilities (com.galrivio.ap.fileutils): reads one key of a
// properties file, and updates one key in place (other lines and comments are kept).
package com.galrivio.ap.fileutils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class APFileUtils {

    private APFileUtils() {
    }

    /** The value of key in the properties file; null when the file or the key does not exist. */
    public static String readPropertyFromFile(String file, String key) throws IOException {
        Path path = Paths.get(file);
        if (!Files.exists(path)) {
            return null;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.ISO_8859_1)) {
            properties.load(reader);
        }
        return properties.getProperty(key);
    }

    /** Sets key to value: replaces the line that holds key, or appends one; creates the file if needed. */
    public static void updatePropertyInFile(String file, String key, String value) throws IOException {
        Path path = Paths.get(file);
        List<String> lines = Files.exists(path) ? Files.readAllLines(path, StandardCharsets.ISO_8859_1)
                : new ArrayList<>();
        String newLine = propertyLine(key, value);
        boolean replaced = false;
        for (int i = 0; i < lines.size() && !replaced; i++) {
            if (key.equals(keyOf(lines.get(i)))) {
                lines.set(i, newLine);
                replaced = true;
            }
        }
        if (!replaced) {
            lines.add(newLine);
        }
        Files.write(path, lines, StandardCharsets.ISO_8859_1);
    }

    /** The key a single line defines, or null for blank and comment lines. */
    private static String keyOf(String line) throws IOException {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!")) {
            return null;
        }
        Properties properties = new Properties();
        properties.load(new StringReader(line));
        return properties.stringPropertyNames().stream().findFirst().orElse(null);
    }

    /** key=value escaped as java.util.Properties writes it. */
    private static String propertyLine(String key, String value) throws IOException {
        Properties properties = new Properties();
        properties.setProperty(key, value == null ? "" : value);
        StringWriter writer = new StringWriter();
        properties.store(writer, null);
        for (String line : writer.toString().split("\\R")) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                return line;
            }
        }
        throw new IOException("Could not write the property " + key);
    }
}
