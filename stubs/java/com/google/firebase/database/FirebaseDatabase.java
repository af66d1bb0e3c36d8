package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the realtime database service: an in-memory store of nodes by path, one for each
 * app that FirebaseApp set up, empty until something sets a value.
 */
public class FirebaseDatabase {
    private static final Map<Context, FirebaseDatabase> instances = new WeakHashMap<>();
    private final Map<String, DatabaseReference> nodes = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseDatabase instance = instances.get(FirebaseApp.getApplication());
        if (instance == null) {
            instance = new FirebaseDatabase();
            // Before initializeApp this keeps a store under a null key. Firebase throws instead.
            instances.put(FirebaseApp.getApplication(), instance);
        }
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
