/*
 * Wraps the form and notification use cases behind callback methods, building each use case on
 * demand with the injected form or FCM repository. Sending a form runs in sequence: validate the
 * inputs, store the form through SendForm, push a notification to the selected phase-1 receivers
 * when the form has any, and then report success. Changing a request's state runs in sequence:
 * take its next validation, apply the state, look up the validator for the following phase, and
 * notify that id with a title and message chosen by the state and by whether the process is
 * closed. Each step starts only after the previous one succeeds, and any error goes straight to
 * the caller's onResult.
 */
package com.seltalio.hermes.clean.forms.api

import android.content.Context
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.fcm.domain.usecases.SendNotification
import com.seltalio.hermes.clean.filters.domain.usecases.FilterItemsGroupedBy
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequestTextCriteria
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.forms.domain.usecases.ChangeFormRequestState
import com.seltalio.hermes.clean.forms.domain.usecases.GetForm
import com.seltalio.hermes.clean.forms.domain.usecases.GetFormRequest
import com.seltalio.hermes.clean.forms.domain.usecases.GetFormRequests
import com.seltalio.hermes.clean.forms.domain.usecases.GetFormRequestsByMonth
import com.seltalio.hermes.clean.forms.domain.usecases.GetForms
import com.seltalio.hermes.clean.forms.domain.usecases.GetNextValidatorId
import com.seltalio.hermes.clean.forms.domain.usecases.SendForm
import com.seltalio.hermes.clean.forms.domain.usecases.SetFormAsRead
import com.seltalio.hermes.clean.forms.domain.usecases.ValidateForm
import org.kodein.di.generic.instance

class HermesForms(private val context: Context) {

    private val injector = KodeinInjection(context)
    /**
     * Every form use case in this class gets this repository.
     */
    private val formRepository: FormRepository by KodeinInjection(context).kodein.instance()
    /**
     * Only the notification-sending send overload uses this repository.
     */
    private val fcmRepository: FCMRepository by injector.kodein.instance()

    /**
     * Built anew for each call to searchFormRequestsByMonth.
     */
    private val searchFormRequestsGroupedByMonth
        get() = FilterItemsGroupedBy<GetFormRequestsByMonth.Params, HermesFormRequest>(
            GetFormRequestsByMonth(formRepository)
        )

    fun getForms(shouldRefresh: Boolean, onResult: ((Response<List<HermesForm>>) -> Unit) = {}) =
        GetForms(formRepository).execute(shouldRefresh, onResult)

    fun getForm(formId: Long, onResult: ((Response<HermesForm>) -> Unit) = {}) =
        GetForm(formRepository).execute(formId, onResult)

    /**
     * If inputs is null, the caller gets an error and no validation runs. A validation error is
     * passed back unchanged, and SendForm runs only after validation succeeds.
     */
    fun sendForm(contentOwnerId: Long, form: HermesForm, onResult: ((Response<Unit>) -> Unit) = {}) =
        form.inputs?.let { inputs ->
            ValidateForm().execute(inputs) {
                when (it) {
                    is Response.Success -> send(contentOwnerId, form, onResult)
                    is Response.Error -> onResult(it)
                }
            }
        } ?: onResult(Response.Error("HermesFormInputs can't be null"))

    private fun send(contentOwnerId: Long, form: HermesForm, onResult: ((Response<Unit>) -> Unit) = {}) =
        SendForm(formRepository).execute(SendForm.Params(contentOwnerId, form)) {
            when (it) {
                is Response.Success -> sendNotificationIfReceiversAvailable(form, onResult)
                is Response.Error -> onResult(it)
            }
        }

    /**
     * The notification is sent with the default no-op callback, so its outcome is never reported.
     * onResult always receives success once the form has been stored, whether or not a
     * notification went out.
     */
    private fun sendNotificationIfReceiversAvailable(
        form: HermesForm,
        onResult: ((Response<Unit>) -> Unit) = {}
    ) {
        if (form.hasReceivers()) {
            send(
                context.getString(R.string.request_updated_title),
                context.getString(
                    R.string.notification_message_accepted_require_validation,
                    buildForm(form.inputs)
                ),
                getFirstValidatorId(form.phase1Receivers)
            )
        }
        onResult(Response.Success(Unit))
    }

    /**
     * Keeps only the selected receivers and turns their ids into strings. For example, receivers 5
     * (selected) and 7 (not selected) give ["5"]. A null list gives an empty list.
     */
    private fun getFirstValidatorId(receivers: List<HermesFormReceiver>?): List<String> {
        val ids = mutableListOf<String>()
        receivers?.forEach {
            if (it.isSelected) {
                ids.add(it.id.toString())
            }
        }
        return ids
    }

    fun setFormAsRead(formId: Long, onResult: ((Response<Unit>) -> Unit) = {}) =
        SetFormAsRead(formRepository).execute(formId, onResult)

    /**
     * The defaults let callers ask for the unfiltered list without forcing a refresh.
     */
    fun getFormRequests(
        shouldRefresh: Boolean = false,
        filterBy: RequestType = RequestType.NONE,
        onResult: ((Response<List<HermesFormRequest>>) -> Unit) = {}
    ) =
        GetFormRequests(formRepository).execute(GetFormRequests.Params(shouldRefresh, filterBy), onResult)

    /**
     * Unlike getFormRequests, filterBy has no default here and must be passed.
     */
    fun getFormRequestsByMonth(
        shouldRefresh: Boolean = false,
        filterBy: RequestType,
        onResult: ((Response<Map<String, List<HermesFormRequest>>>) -> Unit) = {}
    ) = GetFormRequestsByMonth(formRepository).execute(GetFormRequestsByMonth.Params(shouldRefresh, filterBy), onResult)

    /**
     * The search always passes shouldRefresh as false. The text becomes the single criterion that
     * FilterItemsGroupedBy applies to the month-grouped requests.
     */
    fun searchFormRequestsByMonth(
        text: String,
        filterBy: RequestType = RequestType.NONE,
        onResult: ((Response<Map<String, List<HermesFormRequest>>>) -> Unit) = {}
    ) =
        searchFormRequestsGroupedByMonth.execute(
            FilterItemsGroupedBy.Params(
                GetFormRequestsByMonth.Params(
                    false,
                    filterBy
                ),
                listOf(HermesFormRequestTextCriteria(text))
            ), onResult
        )

    fun getFormRequest(
        id: Long,
        onResult: ((Response<HermesFormRequest>) -> Unit) = {}
    ) = GetFormRequest(formRepository).execute(id, onResult)

    /**
     * If there is no next validation, the caller gets an error and the repository is never called.
     * The notification step runs only after the state change succeeds.
     */
    fun changeFormRequestState(
        form: HermesFormRequest,
        state: Int,
        onResult: ((Response<Unit>) -> Unit) = {}
    ) =
        form.getNextValidation()?.let { nextValidation ->
            ChangeFormRequestState(formRepository).execute(ChangeFormRequestState.Params(nextValidation, state)) {
                when (it) {
                    is Response.Success -> sendNotification(state, form, nextValidation, onResult)
                    is Response.Error -> onResult(it)
                }
            }
        } ?: onResult(Response.Error("No next Validation"))


    private fun sendNotification(
        state: Int,
        form: HermesFormRequest,
        validation: HermesFormValidation,
        onResult: (Response<Unit>) -> Unit
    ) {
        // The prefix increment changes the phase on the validation object itself before the
        // lookup. A phase of 1 becomes 2, and the caller's object keeps 2 afterwards.
        GetNextValidatorId(formRepository).execute(
            GetNextValidatorId.Params(
                state = state,
                nextPhase = ++validation.phase,
                requestId = validation.requestFormId
            )
        ) {
            // The returned validator id is compared with the request owner's id as a string, and
            // it is the only notification receiver. If the lookup fails, the use case's own error
            // is replaced by a fixed message.
            when (it) {
                is Response.Success -> send(
                    getNotificationTitle(state, it.data.isProcessClosed(form.contentOwnerId.toString())),
                    getNotificationDescription(
                        state,
                        it.data.isProcessClosed(form.contentOwnerId.toString()),
                        form
                    ),
                    listOf(it.data),
                    onResult
                )
                is Response.Error -> onResult(Response.Error("Unable to get Validator Ids"))
            }
        }
    }


    private fun send(
        title: String,
        description: String,
        receivers: List<String>,
        onResult: (Response<Unit>) -> Unit = {}
    ) =
        SendNotification(fcmRepository).execute(SendNotification.Params(title, description, receivers), onResult)

    /**
     * Rejection is checked first, so a rejected request gets the rejected title whether or not the
     * process is closed. For example, state 2 with next validator "42" and owner 42 gives the
     * accepted title. Any other state, or an accepted state with a different validator, gives the
     * updated title.
     */
    private fun getNotificationTitle(state: Int, isProcessClosed: Boolean): String = when {
        state == REQUEST_STATE_REJECTED -> context.getString(R.string.request_rejected_title)
        state == REQUEST_STATE_ACCEPTED && isProcessClosed -> context.getString(R.string.request_accepted_title)
        else -> context.getString(R.string.request_updated_title)
    }

    private fun getNotificationDescription(state: Int, isProcessClosed: Boolean, form: HermesFormRequest): String =
        when {
            // Rejected and closed-accepted messages take the request title, the user name and the
            // rendered inputs. The fallback message takes only the rendered inputs.
            state == REQUEST_STATE_REJECTED -> context.getString(
                R.string.notification_message_canceled,
                form.title,
                form.userName,
                buildForm(form.inputs)
            )
            state == REQUEST_STATE_ACCEPTED && isProcessClosed -> context.getString(
                R.string.notification_message_accepted,
                form.title,
                form.userName,
                buildForm(form.inputs)
            )
            else -> context.getString(
                R.string.notification_message_accepted_require_validation,
                buildForm(form.inputs)
            )
        }

    /**
     * The result starts with two newlines, then adds each input's name on its own line, followed
     * by its values, or by its answer when values is null or empty, and a blank line. Null or
     * empty inputs give just the leading two newlines.
     */
    private fun buildForm(inputs: List<HermesFormInput>?): String {
        var form = "\n\n"
        inputs?.forEach {
            form += it.name
            form += "\n"
            form += if (it.values.isNullOrEmpty()) it.answer else it.values
            form += "\n\n"
        }
        return form
    }


    // The process is closed when the next validator is the request's own emitter
    private fun String.isProcessClosed(id: String) = this == id

    /**
     * Only these two state values are matched in the title and message choices; every other value
     * falls through to the updated wording.
     */
    companion object {
        const val REQUEST_STATE_REJECTED = 0
        const val REQUEST_STATE_ACCEPTED = 2
    }
}
