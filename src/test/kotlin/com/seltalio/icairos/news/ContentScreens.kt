package com.seltalio.icairos.news

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.google.firebase.messaging.RemoteMessage
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.api.HermesFirebase
import com.seltalio.hermes.clean.fcm.service.HermesFirebaseMessagingService
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.R
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import org.junit.Assert.assertEquals
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the news, events, inbox, chat and appointments screen tests share: taps as the user does them, and the server's set-up. */
object ContentScreens {

    fun userToken(): String =
        KodeinInjection(ApplicationProvider.getApplicationContext()).kodein.direct.instance<ApplicationDataSource>().userToken

    /** The data file's content owner [code] associated with the signed-in user, as its owner does (again: refused, no change). */
    fun associate(code: String) = post("api/v2/pc/$code/asociar", "userToken" to userToken(), "idEntidad" to "83")

    /** A form POST straight to the server, for what a test sets up outside the app; gives the body. */
    fun post(path: String, vararg fields: Pair<String, String>): String {
        val connection = URL(AppTesting.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().use { it.readText() }
    }

    /**
     * A push [message] (the server's JSON) handed to the SDK's messaging service, with Firebase set up as the app's sign-in
     * does it; gives the intent of the notification it posts, which a tap on it starts.
     */
    fun pushed(message: String): Intent {
        val app = AppTesting.app()
        HermesFirebase(app).initializeFirebase(R.mipmap.ic_launcher_foreground, R.mipmap.ic_launcher, MainActivity::class.java)
        Robolectric.buildService(HermesFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("hermes@fcm.googleapis.com").addData("message", message).build())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppTesting.waitUntil { notifications.allNotifications.isNotEmpty() }
        return shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
    }

    /** Taps the shown row or button whose text is [text]. */
    fun MainActivity.tap(text: String) {
        var view: View? = shown(window.decorView).first { (it as? TextView)?.text?.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing to tap on $text" }.performClick()
        AppTesting.settle()
    }

    /** Taps the action-bar menu item [id]. */
    fun MainActivity.tapMenu(id: Int) {
        findViewById<View>(R.id.action_bar).findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        AppTesting.settle()
    }

    /** Checks that the calendar marks one item on [day] ("yyyy-MM-dd HH:mm"), and taps that day as its own touch handling reports it. */
    fun MainActivity.tapMarkedDay(day: String) {
        val date = TimeFormatter.parseDate(day, "yyyy-MM-dd HH:mm")
        val calendar = findViewById<CompactCalendarView>(R.id.calendarView)
        assertEquals(1, calendar.getEvents(date).size)
        val controller = ReflectionHelpers.getField<Any>(calendar, "compactCalendarController")
        ReflectionHelpers.getField<CompactCalendarView.CompactCalendarViewListener>(controller, "listener").onDayClick(date)
        AppTesting.settle()
    }

    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is android.view.ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
