package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): why a read was refused, i.e. the tree stored on the device could not be read.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
