/*
 * Runs the forms screens end to end across two accounts. A new account with a validated content
 * owner fills a form, is refused while a required field is empty, sends it with a date and a
 * picked photo, and finds it among the sent requests. The seed account, as the form's validator,
 * then accepts it from the received ones, and the sender sees it resolved. Two narrower tests
 * check that a list entry survives the rows being bound again and that a reused text or date row
 * writes only into the input it was bound to last.
 */
package com.seltalio.icairos.forms

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.logIn
import com.seltalio.icairos.authentication.AccountTesting.newAccount
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.forms.ContentTesting.associate
import com.seltalio.icairos.forms.ContentTesting.pick
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.seltalio.icairos.forms.ContentTesting.views
import com.seltalio.icairos.forms.components.FormInputViewHolderProvider
import com.seltalio.icairos.forms.fragments.FormDetailFragment
import com.seltalio.icairos.forms.fragments.FormRequestDetailFragment
import com.seltalio.icairos.forms.fragments.FormRequestsFragment
import com.seltalio.icairos.forms.fragments.FormsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FormsJobTest {

    /** Pulls [list] down, which loads the server's requests. */
    private fun refresh(list: FormRequestsFragment) {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the same load a pull gesture would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(list.requireView().findViewById(R.id.loading_view), "mListener").onRefresh()
        AppTesting.settle()
    }

    @Test
    fun fillsAFormRefusedWhileARequiredFieldIsEmptyThenSentListedAmongTheSentAndAcceptedByItsValidatorFromTheReceived() {
        // The sender holds content owner SOCIO-002; the form's validator is SOCIO-001, which the data file's account associates.
        val sender = newAccount()
        // Validates content owner SOCIO-002 for the sender with its code and password, and waits
        // for the answer.
        await<Any> { HermesContentOwners(AppTesting.app()).validateContentOwner("SOCIO-002", "Segundero42", it) }
        // The photo row uses storage and camera, so both permissions are granted before the screen
        // starts.
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val main = AppTesting.launchMain()
        val forms = main.open(FormsFragment())
        waitUntil { main.texts().contains("Sugerencias") }
        forms.tapRow("Solicitud de revisión")
        val detail = main.shown<FormDetailFragment>()
        val root = detail.requireView()
        // Send turns enabled and the EditText rows appear only once the form has loaded; the first
        // send below relies on the required field still being empty.
        waitUntil { root.findViewById<Button>(R.id.send).isEnabled && views(root).any { it is EditText } }

        detail.click(R.id.send)
        showsMessage(R.string.required_fields)

        views(root).filterIsInstance<EditText>().single { it.hint == "modelo *" }.setText("Cronógrafo")
        // The movement list starts with Automático; index 1 is Manual, which the request's detail
        // shows later.
        views(root).filterIsInstance<Spinner>().single { it.adapter?.getItem(0) == "Automático" }.setSelection(1)
        // Opens the date picker; the next line sets 5 January 2026 (months count from 0 there),
        // read back later as 05/01/2026.
        views(root).filterIsInstance<TextView>().single { it.hint == "fecha_preferida" }.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 0, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        root.findViewById<android.view.View>(R.id.first_image).performClick()
        pick(main, "esfera.jpg")
        AppTesting.settle()
        // Sent again with every required field filled, the form is now accepted.
        detail.click(R.id.send)
        showsMessage(R.string.form_sended)

        forms.onClick(R.id.action_sent_forms)
        AppTesting.settle()
        // The list first shows the request as stored before sending; a pull loads the server's, with its validator.
        refresh(main.shown<FormRequestsFragment>())
        // Opened after the refresh so the detail is the server's copy, which names the validator.
        main.shown<FormRequestsFragment>().tapRow("Solicitud de revisión")
        waitUntil { main.texts().containsAll(listOf("Cronógrafo", "Manual", "05/01/2026", "Elena Prieto (revisión)")) }

        // Switches to the seed account, whose association of SOCIO-001 makes it the form's
        // validator.
        AppTesting.signedIn()
        associate("SOCIO-001")
        val validator = AppTesting.launchMain()
        validator.open(FormsFragment()).onClick(R.id.action_received_forms)
        AppTesting.settle()
        val received = validator.shown<FormRequestsFragment>()
        refresh(received)
        received.tapRow("Solicitud de revisión")
        val request = validator.shown<FormRequestDetailFragment>()
        // The request's action container becomes visible only once the request has loaded, so
        // accept is tapped after that.
        waitUntil { request.requireView().findViewById<android.view.View>(R.id.action_container).visibility == android.view.View.VISIBLE }
        request.click(R.id.accept)
        showsMessage(R.string.request_updated_message)

        // Back as the sender, a refresh of the sent list must show the request with the resolved
        // status string.
        logIn(sender, "Secreta2024")
        val again = AppTesting.launchMain()
        again.open(FormsFragment()).onClick(R.id.action_sent_forms)
        AppTesting.settle()
        refresh(again.shown<FormRequestsFragment>())
        waitUntil { again.texts().containsAll(listOf("Solicitud de revisión", AppTesting.app().getString(R.string.resolved))) }
    }

    @Test
    fun keepsTheChosenEntryOfAListWhenTheFormsRowsAreBoundAgain() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.open(FormsFragment()).tapRow("Solicitud de revisión")
        val root = main.shown<FormDetailFragment>().requireView()
        // Looked up again on every call, since rebinding may give the row a different Spinner.
        fun movement() = views(root).filterIsInstance<Spinner>().single { it.adapter?.getItem(0) == "Automático" }
        waitUntil { views(root).any { it is Spinner } }
        movement().setSelection(1)
        AppTesting.settle()

        // Forces every list in the form to bind all its rows again, as scrolling away and back
        // would.
        views(root).filterIsInstance<RecyclerView>().forEach { it.adapter?.notifyDataSetChanged() }
        AppTesting.settle()
        assertEquals("Manual", movement().selectedItem)
        // The choice must also be kept in the model, which each row's view carries as its
        // HermesFormInput tag.
        assertEquals("Manual", views(root).mapNotNull { it.tag as? HermesFormInput }.single { it.name == "movimiento" }.answer)
    }

    @Test
    fun aTextOrDateRowBoundToAnotherInputWritesWhatIsEnteredOnlyIntoThatInput() {
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        listOf(InputType.TEXT to "Cronógrafo", InputType.DATE to "05/01/2026").forEach { (type, entered) ->
            val row = FormInputViewHolderProvider().getViewHolder(parent, type.ordinal)
            val earlier = HermesFormInput(name = "anterior", type = type, answer = "previa")
            val now = HermesFormInput(name = "actual", type = type)
            // Binding the same holder twice, first to one input and then to another, mirrors a
            // recycled row.
            row.bind(earlier, 0, 2)
            row.bind(now, 1, 2)
            row.itemView.findViewById<TextView>(R.id.text).text = entered
            // Text entered after the rebind must reach only the current input; the earlier one
            // keeps previa.
            assertEquals(listOf("previa", entered), listOf(earlier.answer, now.answer))
        }
    }
}
