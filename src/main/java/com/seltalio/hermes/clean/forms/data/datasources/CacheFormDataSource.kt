/*
 * Keeps forms and form requests in process-wide in-memory maps keyed by id, and answers
 * FormDataSource calls with Response.Success or with Response.Error carrying the interface's
 * message constants. Saving a form with an existing id overwrites the entry. Requests are split
 * into sent and received maps; reads filter by RequestType, sort newest first by date and can be
 * grouped by month. Being a singleton object, every caller shares the same maps until clearCache
 * empties them, while sending, state updates and validator lookups fall back to the interface
 * defaults.
 */
package com.seltalio.hermes.clean.forms.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType

object CacheFormDataSource : FormDataSource {

    /**
     * Keyed by form id, so a later save of the same id replaces the earlier object.
     */
    val cachedForms = mutableMapOf<Long, HermesForm>()
    /**
     * saveFormRequest writes here for a request of any type, while saveFormRequests writes here
     * only for SENT requests, so entries of other types can sit in this map.
     */
    val sentCacheFormRequests = mutableMapOf<Long, HermesFormRequest>()
    /**
     * Filled only by saveFormRequests, and only with requests whose type is RECEIVED.
     */
    private val receivedCacheFormRequests = mutableMapOf<Long, HermesFormRequest>()

    override fun clearCache() {
        cachedForms.clear()
        sentCacheFormRequests.clear()
        receivedCacheFormRequests.clear()
    }

    override fun getForms(): Response<List<HermesForm>> {
        // An empty cache is reported as a load failure, never as a successful empty list.
        return if (cachedForms.isEmpty())
            Response.Error(FormDataSource.ERROR_LOADING_FORMS)
        else
            Response.Success(cachedForms.values.toList())
    }

    override fun saveForms(forms: List<HermesForm>): Response<List<HermesForm>> {
        // An empty input list is an error and leaves the cache untouched.
        return if (forms.isEmpty())
            Response.Error(FormDataSource.ERROR_SAVING_FORMS)
        else {
            forms.forEach { cachedForms[it.id] = it }
            Response.Success(forms)
        }
    }

    override fun getForm(formId: Long): Response<HermesForm> {
        // An unknown id yields the load error instead of null.
        return cachedForms[formId]?.let {
            Response.Success(it)
        } ?: Response.Error(FormDataSource.ERROR_LOADING_FORMS)
    }

    override fun saveForm(form: HermesForm): Response<HermesForm> {
        cachedForms[form.id] = form
        return Response.Success(form)
    }

    override fun setFormAsRead(formId: Long): Response<Unit> {
        cachedForms[formId]?.let {
            // Changes the cached object in place, so any holder of that same instance sees isRead
            // flip.
            it.isRead = true
            return Response.Success(Unit)
        } ?: return Response.Error(FormDataSource.ERROR_UPDATING_FORM)
    }

    override fun getFormRequests(filterBy: RequestType): Response<List<HermesFormRequest>> {
        // Errors only when both maps are empty; if either has entries the filtered lookup decides.
        return if (sentCacheFormRequests.isEmpty() and receivedCacheFormRequests.isEmpty())
            Response.Error(FormDataSource.ERROR_LOADING_FORM_REQUESTS)
        else
            getFormRequestsFilterBy(filterBy)
    }

    private fun getFormRequestsFilterBy(filter: RequestType): Response<List<HermesFormRequest>> {
        return when (filter) {
            // NONE merges both maps without checking type; after the emptiness check in
            // getFormRequests this list always has at least one entry.
            RequestType.NONE -> Response.Success(
                sentCacheFormRequests.values.toMutableList()
                    .plus(receivedCacheFormRequests.values.toMutableList())
                    .sortedByDescending { req -> req.date }
            )
            else -> {
                // SENT reads the sent map and any other filter reads the received map, then
                // entries whose type differs from the filter are dropped. For example, a RECEIVED
                // request stored through saveFormRequest lives in the sent map, so it is returned
                // under NONE but under neither SENT nor RECEIVED.
                val requests = when (filter) {
                    RequestType.SENT -> sentCacheFormRequests
                    else -> receivedCacheFormRequests
                }.values.filter { it.type == filter }.sortedByDescending { it.date }

                // Unlike NONE, a filter that matches nothing is an error.
                return if (requests.isEmpty())
                    Response.Error(FormDataSource.ERROR_LOADING_FORM_REQUESTS)
                else
                    Response.Success(requests)
            }
        }
    }

    override fun getFormRequestsByMonth(filterBy: RequestType): Response<Map<String, List<HermesFormRequest>>> {
        // A failed lookup's error message is passed through unchanged.
        return when (val request = getFormRequests(filterBy)) {
            is Response.Success -> filterFormRequestByMonth(request.data)
            is Response.Error -> Response.Error(request.error)
        }
    }

    // Groups dated requests by "month year", newest first.
    private fun filterFormRequestByMonth(formRequests: List<HermesFormRequest>): Response<Map<String, List<HermesFormRequest>>> {
        // mutableMapOf keeps insertion order, so month sections appear in the order their first
        // request is met.
        val map = mutableMapOf<String, MutableList<HermesFormRequest>>()
        // Requests without a date are dropped; if all of them are undated the map stays empty and
        // the result is an error.
        formRequests.filter { it.date != null }.sortedByDescending { it.date }.forEach { request ->
            request.date?.let {
                val sectionKey = TimeFormatter.formatDate(it, "MMMM yyyy")
                // Two requests in the same month share one key, and their list keeps the
                // descending date order.
                map.getOrPut(sectionKey) { mutableListOf() }.add(request)
            }
        }

        return if (map.isEmpty()) Response.Error(FormDataSource.ERROR_LOADING_FORM_REQUESTS)
        else Response.Success(map)
    }

    override fun saveFormRequest(formRequest: HermesFormRequest): Response<HermesFormRequest> {
        // Always stored in the sent map, whatever the request's type.
        sentCacheFormRequests[formRequest.id] = formRequest
        return Response.Success(formRequest)
    }

    override fun saveFormRequests(formRequests: List<HermesFormRequest>): Response<List<HermesFormRequest>> {
        return if (formRequests.isEmpty())
            Response.Error(FormDataSource.ERROR_SAVING_FORM_REQUESTS)
        else {
            formRequests.forEach {
                // A request of any other type is not stored but is still included in the returned
                // list.
                if (it.type == RequestType.RECEIVED) receivedCacheFormRequests[it.id] = it
                if (it.type == RequestType.SENT) sentCacheFormRequests[it.id] = it
            }
            return Response.Success(formRequests)
        }
    }

    override fun getFormRequest(id: Long): Response<HermesFormRequest> {
        // The sent map is checked first, so an id present in both maps returns the sent copy.
        return (sentCacheFormRequests[id] ?: receivedCacheFormRequests[id])?.let {
            Response.Success(it)
        } ?: Response.Error(FormDataSource.ERROR_LOADING_FORM_REQUESTS)
    }

    override fun sendForm(contentOwnerId: Long, form: HermesForm): Response<Unit> {
        // The super calls below reach the interface defaults, so each returns its error response.
        return super.sendForm(contentOwnerId, form)
    }

    override fun updateFormRequestState(validation: HermesFormValidation, state: Int): Response<Unit> {
        return super.updateFormRequestState(validation, state)
    }

    override fun updateFormRequestStatus(formRequestId: Long, state: RequestState): Response<Unit> {
        return super.updateFormRequestStatus(formRequestId, state)
    }

    override fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long): Response<String> {
        return super.getNextValidatorId(state, nextPhase, requestId)
    }

}
