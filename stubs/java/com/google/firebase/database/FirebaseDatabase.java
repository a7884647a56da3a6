package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.firebase.Device;

/**
 * Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served
 * here): one JSON tree kept on the device in {@code <files dir>/firebase-database.json}. Until the
 * first write there, the tree is the data file {@code stubs/firebase/database.json} on the class
 * path (the splash screens and trivia questions that only the app's owner would enter). Reads and
 * writes are done when called; listeners and task listeners are called on the main thread.
 */
public class FirebaseDatabase {

    private static final String SEED = "stubs/firebase/database.json";

    private static FirebaseDatabase instance;

    private final Context context;
    private final File file;
    /** The whole tree: a TreeMap (in key order) of nodes, a leaf (String, Boolean, Long, Double), or null. */
    private Object root;
    private boolean loaded;
    final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Context context) {
        this.context = context;
        this.file = new File(context.getFilesDir(), "firebase-database.json");
    }

    /** The instance of the running application (a new application, as under test, gets its own). */
    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        Context context = Device.context();
        if (instance == null || instance.context != context) instance = new FirebaseDatabase(context);
        return instance;
    }

    /** The root of the tree. */
    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    /** A copy of the node at path (null when there is none). */
    synchronized Object read(List<String> path) throws IOException {
        Object node = load();
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** Sets each path to its node (null removes it), then stores the tree. */
    synchronized void write(Map<List<String>, Object> nodes) throws IOException {
        Object tree = load();
        for (Map.Entry<List<String>, Object> entry : nodes.entrySet()) {
            tree = set(tree, entry.getKey(), 0, entry.getValue());
        }
        root = tree;
        File partial = new File(file.getPath() + ".part");
        try (OutputStream output = new FileOutputStream(partial)) {
            output.write(toJson(root).getBytes(StandardCharsets.UTF_8));
        }
        if (!partial.renameTo(file)) throw new IOException("Cannot write " + file);
    }

    private Object load() throws IOException {
        if (!loaded) {
            InputStream input = file.isFile() ? new FileInputStream(file)
                    : FirebaseDatabase.class.getClassLoader().getResourceAsStream(SEED);
            if (input != null) {
                try (InputStream in = input) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) bytes.write(buffer, 0, read);
                    root = fromJson(new JSONTokener(bytes.toString("UTF-8")).nextValue());
                } catch (JSONException e) {
                    throw new IOException("Unreadable database " + (file.isFile() ? file : SEED), e);
                }
            }
            loaded = true;
        }
        return root;
    }

    /** The tree with value at path[index..]; maps left empty are dropped, as the real tree has no empty nodes. */
    @SuppressWarnings("unchecked")
    private static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : newNode();
        Object child = set(map.get(path.get(index)), path, index + 1, value);
        if (child == null) map.remove(path.get(index));
        else map.put(path.get(index), child);
        return map.isEmpty() ? null : map;
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(DataSnapshot.KEY_ORDER);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = newNode();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> node = newNode();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = fromJson(object.get(key));
                if (child != null) node.put(key, child);
            }
            return node.isEmpty() ? null : node;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Map<String, Object> node = newNode();
            for (int i = 0; i < array.length(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) node.put(String.valueOf(i), child);
            }
            return node.isEmpty() ? null : node;
        }
        if (json == JSONObject.NULL) return null;
        if (json instanceof Integer || json instanceof Long) return ((Number) json).longValue();
        if (json instanceof Number) return ((Number) json).doubleValue();
        return json;
    }

    @SuppressWarnings("unchecked")
    private static String toJson(Object node) throws IOException {
        if (node == null) return "{}";
        if (node instanceof String) return JSONObject.quote((String) node);
        if (!(node instanceof Map)) return String.valueOf(node);
        try {
            return new JSONObject((Map<String, Object>) node).toString(1);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
