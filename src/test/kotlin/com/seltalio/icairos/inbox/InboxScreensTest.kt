/*
 * Checks the inbox and chat screens against the test server, reading results both on screen and
 * through direct HTTP posts made with ContentScreens. status asks the server for the user's
 * messages and returns one message's state, so the tests can see that opening a message is
 * recorded remotely. notified starts MainActivity with the action and extras a notification would
 * carry. The chat test needs an associated content owner, and it passes the chat's id from the
 * screen's arguments to the server reply and to the notification.
 */
package com.seltalio.icairos.inbox

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.R
import com.seltalio.icairos.inbox.fragments.ChannelDetailFragment
import com.seltalio.icairos.inbox.fragments.ChannelsFragment
import com.seltalio.icairos.inbox.fragments.InboxDetailFragment
import com.seltalio.icairos.inbox.fragments.InboxFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.ContentScreens
import com.seltalio.icairos.news.ContentScreens.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** Inbox and chat: messages by month, one opened (read on the server), a message's and a chat's notification; a chat created, written and answered. */
@RunWith(RobolectricTestRunner::class)
class InboxScreensTest {

    /**
     * Sent as the app's token in every direct server call here.
     */
    private val app = "YOUR_HERMES_APP_TOKEN"

    /**
     * Parses the JSON answer's info array and returns the estado of the message with this id; if
     * no message has the id, first throws.
     */
    private fun status(id: Long): String =
        JsonParser.parseString(ContentScreens.post("api/v2/mensajes/info", "userToken" to ContentScreens.userToken(), "appToken" to app))
            .asJsonObject.getAsJsonArray("info").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("estado").asString

    /**
     * Builds the launch intent a tapped notification would bring, with extras filled in by the
     * caller.
     */
    private fun notified(action: String, extras: Intent.() -> Unit): MainActivity =
        AppTesting.launchMain(Intent(AppTesting.app(), MainActivity::class.java).setAction(action).apply(extras))

    @Test
    fun messagesByMonthAndOneOpenedIsReadOnTheServer() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.open(InboxFragment())
        assertTrue(main.texts().contains("Bienvenida"))

        main.tap("Bienvenida")
        assertTrue(main.screen() is InboxDetailFragment)
        // Polled, because the server records the message as read only after the detail opens.
        AppTesting.waitUntil { status(1) == "A" }
    }

    @Test
    fun aMessagesNotificationOpensIt() {
        AppTesting.signedIn()
        ContentScreens.associate("SOCIO-001")
        // The push's worker loads the messages the detail reads, then posts the notification.
        val main = AppTesting.launchMain(ContentScreens.pushed("""{"id":"2","uuid":"msg-0002","tipo":"M","mensaje":"Tu reloj está listo"}"""))

        // The pushed payload carries message id 2, which the detail opens; its server state then
        // changes like that of the message opened by hand.
        assertTrue(main.screen() is InboxDetailFragment)
        AppTesting.waitUntil { status(2) == "A" }
    }

    @Test
    fun aChatIsCreatedForTheContentOwnerWrittenAnsweredAndItsNotificationOpensIt() {
        AppTesting.signedIn()
        ContentScreens.associate("SOCIO-001")
        val main = AppTesting.launchMain()
        main.open(ChannelsFragment())

        main.tap(main.getString(R.string.create_chat))
        // An earlier test may have left the account a second owner: the app then asks which, with the first chosen.
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        AppTesting.settle()
        val chat = main.screen() as ChannelDetailFragment
        // The screen's categoryId argument is the channel id, used below as the reply's target and
        // as the notification's channelId.
        val channel = chat.requireArguments().getString("categoryId")!!
        main.findViewById<EditText>(R.id.input).setText("¿Está listo mi reloj?")
        main.findViewById<android.view.View>(R.id.send).performClick()
        AppTesting.settle()
        assertTrue(main.texts().contains("¿Está listo mi reloj?"))

        // The entity answers; a pull (as a synchronization does) shows it.
        ContentScreens.post("api/v2/mensajeria/envios/send?appToken=$app&userToken=${ContentScreens.userToken()}",
            "cuerpo" to "Sí, pasa a recogerlo", "mensajeId" to channel, "emisorId" to "Entidad:83", "destinatarioId" to "Usuario:1")
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, since no pull gesture can be made here.
        val pull = main.findViewById<SwipeRefreshLayout>(R.id.loading_view)
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(pull, "mListener").onRefresh()
        AppTesting.waitUntil { main.texts().contains("Sí, pasa a recogerlo") }

        // A second MainActivity launched as if from a chat notification must open that channel
        // with both messages.
        val notified = notified("showChats") { putExtra("channelId", channel) }
        assertTrue(notified.screen() is ChannelDetailFragment)
        assertTrue(notified.texts().containsAll(listOf("¿Está listo mi reloj?", "Sí, pasa a recogerlo")))
    }
}
