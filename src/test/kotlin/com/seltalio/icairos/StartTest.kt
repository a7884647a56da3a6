/*
 * Checks the cold start end to end: the App's SDK settings and database are read first, then the
 * launcher intent opens SplashActivity, and the splash starts MainActivity only after its two
 * seconds on Robolectric's clock, passing the intent's extras on and finishing itself.
 */
package com.seltalio.icairos

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.splash.presentation.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: App sets up the SDK and the database, the splash shows for its duration, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsTheSdkAndDatabaseAndTheSplashOpensMainAfterItsDuration() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The SDK's application data source must already hold the app token and name that the App
        // set up during its onCreate.
        assertEquals("YOUR_HERMES_APP_TOKEN", ApplicationDataSource(app).appToken)
        assertEquals("iCairos", ApplicationDataSource(app).appName)
        // Opening the writable database makes Room create or open the file now, so a broken schema
        // fails this test instead of a later screen.
        app.kodein.direct.instance<AppDatabase>().openHelper.writableDatabase
        AppTesting.app()

        // The extra is put on the launcher intent only so that its presence on MainActivity's
        // intent shows the splash passes extras on.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("SETTINGS", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        AppTesting.settle()
        // The data file's current splash is the default one, shown for 2 seconds.
        AppTesting.advance(1)
        // One second in, half the splash's duration, nothing has been started yet; peek leaves the
        // queue untouched.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        AppTesting.advance(1)

        // nextStartedActivity takes the intent off the queue, so this is the one the splash
        // started when its second second ran out.
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.hasExtra("SETTINGS"))
        assertTrue(splash.isFinishing)
    }
}
