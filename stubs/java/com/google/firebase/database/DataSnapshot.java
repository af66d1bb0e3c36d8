package com.google.firebase.database;

/**
 * Stand-in for the value of a database node at one moment; it does not exist when the node holds
 * nothing.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> type) {
        // This only casts. Firebase converts the stored data into the requested class instead.
        return type.cast(value);
    }
}
