/*
 * Stores forms and form requests in the app database and reports each outcome as a Response.
 * Saving a batch of forms keeps each stored read flag, then records the last received form id in
 * the session and marks everything read on the module's first run. Saving a request first copies
 * any attached files into app storage and rewrites the request's answers to point at the copies.
 * The next validator id is resolved from a stored request's validations, falling back to its
 * content owner.
 */
package com.seltalio.hermes.clean.forms.data.datasources

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.FileUtils
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.concurrent.atomic.AtomicInteger

internal class LocalFormDataSource(
    private val context: Context,
    private val database: AppDatabase,
    private val sessionDataSource: SessionDataSource
) : FormDataSource {

    /**
     * Appended to generated file names so that files saved within the same millisecond still get
     * distinct names. It is shared by every call and never reset.
     */
    private val fileCounter = AtomicInteger(0)

    /**
     * This and the next three overrides only forward to the FormDataSource default
     * implementations, so this class adds nothing to them.
     */
    override fun clearCache() {
        super.clearCache()
    }

    override fun getFormRequestsByMonth(filterBy: RequestType): Response<Map<String, List<HermesFormRequest>>> {
        return super.getFormRequestsByMonth(filterBy)
    }

    override fun sendForm(formId: Long, form: HermesForm): Response<Unit> {
        return super.sendForm(formId, form)
    }

    override fun updateFormRequestState(validation: HermesFormValidation, state: Int): Response<Unit> {
        return super.updateFormRequestState(validation, state)
    }

    // Forms methods

    override fun getForms(): Response<List<HermesForm>> {
        val forms = database.formsDao().loadForms()
        return when {
            // An empty table is reported as an Error, not as an empty Success list, so callers
            // cannot tell "no forms" from a failed load.
            forms.isNullOrEmpty() -> Response.Error("Unable to load HermesForms from DataSource")
            else -> Response.Success(forms)
        }
    }

    override fun saveForms(forms: List<HermesForm>): Response<List<HermesForm>> {
        return when {
            forms.isEmpty() -> Response.Error("Unable to save HermesForms from DataSource")
            else -> {
                // Each form goes through saveForm so that its stored read flag survives. The last
                // received id is read back only after every insert, and the final reload returns
                // the whole stored table, not just the input list.
                forms.forEach { form -> saveForm(form) }
                updateLasReceivedFormId()
                setAllFormsAsReadIfFirstTime()
                getForms()
            }
        }
    }

    override fun getForm(formId: Long): Response<HermesForm> {
        val form = database.formsDao().loadFormById(formId)
        return when {
            null == form -> Response.Error("Unable to load HermesForms from DataSource")
            else -> Response.Success(form)
        }
    }

    override fun saveForm(form: HermesForm): Response<HermesForm> {
        // The incoming form takes the stored isRead value, so re-downloading a form does not mark
        // it unread again. The caller's object is changed in place.
        val savedForm = database.formsDao().loadFormById(form.id)
        if (null != savedForm) {
            form.isRead = savedForm.isRead
        }
        // The DAO result is not checked, so this always returns Success.
        database.formsDao().saveItem(form)
        return Response.Success(form)
    }

    private fun updateLasReceivedFormId() {
        sessionDataSource.setLastReceivedId(Module.FORMS, database.formsDao().getLastReceivedFormId())
    }

    private fun setAllFormsAsReadIfFirstTime() {
        // When the forms module is on its first run, every form just saved is treated as already
        // read.
        if (sessionDataSource.isFirstTime(Module.FORMS)) {
            database.formsDao().setAllFormsAsRead()
        }
    }

    override fun setFormAsRead(formId: Long): Response<Unit> {
        return when {
            // The DAO returns the number of rows changed, so zero means no form has that id.
            database.formsDao().setFormAsRead(formId) > 0 -> Response.Success(Unit)
            else -> Response.Error("Unable to update HermesForm to DataSource")
        }
    }

    // FormRequests methods

    override fun getFormRequests(filterBy: RequestType): Response<List<HermesFormRequest>> {
        // RequestType.NONE turns the filter off and keeps every request.
        val formRequests = database.formRequestDao().loadFormRequests()
            .filter { filterBy == RequestType.NONE || it.type == filterBy }
        return when {
            formRequests.isNullOrEmpty() ->
                Response.Error("Unable to load HermesFormRequests from DataSource")
            else -> Response.Success(formRequests)
        }
    }

    override fun saveFormRequests(formRequests: List<HermesFormRequest>):
            Response<List<HermesFormRequest>> {
        return when {
            formRequests.isEmpty() -> Response.Error("Unable to saving HermesFormRequests to DataSource")
            else -> {
                // Sent requests are removed before the new batch is inserted. The call after the
                // insert passes no filter, so it uses that parameter's default value.
                database.formRequestDao().deleteAllSentRequests()
                database.formRequestDao().saveItems(formRequests)
                getFormRequests()
            }
        }
    }

    override fun updateFormRequestStatus(formRequestId: Long, state: RequestState): Response<Unit> {
        return when {
            database.formRequestDao().updateFormRequestStatus(formRequestId, state) > 0 ->
                Response.Success(Unit)
            else -> Response.Error("Unable to update HermesForm to DataSource")
        }
    }

    override fun getFormRequest(id: Long): Response<HermesFormRequest> {
        val formRequest = database.formRequestDao().loadFormRequestById(id)
        return when {
            null == formRequest -> Response.Error("Unable to load HermesFormRequests from DataSource")
            else -> Response.Success(formRequest)
        }
    }
    override fun saveFormRequest(formRequest: HermesFormRequest): Response<HermesFormRequest> {
        // Files are copied before the row is written, so the stored answer already names the local
        // copies.
        saveFiles(formRequest.inputs)
        return when {
            database.formRequestDao().saveItem(formRequest) > 0 -> Response.Success(formRequest)
            else -> Response.Error("Unable to save HermesForms from DataSource")
        }
    }

    private fun saveFiles(inputs: List<HermesFormInput>) {
        inputs.forEach { input ->
            if (input.type == InputType.FILE || input.type == InputType.IMAGE) {
                input.answer?.let {
                    if (it.isNotEmpty()) {
                        var fileNames = ""
                        var localPaths = ""
                        it.split(",").forEach { component ->
                            val result = saveFile(component)
                            result?.let { pair ->
                                fileNames += if (fileNames.isEmpty()) pair.first else ",${pair.first}"
                                localPaths += if (localPaths.isEmpty()) pair.second else ",${pair.second}"
                            }
                        }
                        input.answer = fileNames
                        input.values = localPaths.split(",").toMutableList()
                    }
                }
            }
        }
    }

    // component is "uri|mimeType"; returns the new file name and its absolute path
    private fun saveFile(component: String): Pair<String, String>? {
        try {
            val parts = component.split("|")
            val sourceUri = parts[0]
            val mimeType = parts[1]
            // The name is built as "file", then the current millis, "_", the counter and the
            // extension that MimeTypeMap gives for the type. For example, image/png at counter 4
            // gives "file<ms>_4.png".
            val fileName = "file${System.currentTimeMillis()}_${fileCounter.getAndIncrement()}.${
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)}"

            val file = FileUtils.createFileFromInputStream(context, fileName,
                context.contentResolver.openInputStream(Uri.parse(sourceUri)))
            // A missing "|" in the component, an unreadable uri or a failed copy all end in a null
            // result, because exceptions are caught and only printed.
            file?.let { return Pair(fileName, it.absolutePath) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long): Response<String> {
        // The request must already be stored. If it is not found, the lookup error is replaced by
        // this generic Error.
        return when (val formRequest = getFormRequest(requestId)) {
            is Response.Success -> getNextValidatorId(state, nextPhase, formRequest.data)
            else -> Response.Error("Unable to update HermesFormRequest status to DataSource")
        }
    }

    private fun getNextValidatorId(state: Int, nextPhase: Int, request: HermesFormRequest):
            Response<String> {
        // Only states 0 and 2 are handled. State 0 always resolves to the content owner, state 2
        // looks the next phase up in the validations, and any other state yields an Error.
        return when (state) {
            0 -> Response.Success(request.contentOwnerId.toString())
            2 -> getNextValidatorId(nextPhase, request)
            else -> Response.Error("Unable to update HermesFormRequest status to DataSource")
        }
    }

    private fun getNextValidatorId(phase: Int, formRequest: HermesFormRequest): Response<String> {
        // Returns the first validation whose phase matches. If none matches, or the list is null,
        // it falls back to the content owner. For example, with phases 1 and 2 and phase 3
        // requested, the owner id is returned.
        formRequest.validations?.let {
            for (i in it) {
                if (i.phase == phase) {
                    return Response.Success(i.validatorId.toString())
                }
            }
            return Response.Success(formRequest.contentOwnerId.toString())
        }
        return Response.Success(formRequest.contentOwnerId.toString())
    }
}
