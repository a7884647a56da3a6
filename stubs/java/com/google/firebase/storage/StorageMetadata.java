package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's object metadata (com.google.firebase:firebase-storage, not
 * served here): the time the stored file was written, i.e. of its last upload.
 */
public class StorageMetadata {

    private final long creationTimeMillis;

    StorageMetadata(long creationTimeMillis) {
        this.creationTimeMillis = creationTimeMillis;
    }

    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }
}
