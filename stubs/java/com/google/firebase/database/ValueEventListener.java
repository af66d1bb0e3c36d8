package com.google.firebase.database;

/**
 * Stand-in for the realtime database's listener of a node's value.
 */
public interface ValueEventListener {
    /**
     * Firebase's listener also has onCancelled, which this interface lacks.
     */
    void onDataChange(DataSnapshot snapshot);
}
