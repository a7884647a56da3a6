package com.google.firebase.storage;

import androidx.annotation.NonNull;

import java.io.File;

import stubs.firebase.Device;

/**
 * Stands in for Firebase Storage (com.google.firebase:firebase-storage, not served here): each
 * object is a file kept on the device under {@code <files dir>/firebase-storage/<bucket>/<path>},
 * addressed by path from the root reference or by a {@code gs://<bucket>/<path>} url.
 */
public class FirebaseStorage {

    /** The bucket of {@link #getReference()}. */
    static final String DEFAULT_BUCKET = "icairos";

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(Device.context().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    /** The root of the default bucket. */
    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, DEFAULT_BUCKET, "");
    }

    /**
     * The reference a {@code gs://<bucket>/<path>} url names (the form {@link StorageReference#toString()}
     * gives). Any other url throws IllegalArgumentException.
     */
    @NonNull
    public StorageReference getReferenceFromUrl(@NonNull String url) {
        String prefix = "gs://";
        if (!url.startsWith(prefix) || url.length() == prefix.length()) {
            throw new IllegalArgumentException("Not a storage location: " + url);
        }
        String rest = url.substring(prefix.length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        if (bucket.isEmpty()) throw new IllegalArgumentException("Not a storage location: " + url);
        return new StorageReference(this, bucket, "").child(path);
    }

    File fileOf(String bucket, String path) {
        return new File(new File(root, bucket), path);
    }
}
