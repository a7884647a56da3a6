package com.seltalio.icairos.forms

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.forms.ContentBTesting.associate
import com.seltalio.icairos.forms.ContentBTesting.pick
import com.seltalio.icairos.forms.ContentBTesting.tapRow
import com.seltalio.icairos.forms.ContentBTesting.views
import com.seltalio.icairos.forms.fragments.FormDetailFragment
import com.seltalio.icairos.forms.fragments.FormRequestDetailFragment
import com.seltalio.icairos.forms.fragments.FormRequestsFragment
import com.seltalio.icairos.forms.fragments.FormsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FormsJobTest {

    @Test
    fun fillsAFormRefusedWhileARequiredFieldIsEmptyThenSentListedAmongTheSentAndAcceptedByItsValidator() {
        AppTesting.signedIn()
        associate("SOCIO-001")
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val main = AppTesting.launchMain()
        val forms = main.open(FormsFragment())
        waitUntil { main.texts().contains("Sugerencias") }
        forms.tapRow("Solicitud de revisión")
        val detail = main.shown<FormDetailFragment>()
        val root = detail.requireView()
        waitUntil { root.findViewById<Button>(R.id.send).isEnabled && views(root).any { it is EditText } }

        detail.click(R.id.send)
        showsMessage(R.string.required_fields)

        views(root).filterIsInstance<EditText>().single { it.hint == "modelo *" }.setText("Cronógrafo")
        views(root).filterIsInstance<Spinner>().single { it.adapter?.getItem(0) == "Automático" }.setSelection(1)
        views(root).filterIsInstance<TextView>().single { it.hint == "fecha_preferida" }.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 0, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        root.findViewById<android.view.View>(R.id.first_image).performClick()
        pick(main, "esfera.jpg")
        AppTesting.settle()
        detail.click(R.id.send)
        showsMessage(R.string.form_sended)

        forms.onClick(R.id.action_sent_forms)
        AppTesting.settle()
        // The list first shows the request as stored before sending; a pull loads the server's, with its validator.
        val sent = main.shown<FormRequestsFragment>()
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(sent.requireView().findViewById(R.id.loading_view), "mListener").onRefresh()
        AppTesting.settle()
        sent.tapRow("Solicitud de revisión")
        val request = main.shown<FormRequestDetailFragment>()
        waitUntil { main.texts().containsAll(listOf("Cronógrafo", "Manual", "05/01/2026", "Elena Prieto (revisión)")) }

        // The validator is content owner SOCIO-001, which this user has: the request waits on her, and she accepts it.
        waitUntil { request.requireView().findViewById<android.view.View>(R.id.action_container).visibility == android.view.View.VISIBLE }
        request.click(R.id.accept)
        showsMessage(R.string.request_updated_message)
    }
}
