/*
 * Calls a remote form web service through the service object from HttpClient, using tokens from
 * ApplicationDataSource, and each overriding method turns the reply into Response.Success or
 * Response.Error. Every call is built, executed in place, and any exception, including one
 * rethrown from execute, is caught and mapped to that method's fixed error message. Sending a form
 * assembles a multipart request: text parts for tokens and ids, optional parts for a JSON summary
 * of the inputs and the selected approver of each phase, and file parts read from the app's
 * external files directory. The JSON helpers append objects to one JsonArray passed down by the
 * caller.
 */
package com.seltalio.hermes.clean.forms.data.datasources

import android.content.Context
import android.webkit.MimeTypeMap

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.File
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The context is only used to locate the external files directory that file answers are resolved
 * against.
 */
class RemoteFormDataSource(
    private val context: Context,
    val applicationData: ApplicationDataSource,
    val client: HttpClient
): FormDataSource {

    companion object {
        private const val MESSAGE_LOAD_FORMS_ERROR = "Unable to load HermesForms from DataSource"
        private const val MESSAGE_SEND_FORM_ERROR = "Unable to send HermesForm to WebService"
        private const val MESSAGE_LOAD_REQUESTS_ERROR =
            "Unable to load HermesFormRequests from DataSource"
        private const val MESSAGE_UPDATE_REQUEST_STATE_ERROR =
            "Unable to update HermesFormRequest status to DataSource"

        /**
         * Replies carry a result string; a missing result is treated as VALUE_ERROR, and only an
         * exact VALUE_OK counts as success.
         */
        private const val VALUE_ERROR = "ERROR"
        private const val VALUE_OK = "OK"
        /**
         * Names of the optional multipart parts and of the keys inside each JSON field object.
         */
        private const val KEY_FORM_JSON = "jsonFormulario"
        private const val KEY_APPROVER_1 = "idAprobador1"
        private const val KEY_APPROVER_2 = "idAprobador2"
        private const val KEY_APPROVER_3 = "idAprobador3"
        private const val KEY_FIELDS = "campos"
        private const val KEY_NAME = "nombre"
        private const val KEY_TYPE = "tipo"
        private const val KEY_VALUE = "valor"
    }

    /**
     * A null body or an empty entity list gives the same Error as a failed call, so callers cannot
     * tell an empty form list apart from a failure.
     */
    override fun getForms(): Response<List<HermesForm>> {
        return try {
            val service = client.formService()
            val response = service.getForms(applicationData.userToken)
            val formsResponse = try {
                response.execute().body()
            } catch (e: Exception) {
                // The rethrown exception is caught by the outer catch below, so it still ends as
                // Response.Error rather than escaping.
                throw IllegalStateException(e.localizedMessage.orEmpty())
            }
            val hermesForms = formsResponse?.entities ?: emptyList()
            if (hermesForms.isEmpty()) {
                Response.Error(MESSAGE_LOAD_FORMS_ERROR)
            } else {
                Response.Success(hermesForms)
            }
        } catch (e: Exception) {
            Response.Error(MESSAGE_LOAD_FORMS_ERROR)
        }
    }

    override fun sendForm(contentOwnerId: Long, form: HermesForm): Response<Unit> {
        return try {
            val service = client.formService()
            val appToken = applicationData.appToken
            // The user token, owner id and form id go as text/plain parts, while the app token is
            // passed to the service unwrapped.
            val token = createStringPart(applicationData.userToken)
            val contentOwnerIdRequestBody = createStringPart(contentOwnerId.toString())
            val formIdRequestBody = createStringPart(form.id.toString())
            val filesParts = createFilesParts(form)
            val optionalParams = createOptionalFields(form)
            val response = service.sendForm(
                appToken,
                token,
                formIdRequestBody,
                contentOwnerIdRequestBody,
                optionalParams,
                filesParts
            )
            val result = try {
                response.execute().body()?.result
            } catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage.orEmpty())
            }
            // For example, a body with result "ERROR", any other value or no body at all gives
            // Error; only "OK" gives Success.
            return if ((result ?: VALUE_ERROR) == VALUE_OK) {
                Response.Success(Unit)
            } else {
                Response.Error(MESSAGE_SEND_FORM_ERROR)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Response.Error(MESSAGE_SEND_FORM_ERROR)
        }
    }

    /**
     * A key is added only when its value is non-null: a null input list leaves out the JSON part,
     * and a phase with no selected receiver leaves out that approver id.
     */
    private fun createOptionalFields(
        form: HermesForm
    ): Map<String, RequestBody> {
        val optionalParams = mutableMapOf<String, RequestBody>()
        buildJsonInputs(form.inputs)?.let {
            optionalParams[KEY_FORM_JSON] = createStringPart(it)
        }
        getSelectedReceiverId(form.phase1Receivers)?.let {
            optionalParams[KEY_APPROVER_1] = createStringPart(it)
        }
        getSelectedReceiverId(form.phase2Receivers)?.let {
            optionalParams[KEY_APPROVER_2] = createStringPart(it)
        }
        getSelectedReceiverId(form.phase3Receivers)?.let {
            optionalParams[KEY_APPROVER_3] = createStringPart(it)
        }
        return optionalParams
    }

    private fun createStringPart(
        value: String
    ): RequestBody{
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * Only FILE and IMAGE inputs with a non-empty answer are read; the answer is a comma-separated
     * list of file names, and indices restart at zero for each input.
     */
    private fun createFilesParts(
        hermesForm: HermesForm
    ): MutableList<MultipartBody.Part> {
        val fileList = mutableListOf<MultipartBody.Part>()
        hermesForm.inputs?.forEach { input ->
            if ((input.type == InputType.FILE || input.type == InputType.IMAGE)
                && !input.answer.isNullOrEmpty()) {
                val files = input.answer?.split(",")
                // For answer "a.jpg,,b.pdf" the split gives three entries; the empty one is
                // dropped by createFilePart, leaving parts file0 and file2.
                files?.forEachIndexed { index, fileName ->
                    createFilePart(index, fileName)?.let { fileList.add(it) }
                }
            }
        }
        return fileList
    }

    private fun createFilePart(index: Int, fileName: String): MultipartBody.Part? {
        if (fileName.isEmpty()) return null
        // The extension is the second segment after splitting on dots, so "photo.jpg" looks up
        // "jpg"; the octet-stream fallback applies whenever the lookup returns null.
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.split(".").getOrNull(1).orEmpty())
                ?: "application/octet-stream"
        // Answers hold names, not paths, so each is resolved inside the app-specific external
        // files directory.
        val file = File(context.getExternalFilesDir(null), fileName)
        val rBody = RequestBody.create(MediaType.parse(mimeType), file)
        // The part is named fileN with N from the answer's position, and the upload file name
        // comes from File.name.
        return MultipartBody.Part.createFormData("file${index}", file.name, rBody)
    }

    /**
     * Produces an object with one key holding an array of {name, type, value} objects; a null list
     * returns null so the part is omitted, while an empty list yields an object with an empty
     * array.
     */
    fun buildJsonInputs(
        inputForms: List<HermesFormInput>?
    ) : String? {
        inputForms?: return null
        val jsonInputs = JsonObject()
        val jsonFields = JsonArray()
        inputForms.forEach { input ->
            if (input.type == InputType.IMAGE) {
                // Image inputs may expand into several fields, one per file name, while every
                // other input becomes exactly one field.
                createImageJson(jsonFields, input)
            } else {
                createInputJson(
                    jsonFields,
                    input.answer,
                    input.name,
                    input.type?.name
                )
            }
        }
        jsonInputs.add(KEY_FIELDS, jsonFields)
        return jsonInputs.toString()
    }

    // Each comma-separated image answer becomes its own field, named with its index.
    fun createImageJson(jsonFields: JsonArray, input: HermesFormInput) {
        // Name "photo" with answer "a.jpg,,b.jpg" yields fields photo0 and photo2; the empty entry
        // is skipped but still consumes its index, matching the file part numbering in
        // createFilesParts.
        input.answer?.split(",")?.forEachIndexed { index, answer ->
            if (answer.isNotEmpty()) {
                createInputJson(
                    jsonFields = jsonFields,
                    answer = answer,
                    name = input.name + index,
                    type = input.type?.name
                )
            }
        }
    }

    fun createInputJson(jsonFields: JsonArray, answer: String?, name: String?, type: String?) {
        val fieldJson = JsonObject()
        fieldJson.addProperty(KEY_NAME, name)
        // Lowercasing with Locale.ROOT keeps the enum name independent of the device locale; a
        // null type stays null.
        fieldJson.addProperty(KEY_TYPE, type?.lowercase(Locale.ROOT))
        fieldJson.addProperty(KEY_VALUE, answer)
        jsonFields.add(fieldJson)
    }

    fun getSelectedReceiverId(receivers: List<HermesFormReceiver>?): String? {
        // The first selected receiver wins; with none selected, or a null list, the result is null
        // and no approver part is sent.
        return receivers?.find { it.isSelected }?.id?.toString()
    }

    override fun getFormRequests(filterBy: RequestType): Response<List<HermesFormRequest>> {
        return try {
            val service = client.formService()
            val response = service.getFormRequests(applicationData.appToken, applicationData.userToken)
            val requestsResponse = try {
                response.execute().body()
            } catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage.orEmpty())
            }
            // As in getForms, a null body or an empty list is reported as Error.
            val hermesFormRequests = requestsResponse?.entities ?: emptyList()
            if (hermesFormRequests.isEmpty()) {
                Response.Error(MESSAGE_LOAD_REQUESTS_ERROR)
            } else {
                Response.Success(hermesFormRequests)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Response.Error(MESSAGE_LOAD_REQUESTS_ERROR)
        }
    }

    override fun updateFormRequestState(
        validation: HermesFormValidation,
        state: Int
    ): Response<Unit> {
        return try {
            val service = client.formService()
            val response = service.changeRequestState(
                applicationData.appToken,
                applicationData.userToken,
                validation.requestFormId,
                validation.validatorId ?: 0L,
                validation.phase,
                state
            )
            val result = try {
                response.execute().body()?.result
            } catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage.orEmpty())
            }
            // Same result check as sendForm: only an exact OK string counts as a successful state
            // change.
            return if ((result ?: VALUE_ERROR) == VALUE_OK) {
                Response.Success(Unit)
            } else {
                Response.Error(MESSAGE_UPDATE_REQUEST_STATE_ERROR)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Response.Error(MESSAGE_UPDATE_REQUEST_STATE_ERROR)
        }
    }
}
