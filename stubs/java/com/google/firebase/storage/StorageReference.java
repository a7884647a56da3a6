package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stubs.firebase.Device;

/**
 * Stands in for Firebase Storage's reference (com.google.firebase:firebase-storage, not served
 * here): a path in a bucket of {@link FirebaseStorage}, whose object is a file on the device.
 * Each operation is done when it is called; the listeners added to the task it returns run on the
 * main thread, as with the real service. Glide loads it through {@link StorageReferenceModelLoader}.
 */
public class StorageReference implements Comparable<StorageReference> {

    private final FirebaseStorage storage;
    private final String bucket;
    /** Segments joined by '/', with no leading or trailing slash; "" is the bucket's root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference at pathString (one name or several joined by '/') below this one. */
    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(storage, bucket, joined.toString());
    }

    /** Stores the content of uri (file: or content:) as this object, replacing any earlier one. */
    @NonNull
    public Task<StorageMetadata> putFile(@NonNull Uri uri) {
        File file = file();
        File partial = new File(file.getPath() + ".part");
        try (InputStream input = Device.context().getContentResolver().openInputStream(uri)) {
            if (input == null) throw new FileNotFoundException("Cannot read " + uri);
            File folder = file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            try (OutputStream output = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = input.read(buffer)) != -1; ) output.write(buffer, 0, read);
            }
            if (!partial.renameTo(file)) throw new IOException("Cannot write " + this);
            return Tasks.forResult(new StorageMetadata(file.lastModified()));
        } catch (IOException | SecurityException e) {
            partial.delete();
            return Tasks.forException(e);
        }
    }

    /** The stored object's metadata; fails when there is no object here. */
    @NonNull
    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist: " + this));
        return Tasks.forResult(new StorageMetadata(file.lastModified()));
    }

    /** Deletes the stored object; fails when there is no object here. */
    @NonNull
    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist: " + this));
        if (!file.delete()) return Tasks.forException(new IOException("Cannot delete " + this));
        return Tasks.forResult(null);
    }

    /** The stored object's bytes; throws FileNotFoundException when there is no object here. */
    InputStream openStream() throws IOException {
        File file = file();
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist: " + this);
        return new FileInputStream(file);
    }

    private File file() {
        return storage.fileOf(bucket, path);
    }

    /** The {@code gs://<bucket>/<path>} url, which {@link FirebaseStorage#getReferenceFromUrl} reads back. */
    @NonNull
    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(@NonNull StorageReference other) {
        return toString().compareTo(other.toString());
    }
}
