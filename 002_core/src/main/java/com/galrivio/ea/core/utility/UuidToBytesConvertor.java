/*
 * Converts between a UUID attribute and a byte-array column for JPA; null maps to null in both
 * directions.
 */
package com.galrivio.ea.core.utility;

import java.nio.ByteBuffer;
import java.util.UUID;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a UUID as its 16 bytes, most significant half first, for a BINARY(16) column.
 */
@Converter
public class UuidToBytesConvertor implements AttributeConverter<UUID, byte[]> {

    @Override
    public byte[] convertToDatabaseColumn(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        // ByteBuffer writes big-endian by default, so the high 64 bits fill bytes 0 to 7 and the
        // low 64 bits fill bytes 8 to 15; reading them back in the same order rebuilds the same
        // UUID.
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }

    @Override
    public UUID convertToEntityAttribute(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Reads only the first 16 bytes: a shorter array throws BufferUnderflowException, and any
        // extra bytes are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
