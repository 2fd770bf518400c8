// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): an (id, value)
// pair, used for countries, states, cities and, by the project, for many other id/name pairs. Equal by
// id and value; ordered by value (case-insensitive first), then by id, nulls first.
package com.galrivio.ap.services.geolocation.object;

import java.util.Comparator;
import java.util.Objects;

public class IdentityObject implements Comparable<IdentityObject> {

    private static final Comparator<String> NULLS_FIRST_IGNORE_CASE =
            Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);

    private static final Comparator<String> NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

    private static final Comparator<IdentityObject> ORDER = Comparator
            .comparing(IdentityObject::getValue, NULLS_FIRST_IGNORE_CASE)
            .thenComparing(IdentityObject::getValue, NULLS_FIRST)
            .thenComparing(IdentityObject::getId, NULLS_FIRST);

    private String id;

    private String value;

    public IdentityObject() {
    }

    public IdentityObject(String id, String value) {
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
    public int compareTo(IdentityObject other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdentityObject)) {
            return false;
        }
        IdentityObject other = (IdentityObject) obj;
        return Objects.equals(getId(), other.getId()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getValue());
    }
}
