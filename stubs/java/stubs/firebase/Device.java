package stubs.firebase;

import android.app.Application;
import android.content.Context;

/**
 * Shared by the Firebase replacements in stubs/ (Storage, Realtime Database, Remote Config): the
 * application they keep their files under. The real services find it through FirebaseApp, which
 * this app only starts after login (and which needs google-services values it does not have), so
 * the replacements ask the running process for its application instead.
 */
public final class Device {

    private Device() {
    }

    public static Context context() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) return ((Application) application).getApplicationContext();
        } catch (ReflectiveOperationException ignored) {
            // Falls through to the error below.
        }
        throw new IllegalStateException("No application is running");
    }
}
