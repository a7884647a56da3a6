/*
 * Tests HermesIncidents: loading profiles and providers, sending an incidence with text, position
 * and two photos, and keeping incidences whose send fails until SynchronizeIncidences sends them.
 * A send reports through a callback, and the upload can finish after it, so the incidences helper
 * polls the server's list until the expected count is there. Photos are small text files in the
 * cache directory, so their uploaded copies can be read back from the server's uploads path and
 * compared. The offline test switches the injected ApplicationDataSource's host away and back, and
 * both tests clear CachedIncidencesDataSource first.
 */
package com.seltalio.hermes.clean.incidences.api

import android.net.Uri
import com.melbebex.narciso.FileItem
import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.incidences.data.datasources.CachedIncidencesDataSource
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeIncidences
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesIncidentsTest : ContentJobTest() {

    /**
     * Writes content into a file in the cache directory and wraps its file Uri as a JPEG FileItem;
     * the plain-text content is what the upload check reads back.
     */
    private fun photo(name: String, content: String) =
        FileItem(uri = Uri.fromFile(File(context.cacheDir, name).apply { writeText(content) }), mimeType = "image/jpeg")

    /**
     * Turns the send callback into an await; the error callback throws AssertionError, so only a
     * reported send completes.
     */
    private fun send(incidents: HermesIncidents, incidence: HermesIncident) = await<Unit> { done ->
        incidents.sendIncidence(incidence, object : HermesIncidents.SendIncidenceCallback {
            override fun onIncidenceSend() = done(Unit)
            override fun onErrorSendingIncidence(errorRef: Int) = throw AssertionError("not sent")
        })
    }

    /** The user's incidences on the server once [count] have arrived (a send uploads after its callback). */
    private fun incidences(count: Int): List<HermesIncident> {
        // Up to 200 tries at 20 ms, each with a fresh HermesIncidents and a refreshed load; a list
        // with more or fewer items than count keeps waiting.
        repeat(200) {
            val response = await<Response<List<HermesIncident>>> { HermesIncidents(context).loadIncidences(true, it) }
            if (response is Response.Success && response.data.size == count) return response.data
            Thread.sleep(20)
        }
        throw AssertionError("$count incidences never arrived")
    }

    @Test
    fun profilesProvidersAndAnIncidenceWithTextLocationAndTwoPhotos() {
        CachedIncidencesDataSource.clearCache()
        val incidents = HermesIncidents(context)
        val profiles = ok<List<HermesIncidentProfile>> { incidents.loadIncidenceProfiles(it) }
        assertEquals(listOf("Problema en el local", "Reloj dañado"), profiles.mapNotNull { it.name }.sorted())
        assertEquals(2, ok<List<HermesIncidentProvider>> { incidents.loadIncidenceProviders(it) }.size)

        // The profile with id 1 is picked from the loaded ones, and no provider is set.
        send(incidents, HermesIncident(name = "Cristal rayado", description = "Raya en el zafiro", latitude = 40.4, longitude = -3.7,
            profile = profiles.first { it.id == 1L }, images = listOf(photo("a.jpg", "first"), photo("b.jpg", "second"))))

        val sent = incidences(1).single()
        assertEquals("Cristal rayado", sent.name)
        assertEquals(40.4, sent.latitude!!, 0.0)
        // The provider was not part of the sent incidence, so its name is filled in on the
        // server's side.
        assertEquals("Taller de reparación Cairos", sent.provider?.name)
        assertEquals(HermesIncidentState.IN_REVIEW, sent.state)
        // Each image's name is resolved under the server's uploads path and its text must match
        // the written content, in order.
        assertEquals(listOf("first", "second"), sent.images!!.map { URL(url + "uploads/" + it.name).readText() })
    }

    @Test
    fun incidencesThatFailToSendAreKeptAndSentByTheNextSync() {
        CachedIncidencesDataSource.clearCache()
        val application = KodeinInjection(context).kodein.direct.instance<ApplicationDataSource>()
        // The host is changed on the shared ApplicationDataSource, so HermesIncidents built now
        // can't reach the test server; both sends must still call their success callback.
        application.host = "http://127.0.0.1:9/"
        val offline = HermesIncidents(context)
        val first = HermesIncident(name = "Correa rota", description = "Se soltó el pasador")
        val second = HermesIncident(name = "Esfera suelta", description = "Se mueve al girar")
        send(offline, first)
        send(offline, second)
        // Both incidences are kept on the device and load by their own ids even though neither
        // reached the server.
        assertEquals("Correa rota", ok<HermesIncident> { offline.loadIncidence(first.id, it) }.name)
        assertEquals("Esfera suelta", ok<HermesIncident> { offline.loadIncidence(second.id, it) }.name)

        application.host = url
        // With the host restored, one synchronization run is expected to send both stored
        // incidences.
        ok<List<String>> { SynchronizeIncidences(KodeinInjection(context).kodein.direct.instance()).execute(Unit, it) }
        assertEquals(listOf("Correa rota", "Esfera suelta"), incidences(2).mapNotNull { it.name }.sorted())
    }
}
