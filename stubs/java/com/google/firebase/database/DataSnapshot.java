package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): the data at a location when it was read.
 */
public class DataSnapshot {

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final String key;
    private final Object node;
    private final List<String> orderBy;

    DataSnapshot(String key, Object node, List<String> orderBy) {
        this.key = key;
        this.node = node;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return node != null;
    }

    public boolean hasChildren() {
        return node instanceof Map && !((Map<?, ?>) node).isEmpty();
    }

    /** The children, in key order or in the order of the query that read them. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
            if (orderBy != null) children.sort(this::compareByChild);
        }
        return children;
    }

    /** The data at path (one key or several joined by '/') below this location. */
    @NonNull
    public DataSnapshot child(@NonNull String path) {
        Object child = node;
        List<String> segments = DatabaseReference.segments(path);
        for (String segment : segments) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1), child, null);
    }

    /**
     * The data as String, Boolean, Long, Double, List (a node whose keys are indexes 0, 1, ...) or
     * Map; null when there is none.
     */
    @Nullable
    public Object getValue() {
        return ValueMapper.toPlain(node);
    }

    /** The data as valueType, which may be one of the app's classes (see {@link DatabaseReference#setValue}). */
    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return ValueMapper.fromPlain(getValue(), valueType);
    }

    private int compareByChild(DataSnapshot a, DataSnapshot b) {
        Object x = a.valueAt(orderBy), y = b.valueAt(orderBy);
        int byRank = Integer.compare(rank(x), rank(y));
        if (byRank != 0) return byRank;
        int byValue = 0;
        if (x instanceof Boolean) byValue = ((Boolean) x).compareTo((Boolean) y);
        else if (x instanceof Number) byValue = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        else if (x instanceof String) byValue = ((String) x).compareTo((String) y);
        return byValue != 0 ? byValue : KEY_ORDER.compare(a.key, b.key);
    }

    private Object valueAt(List<String> path) {
        Object value = node;
        for (String segment : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
        }
        return value;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    static Integer asIndex(String key) {
        try {
            int index = Integer.parseInt(key);
            return String.valueOf(index).equals(key) ? index : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
