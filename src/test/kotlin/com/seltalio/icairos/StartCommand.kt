package com.seltalio.icairos

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.seltalio.icairos.AppTesting.menuItems
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.splash.presentation.activities.SplashActivity
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README, "Start"): runs the app in Robolectric as a device does, against the
 * server replacement, and prints what its first screens show. Runs only when asked for with
 * `-Dicairos.start=true`.
 */
@RunWith(RobolectricTestRunner::class)
class StartCommand {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serverFirst() {
            // Before the App is built, so that the settings it reads point at the server.
            if (System.getProperty("icairos.start") != null) println("Server replacement: " + AppTesting.url)
        }
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName + ((activity as? MainActivity)?.screen()?.let { " / " + it.javaClass.simpleName } ?: ""))
        activity.texts().forEach { println("   " + it) }
        (activity as? MainActivity)?.menuItems()?.let { items ->
            println("   lateral menu: " + items.joinToString(", ") { activity.getString(it.titleRes) })
        }
    }

    @Test
    fun start() {
        assumeTrue(System.getProperty("icairos.start") != null)
        val app = ApplicationProvider.getApplicationContext<App>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        AppTesting.settle()
        show(splash)
        while (shadowOf(splash).peekNextStartedActivity() == null) AppTesting.advance(1)
        show(AppTesting.follow(splash))

        // The seed account signs in, and the app starts again as it does after a login.
        AppTesting.signedIn()
        show(AppTesting.launchMain())
    }
}
