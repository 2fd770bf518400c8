/*
 * Converts a checksum string to and from its column form: writing encodes the string's UTF-8 bytes
 * as standard Base64, reading decodes them back to the same string, and null passes through
 * unchanged both ways.
 */
package com.galrivio.ap.components.rule_engine.converter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a rule's checksum Base64-encoded and reads it back unchanged, so the value read equals
 * the value written (duplicate detection compares them). Query parameters compared with the
 * checksum go through the same encoding.
 */
@Converter
public class ChecksumEncoder implements AttributeConverter<String, String> {

    @Override
    public String convertToDatabaseColumn(String attribute) {
        if (attribute == null) {
            return null;
        }
        // Example: "ab" is stored as "YWI="; the padding is kept, so decoding the stored text
        // gives back exactly the string that was written.
        return Base64.getEncoder().encodeToString(attribute.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        // A column value that is not valid Base64 makes decode throw IllegalArgumentException, and
        // that exception escapes the read.
        return new String(Base64.getDecoder().decode(dbData), StandardCharsets.UTF_8);
    }
}
