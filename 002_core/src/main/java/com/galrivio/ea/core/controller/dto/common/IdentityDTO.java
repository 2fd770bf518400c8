/*
 * Value object used as a set element. equals and hashCode use the exact id and value, and
 * compareTo returns 0 for exactly the same pairs, so hash sets and sorted sets agree on what
 * counts as a duplicate.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.Comparator;
import java.util.Objects;

/**
 * An id and the text shown for it. Ordered by value, ignoring case first, then by id, so sorted
 * sets list entries alphabetically and merge only entries whose value and id are both equal.
 */
public class IdentityDTO implements Comparable<IdentityDTO> {

    /**
     * Compares the value ignoring case first, then the case-sensitive value to break ties, then
     * the id, with nulls sorting first. Apple and apple tie at the first step, and Apple then
     * sorts before apple.
     */
    private static final Comparator<IdentityDTO> ORDER = Comparator
            .comparing(IdentityDTO::getValue, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(IdentityDTO::getValue, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(IdentityDTO::getId, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String id;
    private String value;

    public IdentityDTO() {
    }

    public IdentityDTO(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(IdentityDTO other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass, so an instance of a subclass never equals an IdentityDTO.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IdentityDTO other = (IdentityDTO) obj;
        return Objects.equals(id, other.id) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    @Override
    public String toString() {
        return "IdentityDTO [id=" + id + ", value=" + value + "]";
    }
}
