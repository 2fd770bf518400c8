/*
 * Log row that IntermediateTableService.isDue reads and recordSent writes. Each run that sends a
 * positive frequency inserts a new row with a fresh UUID. The due check compares the sentTime of
 * the row the repository returns for that frequency, plus the frequency, with the current time.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;

import java.io.Serializable;
import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * When the notifications of one frequency (in seconds) were last sent, in the hourly-partitioned
 * table last_message_sent_log.
 */
@Entity
@Table(name = "last_message_sent_log")
public class LastMessageSentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key carries capture_time and partition_key as well as the UUID, so the row can sit in an
     * hourly partition.
     */
    @EmbeddedId
    private BaseActionEventPrimaryKey primaryKey;

    @Column(name = "frequency")
    private Integer frequency;

    @Convert(converter = InstantToEpochMilliConvertor.class)
    @Column(name = "sent_time")
    private Instant sentTime;

    /**
     * The key starts out empty, to be filled by the caller.
     */
    public LastMessageSentEntity() {
        // The key is created here so callers can write through getPrimaryKey() straight away, as
        // recordSent does.
        this.primaryKey = new BaseActionEventPrimaryKey();
    }

    public BaseActionEventPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Instant getSentTime() {
        return sentTime;
    }

    public void setSentTime(Instant sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public String toString() {
        return "LastMessageSentEntity [primaryKey=" + primaryKey + ", frequency=" + frequency + ", sentTime="
                + sentTime + "]";
    }
}
