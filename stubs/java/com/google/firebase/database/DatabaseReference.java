package com.google.firebase.database;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for one node of the realtime database: a listener hears the current value when it is
 * added and every value set after that.
 */
public class DatabaseReference {
    private final List<ValueEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Object value;

    DatabaseReference() {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        // Called at once on the caller's thread. Firebase delivers value events later on the main
        // thread.
        listener.onDataChange(new DataSnapshot(value));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    public void setValue(Object value) {
        this.value = value;
        for (ValueEventListener listener : listeners) {
            listener.onDataChange(new DataSnapshot(value));
        }
    }
}
