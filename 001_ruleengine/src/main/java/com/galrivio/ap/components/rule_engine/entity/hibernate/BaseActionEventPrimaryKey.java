/*
 * Composite id that LastMessageSentEntity embeds as its @EmbeddedId. The caller fills all three
 * parts through the setters before saving, and recordSent derives partitionKey from the same
 * instant it uses for captureTime. equals and hashCode use all three fields, so one id with two
 * different capture times gives two different keys.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.io.Serializable;
import java.time.Instant;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of the hourly-partitioned tables: a UUID, the capture time and the partition key derived
 * from it. MariaDB requires the partitioning column in every primary and unique key.
 */
@Embeddable
public class BaseActionEventPrimaryKey implements Serializable {

    /**
     * The fixed version goes with Serializable, which JPA requires of embeddable ids.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "id")
    private String id;

    @Column(name = "capture_time")
    private Instant captureTime;

    /**
     * The caller derives this from captureTime, and nothing here checks that the two agree.
     */
    @Column(name = "partition_key")
    private Integer partitionKey;

    public void setId(String id) {
        this.id = id;
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(Instant captureTime) {
        this.captureTime = captureTime;
    }

    public void setPartitionKey(Integer partitionKey) {
        this.partitionKey = partitionKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This uses instanceof, so a subclass instance with equal fields also compares equal.
        if (!(obj instanceof BaseActionEventPrimaryKey)) {
            return false;
        }
        BaseActionEventPrimaryKey other = (BaseActionEventPrimaryKey) obj;
        return Objects.equals(id, other.id) && Objects.equals(captureTime, other.captureTime)
                && Objects.equals(partitionKey, other.partitionKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, captureTime, partitionKey);
    }

    @Override
    public String toString() {
        return "BaseActionEventPrimaryKey [id=" + id + ", captureTime=" + captureTime + ", partitionKey="
                + partitionKey + "]";
    }
}
