package com.seltalio.icairos

import android.provider.Settings
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * App as Robolectric runs it (robolectric.properties): on a device WorkManager's provider sets it up
 * before Application.onCreate, which Robolectric's host doesn't; here it is set up first, running work in place.
 * A device also has an ANDROID_ID (the SDK's device model reads it), which Robolectric's host hasn't.
 */
class TestApp : App() {
    override fun onCreate() {
        val inPlace = Executor { it.run() }
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, Configuration.Builder().setExecutor(inPlace).build(), WorkManagerTaskExecutor(inPlace), true))
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        super.onCreate()
    }
}
