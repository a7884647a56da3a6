package com.seltalio.icairos

import android.provider.Settings
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.melbebex.narciso.forgetFileProviderPaths
import java.util.concurrent.Executor

/**
 * App as Robolectric runs it (robolectric.properties): on a device WorkManager's provider sets it up
 * before Application.onCreate, which Robolectric's host doesn't; here it is set up first, running work in place.
 * A device also has an ANDROID_ID (the SDK's HermesDevice reads it), which Robolectric's settings lack.
 * Each test's app has folders of its own, which FileProvider, kept from test to test, must not take for the last one's.
 * The settings that BuildConfig reads once (build/settings' system properties) point at the JVM's one server
 * replacement before anything reads them, whichever test comes first.
 */
class TestApp : App() {
    override fun onCreate() {
        AppTesting.server
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        forgetFileProviderPaths()
        val inPlace = Executor { it.run() }
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, Configuration.Builder().setExecutor(inPlace).build(), WorkManagerTaskExecutor(inPlace), true))
        super.onCreate()
    }
}
