package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): a location in the tree, to read or change. Changes are stored when called; the
 * listeners added to the task returned run on the main thread.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    /** The location at pathString (one key or several joined by '/') below this one. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(segments(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Replaces the data here with value: a String, Boolean, number, List, Map, enum or an object
     * of the app's classes (mapped through its getters and public fields, honouring
     * {@link PropertyName} and {@link Exclude}); null removes it.
     */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        return write(Collections.singletonMap(path, ValueMapper.toTree(value)));
    }

    /** Sets each child path (relative to here, may hold '/') to its value, in one change. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Map<List<String>, Object> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            nodes.put(child(entry.getKey()).path, ValueMapper.toTree(entry.getValue()));
        }
        return write(nodes);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Reads the data here once. */
    @NonNull
    public Task<DataSnapshot> get() {
        try {
            return Tasks.forResult(snapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private Task<Void> write(Map<List<String>, Object> nodes) {
        try {
            database.write(nodes);
            return Tasks.forResult(null);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    static List<String> segments(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }
}
