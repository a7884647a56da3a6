package com.seltalio.icairos

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.initializeHermes
import com.seltalio.hermes.clean.signIn
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.hestia.MenuItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.narciso.selector.activities.FileSelectionActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.hermes.HermesServer
import java.io.File
import java.time.Duration

/**
 * The running app for tests: one server replacement for the test JVM, the app's settings
 * (build/settings' system properties) pointed at it, the App Robolectric builds from the manifest,
 * a signed-in seed user when asked, MainActivity launched and fragments opened through its navigator.
 */
object AppTesting {

    /** Started once; the settings are read when BuildConfig first loads, so they point here from the start. */
    val server: HermesServer by lazy {
        HermesServer().also {
            val url = it.start()
            System.setProperty("icairos.hermes.host", url)
            System.setProperty("icairos.hermes.entity", "83")
            System.setProperty("icairos.weather.host", url)
            System.setProperty("icairos.aemet.key", it.aemetApiKey())
        }
    }

    val url: String get() = server.baseUrl()

    /**
     * The App of this test, with the SDK pointed at the server and WorkManager run in place (an
     * earlier test of the JVM may have loaded BuildConfig before these settings were set).
     */
    fun app(): App {
        val app = ApplicationProvider.getApplicationContext<App>()
        initializeHermes(app, url)
        return app
    }

    /** The App, with the data file's seed account signed in (`revisora@cairos.example`). */
    fun signedIn(): HermesUser = signIn(app(), server, url)

    /** Remote Config's [values] ("key=value" lines, e.g. articulos=true for the menu's News) for the apps started next; the test clears `firebase.remoteConfig` after. */
    fun remoteConfig(values: String) {
        System.setProperty("firebase.remoteConfig", File.createTempFile("remote-config", ".properties").apply { writeText(values) }.path)
    }

    /** MainActivity created, started and resumed with [intent], its first callbacks run. */
    fun launchMain(intent: Intent = Intent(app(), MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }

    /** The activity [from] started last, created and resumed (e.g. Splash's MainActivity). */
    fun follow(from: Activity): Activity {
        val next = checkNotNull(shadowOf(from).nextStartedActivity) { "no activity started" }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get().also { settle() }
    }

    /** [fragment] opened in MainActivity's container as the app's menus open screens. */
    fun <F : Fragment> MainActivity.open(fragment: F): F {
        navigator.openFragment(DefaultFragmentFactory(fragment))
        settle()
        return fragment
    }

    /** The fragment MainActivity's navigator shows (phones: the left container). */
    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.left_container)

    private fun MainActivity.menuList(): ExpandableListView = findViewById<ViewGroup>(R.id.lateral_menu).let { menu ->
        (0 until menu.childCount).map(menu::getChildAt).filterIsInstance<ExpandableListView>().single()
    }

    /** The lateral menu's items, in order. */
    fun MainActivity.menuItems(): List<MenuItem> = menuList().expandableListAdapter.let { adapter ->
        (0 until adapter.groupCount).map { adapter.getGroup(it) as MenuItem }
    }

    /** The titles the lateral menu's items show, in order. */
    fun MainActivity.menuTitles(): List<String> = menuList().let { list ->
        (0 until list.expandableListAdapter.groupCount).map { group ->
            list.expandableListAdapter.getGroupView(group, false, null, list).findViewById<TextView>(R.id.title).text.toString()
        }
    }

    /**
     * Taps the lateral menu's item [id], and lets its screen open: the list hands the tap to its group click
     * listener, as a tap does first. The platform would then scroll the list to the group frame by frame, a
     * scroll that Robolectric's frames can run on without end in the closing drawer; that part is left out.
     */
    fun MainActivity.tapMenuItem(id: Int) {
        val list = menuList()
        val adapter = list.expandableListAdapter
        val group = (0 until adapter.groupCount).first { (adapter.getGroup(it) as MenuItem).id == id }
        ReflectionHelpers.getField<ExpandableListView.OnGroupClickListener>(list, "mOnGroupClickListener")
            .onGroupClick(list, adapter.getGroupView(group, false, null, list), group, adapter.getGroupId(group))
        settle()
    }

    /**
     * A JPEG [name] picked from the gallery through narciso's picker, once [open] has shown its source dialog; gives its file.
     * Robolectric keeps every activity started (for a result or not) in one list, so the chooser is found in it.
     */
    fun MainActivity.pickGalleryPhoto(name: String, open: () -> Unit): File {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        while (shadowOf(this).nextStartedActivity != null) Unit
        open()
        // The source dialog, AppCompat's or the platform's by screen: its second item is the gallery.
        val (items, ok) = when (val source = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> source.listView to source.getButton(DialogInterface.BUTTON_POSITIVE)
            else -> (source as android.app.AlertDialog).let { it.listView to it.getButton(DialogInterface.BUTTON_POSITIVE) }
        }
        items.performItemClick(null, 1, 1L)
        ok.performClick()
        val picker = Robolectric.buildActivity(FileSelectionActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
        val photo = File(filesDir, name).apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val chooser = generateSequence { shadowOf(picker).nextStartedActivityForResult }
            .first { it.requestCode == FileSelectionActivity.PICK_UP_MEDIA_REQUEST_CODE }.intent
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(FileSourceWizard(this).getUriForFile(photo.path)))
        return photo
    }

    /** Runs the main looper and lets background work (network, Room, coroutines) answer for [millis]. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles until [done] holds (main looper and background work), failing after [millis]. */
    fun waitUntil(millis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("condition not reached")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Idles until the app has no work left: three rounds in a row (the main looper run on by 20 ms, then 50 ms
     * waited) find no coroutine worker busy. Each answer of the app's work ends on the main looper, which each round
     * runs, and what a last round leaves queued there runs before anything the test does next. A watch list answers
     * twice, with the device's rows and then with the server's, and the two look alike: a screen left before the
     * second answer gets it with no view.
     */
    fun untilIdle() {
        fun busy() = Thread.getAllStackTraces().keys.any {
            it.name.startsWith("DefaultDispatcher-worker") && it.state != Thread.State.WAITING && it.state != Thread.State.TIMED_WAITING
        }
        var quiet = 0
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(50)
            quiet = if (busy()) 0 else quiet + 1
            quiet == 3
        }
    }

    /** Moves the main looper's clock on by [seconds] (delayed posts, e.g. the splash's duration). */
    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The texts the screen shows, in layout order. */
    fun Activity.texts(): List<String> = texts(window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
