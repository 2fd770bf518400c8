// Stands in for the maker's cache library (com.galrivio.ap.cache): the kind of change a snapshot
// lets the user undo.
package com.galrivio.ap.cache;

public enum Operation {
    CREATE,
    UPDATE,
    DELETE
}
