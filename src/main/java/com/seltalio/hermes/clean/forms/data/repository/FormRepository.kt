/*
 * Contract for the forms data layer, where every operation is asynchronous and delivers a Response
 * through an onResult callback instead of returning a value. Most callbacks default to doing
 * nothing, so callers may start an operation without listening, but month grouping and
 * synchronization require one.
 */
package com.seltalio.hermes.clean.forms.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestType

interface FormRepository {

    fun getForms(shouldRefresh: Boolean, onResult: (Response<List<HermesForm>>) -> Unit = {})
    fun getForm(formId: Long, onResult: (Response<HermesForm>) -> Unit = {})
    fun sendForm(contentOwnerId: Long, form: HermesForm, onResult: (Response<Unit>) -> Unit = {})
    fun setFormAsRead(formId: Long, onResult: (Response<Unit>) -> Unit = {})

    fun getFormRequests(shouldRefresh: Boolean,
                        filterBy: RequestType,
                        onResult: (Response<List<HermesFormRequest>>) -> Unit = {})

    /**
     * Takes the same inputs as getFormRequests, but the result is a map from a String key to lists
     * of requests.
     */
    fun getFormRequestsByMonth(shouldRefresh: Boolean,
                               filterBy: RequestType,
                               onResult: (Response<Map<String, List<HermesFormRequest>>>) -> Unit)

    fun getFormRequest(requestId: Long, onResult: (Response<HermesFormRequest>) -> Unit = {})
    fun synchronizeFormRequests(onResult: (Response<List<String>>) -> Unit)
    fun changeRequestState(validation: HermesFormValidation, state: Int, onResult: (Response<Unit>) -> Unit = {})
    fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long, onResult: (Response<String>) -> Unit = {})
}
