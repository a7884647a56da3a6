/*
 * Defines the contract for form data sources, covering forms, form requests, sending, request
 * state updates and validator lookup. Every operation has a default body returning Response.Error
 * with one of the companion's messages, so an implementation overrides only what it supports and
 * the rest report failure instead of throwing.
 */
package com.seltalio.hermes.clean.forms.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType

interface FormDataSource {

    /**
     * Shared failure messages that implementations reuse in their own Response.Error results.
     */
    companion object {
        const val ERROR_SENDING_REQUEST_UPDATE = "Unable to update HermesFormRequest status to DataSource"
        const val ERROR_SAVING_FORM_REQUESTS = "Unable to saving HermesFormRequests to DataSource"
        const val ERROR_LOADING_FORM_REQUESTS = "Unable to load HermesFormRequests from DataSource"
        const val ERROR_SAVING_FORMS = "Unable to save HermesForms from DataSource"
        const val ERROR_LOADING_FORMS = "Unable to load HermesForms from DataSource"
        const val ERROR_UPDATING_FORM = "Unable to update HermesForm to DataSource"
        const val ERROR_SENDING_FORM = "Unable to send HermesForm to WebService"
        const val ERROR_LOADING_NEXT_VALIDATOR_ID = "Unable to load next validator id from DataSource"
    }

    /**
     * Each default below fails with the message matching its operation, so an unimplemented call
     * is visible to the caller as an error.
     */
    fun getForms(): Response<List<HermesForm>> = Response.Error(ERROR_LOADING_FORMS)
    fun saveForms(forms: List<HermesForm>): Response<List<HermesForm>> = Response.Error(ERROR_SAVING_FORMS)
    fun getForm(formId: Long): Response<HermesForm> = Response.Error(ERROR_LOADING_FORMS)
    fun saveForm(form: HermesForm): Response<HermesForm> = Response.Error(ERROR_SAVING_FORMS)
    fun setFormAsRead(formId: Long): Response<Unit> = Response.Error(ERROR_UPDATING_FORM)
    /**
     * filterBy defaults to NONE; overriding functions inherit this default, so calls on an
     * implementation without an argument also get NONE.
     */
    fun getFormRequests(filterBy: RequestType = RequestType.NONE): Response<List<HermesFormRequest>> = Response.Error(ERROR_LOADING_FORM_REQUESTS)
    /**
     * Keys of the result map are month labels produced by the implementation.
     */
    fun getFormRequestsByMonth(filterBy: RequestType = RequestType.NONE): Response<Map<String, List<HermesFormRequest>>> = Response.Error(ERROR_LOADING_FORM_REQUESTS)
    fun saveFormRequest(formRequest: HermesFormRequest): Response<HermesFormRequest> = Response.Error(ERROR_SAVING_FORM_REQUESTS)
    fun saveFormRequests(formRequests: List<HermesFormRequest>): Response<List<HermesFormRequest>> = Response.Error(ERROR_SAVING_FORM_REQUESTS)
    fun getFormRequest(id: Long): Response<HermesFormRequest> = Response.Error(ERROR_LOADING_FORM_REQUESTS)
    fun sendForm(contentOwnerId: Long, form: HermesForm): Response<Unit> = Response.Error(ERROR_SENDING_FORM)
    /**
     * state is a plain Int here, while updateFormRequestStatus takes a RequestState.
     */
    fun updateFormRequestState(validation: HermesFormValidation, state: Int): Response<Unit> = Response.Error(ERROR_SENDING_REQUEST_UPDATE)
    fun updateFormRequestStatus(formRequestId: Long, state: RequestState): Response<Unit> = Response.Error(ERROR_UPDATING_FORM)
    fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long): Response<String> = Response.Error(ERROR_LOADING_NEXT_VALIDATOR_ID)
    /**
     * A no-op by default, so clearing a source that keeps no cache changes nothing and reports
     * nothing.
     */
    fun clearCache() { }
}
