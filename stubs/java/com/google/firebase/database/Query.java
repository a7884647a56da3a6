package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): a location read once, its children in key order or ordered by a child's value.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** The child path (segments) the children are ordered by; null for key order. */
    final List<String> orderBy;

    Query(FirebaseDatabase database, List<String> path, List<String> orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    /**
     * The children ordered by the value at path below each: those without it first, then false,
     * true, numbers, strings and nodes, each in ascending order; equal values in key order.
     */
    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(database, this.path, DatabaseReference.segments(path));
    }

    /** Reads the location once and hands the snapshot (or the error) to listener on the main thread. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        try {
            DataSnapshot snapshot = snapshot();
            database.mainThread.post(() -> listener.onDataChange(snapshot));
        } catch (IOException e) {
            database.mainThread.post(() -> listener.onCancelled(new DatabaseError(e.getMessage())));
        }
    }

    DataSnapshot snapshot() throws IOException {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        return new DataSnapshot(key, database.read(path), orderBy);
    }
}
