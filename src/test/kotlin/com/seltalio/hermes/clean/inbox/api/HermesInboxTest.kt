/*
 * Tests HermesInbox against the test server that ContentJobTest provides: messages grouped by
 * month with their detail and a status change, a detail looked up by uuid, and a chat channel with
 * one message sent and marked read. The message tests clear CachedInboxDataSource and associate a
 * member before they build the inbox, so an earlier test's cached messages can't answer for the
 * server. The status change is confirmed by reading the server's own info endpoint rather than the
 * inbox.
 */
package com.seltalio.hermes.clean.inbox.api

import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesInboxTest : ContentJobTest() {

    /**
     * Posts to the server's info endpoint and returns the estado of the entry whose id matches;
     * first throws if the server lists no such id.
     */
    private fun serverStatus(id: Long): String = post("api/v2/mensajes/info", "userToken" to userToken(), "appToken" to "YOUR_HERMES_APP_TOKEN")
        .getAsJsonArray("info").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("estado").asString

    @Test
    fun messagesByMonthTheirDetailAndStatus() {
        CachedInboxDataSource.clearCache()
        associate("SOCIO-001")
        val inbox = HermesInbox(context)

        val byMonth = ok<Map<String, List<HermesMessage>>> { inbox.loadMessagesByMonth(true, it) }
        // The month key is built through TimeFormatter in the MMMM yyyy pattern instead of a
        // literal, so the test doesn't depend on how the locale spells the month.
        val may = TimeFormatter.formatDate(TimeFormatter.parseDate("2024-05-01T10:00:00", "yyyy-MM-dd'T'HH:mm:ss"), "MMMM yyyy")
        assertEquals(listOf(1L, 2L, 3L), byMonth.getValue(may).map { it.id }.sorted())
        // Only the message with a place waits for the user to be there.
        assertEquals(listOf(1L, 2L), byMonth.getValue(may).filter { it.mustBeShown }.map { it.id }.sorted())

        assertEquals("Tu reloj está listo", ok<HermesMessage> { inbox.loadMessageDetail(2L, it) }.subject)
        ok<String> { inbox.updateMessageStatus(2, "A", it) }
        // The update's callback can arrive before the server shows the change, so this polls up to
        // 200 times at 20 ms, about four seconds, before the assertion below.
        repeat(200) { if (serverStatus(2) != "A") Thread.sleep(20) }
        assertEquals("A", serverStatus(2))
    }

    @Test
    fun aMessageDetailByAnUnknownUuidIsAnError() {
        CachedInboxDataSource.clearCache()
        associate("SOCIO-001")
        val inbox = HermesInbox(context)
        // An unknown uuid must come back as Response.Error, and the valid uuid right after still
        // loads, so one failed lookup leaves the inbox usable.
        assertTrue(await<Response<HermesMessage>> { inbox.loadMessageDetail("no-such-uuid", it) } is Response.Error)
        assertEquals("Bienvenida", ok<HermesMessage> { inbox.loadMessageDetail("msg-0001", it) }.subject)
    }

    @Test
    fun chatChannelCreatedWithAMessageSentAndMarkedRead() {
        val inbox = HermesInbox(context)
        val channel = ok<HermesChannel> { inbox.createChannel("Taller", 1, it) }
        assertEquals(listOf("Taller"), ok<List<HermesChannel>> { inbox.loadChannels(true, it) }.map { it.name })

        val sent = ok<HermesChannelMessage> {
            inbox.sendChannelMessage(HermesChannelMessage(channelId = channel.id, text = "¿Está listo?", emitterId = 1, receiverId = 1), it)
        }
        assertEquals(listOf("¿Está listo?"), ok<List<HermesChannelMessage>> { inbox.loadChannelMessages(true, channel.id, it) }.map { it.text })

        // The sent message's id is converted to Long for the read call, which answers with the
        // message marked read.
        assertEquals(true, ok<HermesChannelMessage> { inbox.setChannelMessageAsRead(sent.id.toLong(), it) }.isRead)
        // Loading without refresh reads what is stored, so this checks that the read flag was kept
        // locally for the same single message.
        val stored = ok<List<HermesChannelMessage>> { inbox.loadChannelMessages(false, channel.id, it) }.single()
        assertEquals(sent.id, stored.id)
        assertTrue(stored.isRead == true)
    }
}
