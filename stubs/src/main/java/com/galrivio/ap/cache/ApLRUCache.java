// Stands in for the maker's cache library (com.galrivio.ap.cache): snapshots kept per (operation, id)
// for the undo endpoints. Bounded: past MAX_ENTRIES the least recently used snapshot is dropped.
package com.galrivio.ap.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ApLRUCache<T> {

    static final int MAX_ENTRIES = 100;

    private final Map<Key, T> entries = new LinkedHashMap<Key, T>(16, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<Key, T> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public synchronized T get(Object id, Operation operation) {
        return entries.get(new Key(operation, id));
    }

    /** Keeps value as the snapshot of id for operation, replacing an older one. */
    public synchronized void put(Object id, T value, Operation operation) {
        entries.put(new Key(operation, id), value);
    }

    public synchronized void remove(Object id, Operation operation) {
        entries.remove(new Key(operation, id));
    }

    private static final class Key {

        private final Operation operation;

        private final Object id;

        Key(Operation operation, Object id) {
            this.operation = operation;
            // ids arrive as int, long, Integer or Long: one number is one key
            this.id = id instanceof Number ? (Object) ((Number) id).longValue() : id;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            }
            Key key = (Key) other;
            return operation == key.operation && Objects.equals(id, key.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(operation, id);
        }
    }
}
