// Stands in for the maker's global library (com.galrivio.ap.global): a JPA converter that stores an
// Instant as epoch milliseconds (a BIGINT column).
package com.galrivio.ap.global.hibernate.attributeconverters;

import java.time.Instant;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class InstantToEpochMilliConvertor implements AttributeConverter<Instant, Long> {

    @Override
    public Long convertToDatabaseColumn(Instant attribute) {
        return attribute == null ? null : attribute.toEpochMilli();
    }

    @Override
    public Instant convertToEntityAttribute(Long dbData) {
        return dbData == null ? null : Instant.ofEpochMilli(dbData);
    }
}
