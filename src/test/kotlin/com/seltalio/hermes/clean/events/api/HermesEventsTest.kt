/*
 * Exercises events against the content set up by ContentJobTest. It covers events grouped by
 * month, events on one date, an event's detail and read flag, then subscribing an associated
 * owner, refusing a duplicate subscription, unsubscribing and subscribing again. ok is used where
 * a step must succeed, and await where the error itself is checked.
 */
package com.seltalio.hermes.clean.events.api

import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.events.data.datasources.CacheEventDataSource
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesEventsTest : ContentJobTest() {

    @Test
    fun eventsByMonthAndDayTheirDetailReadAndAnOwnerSubscribedAndUnsubscribed() {
        // Starts from an empty event cache.
        CacheEventDataSource.clearCache()
        val events = HermesEvents(context)
        // The owner's token is read from the JSON reply to the association.
        val ownerToken = associate("SOCIO-001").get("tokenPaciente").asString

        val byMonth = ok<Map<String, List<HermesEvent>>> { events.getEventsByMonth(true, it) }
        val may = TimeFormatter.parseDate("2030-05-10T10:00:00", "yyyy-MM-dd'T'HH:mm:ss")
        // The month key is built from a date through TimeFormatter with the pattern MMMM yyyy, and
        // event 1 is the only event under it.
        assertEquals(listOf(1L), byMonth.getValue(TimeFormatter.formatDate(may, "MMMM yyyy")).map { it.id })
        assertEquals(3, byMonth.size)
        assertEquals(listOf(1L), ok<List<HermesEvent>> { events.getEventsByDate(may, it) }.map { it.id })
        assertEquals("Taller de desmontaje", ok<HermesEvent> { events.getEventDetail(1, it) }.title)
        assertTrue(ok { events.setEventAsRead(1, it) })
        assertTrue(ok<HermesEvent> { events.getEventDetail(1, it) }.isRead)

        ok<Unit> { events.subscribeEvent(1, ownerToken, it) }
        val again = await<Response<Unit>> { events.subscribeEvent(1, ownerToken, it) } as Response.Error
        // A second subscription fails, carrying the already-subscribed resource in the error's
        // bundle.
        assertEquals(com.seltalio.hermes.R.string.user_already_subscribed, again.bundle)
        ok<Unit> { events.unsubscribeEvent(1, ownerToken, it) }
        // Subscribing succeeds again after unsubscribing, which shows that the unsubscribe removed
        // the subscription.
        ok<Unit> { events.subscribeEvent(1, ownerToken, it) }
    }
}
