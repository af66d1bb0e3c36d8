package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the realtime database service: an in-memory store of nodes by path, empty until
 * something sets a value.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, DatabaseReference> nodes = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public synchronized DatabaseReference getReference(String path) {
        DatabaseReference node = nodes.get(path);
        if (node == null) {
            node = new DatabaseReference();
            nodes.put(path, node);
        }
        return node;
    }
}
