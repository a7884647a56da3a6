/*
 * Runs a form through its whole path. The requester lists the forms, fills one with text answers
 * and a file, selects the phase-one receiver and sends it. A validator user then sees the received
 * request, reads its detail and changes its state to accepted. Uploads finish after the send
 * callback, so request lists are read through requests, which polls until a request of the wanted
 * type exists.
 */
package com.seltalio.hermes.clean.forms.api

import android.net.Uri
import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.data.datasources.CacheFormDataSource
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesFormsTest : ContentJobTest() {

    /** The requests of this type once one has arrived on the server (a form is uploaded after its callback). */
    private fun requests(type: RequestType): List<HermesFormRequest> {
        // Up to 200 tries 20 ms apart, about four seconds, before the AssertionError is thrown.
        repeat(200) {
            val response = await<Response<List<HermesFormRequest>>> { HermesForms(context).getFormRequests(true, type, it) }
            // A failed read, or a list without that type, just waits and tries again; the list
            // returned is filtered down to that type.
            if (response is Response.Success && response.data.any { it.type == type }) return response.data.filter { it.type == type }
            Thread.sleep(20)
        }
        throw AssertionError("no $type request")
    }

    @Test
    fun formAnsweredWithAFileSentAndAcceptedByItsValidator() {
        // Starts from an empty form cache.
        CacheFormDataSource.clearCache()
        val owner = associate("SOCIO-001").get("id").asLong
        val forms = HermesForms(context)

        // Titles are sorted so the check does not depend on server order, and untitled forms are
        // dropped.
        assertEquals(listOf("Solicitud de revisión", "Sugerencias"), ok<List<HermesForm>> { forms.getForms(true, it) }.mapNotNull { it.title }.sorted())
        val form = ok<HermesForm> { forms.getForm(1, it) }
        val photo = File(context.cacheDir, "watch.jpg").apply { writeText("jpeg bytes") }
        form.inputs!!.first { it.name == "modelo" }.answer = "Cronógrafo"
        form.inputs!!.first { it.name == "movimiento" }.answer = "Manual"
        // A file answer is the file's URI and its MIME type joined by a vertical bar.
        form.inputs!!.first { it.name == "foto" }.answer = "${Uri.fromFile(photo)}|image/jpeg"
        // The form's only phase-one receiver is selected before sending.
        form.phase1Receivers!!.single().isSelected = true
        ok<Unit> { forms.sendForm(owner, form, it) }
        assertEquals("Solicitud de revisión", requests(RequestType.SENT).single().title)

        // Cleared again so that the validator does not read the requester's cached forms.
        CacheFormDataSource.clearCache()
        // The validator: a user who has the form's phase-one approver, content owner 1, associated.
        becomeSeedUser("revisora@cairos.example", "Revisora2024")
        associate("SOCIO-001")
        val received = requests(RequestType.RECEIVED).single()
        // The list entry is used only for its id; the inputs and state come from the detail.
        val detail = ok<HermesFormRequest> { forms.getFormRequest(received.id, it) }
        assertEquals(listOf("modelo", "movimiento", "fecha_preferida"), detail.inputs.map { it.name }.take(3))
        // A request that has just been received is waiting for a decision.
        assertEquals(RequestState.WAITING, detail.state)
        // Passing 2 is expected to leave the request ACCEPTED, which the next line checks by
        // reading the list again.
        ok<Unit> { forms.changeFormRequestState(detail, 2, it) }
        assertEquals(RequestState.ACCEPTED, requests(RequestType.RECEIVED).single().state)
    }
}
