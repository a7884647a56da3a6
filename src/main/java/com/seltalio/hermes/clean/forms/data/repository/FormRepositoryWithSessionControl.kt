/*
 * Coordinates forms and form requests across a cache, a local store and a remote source, and
 * reports every result through a callback instead of a return value. Reads fall back from cache to
 * local to remote, and remote results are written to local and then to cache so that later reads
 * can be served from the cache. Sending a form first stores an UNSENT request locally and reports
 * success, then tries the remote; a failed send is queued in the sync data source, and
 * synchronizeFormRequests replays queued creations. Several read paths invoke the same callback
 * twice: once with stored data and again after a remote refresh.
 */
package com.seltalio.hermes.clean.forms.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

import java.util.Date

import kotlin.random.Random

/**
 * FormRepository Concrete class
 *
 * @see FormRepository
 */
class FormRepositoryWithSessionControl (
    private val sessionDataSource: SessionDataSource,
    private val syncDataSource: SyncDataSource,
    private val cacheFormDataSource: FormDataSource,
    private val localFormDataSource: FormDataSource,
    private val remoteFormDataSource: FormDataSource
): FormRepository {


    /**
     * When shouldRefresh is true the cache and local store are skipped. When it is false, a cache
     * miss falls through to local and then to remote.
     */
    override fun getForms(shouldRefresh: Boolean, onResult: (Response<List<HermesForm>>) -> Unit) {
        if (shouldRefresh) {
            getFormsFromRemote(onResult)
        } else {
            getFormsFromCache(onResult)
        }
    }

    private fun getFormsFromCache(callback: (Response<List<HermesForm>>) -> Unit = {}){
        // A cache Error counts as a miss and is never passed to the caller.
        when (val response = cacheFormDataSource.getForms()) {
            is Success -> callback(response)
            is Error -> getFormsFromLocal(callback)
        }
    }

    private fun getFormsFromRemote(callback: (Response<List<HermesForm>>) -> Unit = {}) {
        val remoteResponse = remoteFormDataSource.getForms()
        when (remoteResponse) {
            is Success -> {
                // The callback gets the result of the save, not the raw remote list. That is the
                // cache's response, or the local store's Error if the local write failed.
                val response = saveFormsToLocal(remoteResponse.data)
                callback(response)
            }
            is Error -> callback(remoteResponse)
        }
    }

    private fun getFormsFromLocal(callback: (Response<List<HermesForm>>) -> Unit = {}) {
        when (val localResponse = localFormDataSource.getForms()) {
            is Success -> {
                callback(saveFormsToCache(localResponse.data))
                // The callback has already run with the local data. If a refresh happens, it runs
                // a second time with the remote outcome, so callers must accept two calls.
                updateFormsIfNewSession(callback)
            }
            is Error -> getFormsFromRemote(callback)
        }
    }

    private fun updateFormsIfNewSession(callback: (Response<List<HermesForm>>) -> Unit = {}) {
        // The session data source decides, per Module.FORMS, whether a local hit still needs a
        // remote refresh.
        if ( sessionDataSource.shouldBeUpdated(Module.FORMS) ) {
            getFormsFromRemote(callback)
        }
    }

    private fun saveFormsToLocal(forms: List<HermesForm>): Response<List<HermesForm>> {
        var response = localFormDataSource.saveForms(forms)
        // The cache is written only after the local write succeeds, so a local failure leaves the
        // cache unchanged on this path.
        if (response is Success)
            response = saveFormsToCache(response.data)

        return response
    }

    private fun saveFormsToCache(forms: List<HermesForm>): Response<List<HermesForm>> {
        return cacheFormDataSource.saveForms(forms)
    }

    override fun getForm(formId: Long, onResult: (Response<HermesForm>) -> Unit) {
        // Unlike getForms, a single-form lookup never reaches the remote. A miss in both cache and
        // local reaches onResult as the local Error.
        when (val response = cacheFormDataSource.getForm(formId)) {
            is Success -> onResult(response)
            is Error -> getFormFromLocal(formId, onResult)
        }
    }

    private fun getFormFromLocal(formId: Long, callback: (Response<HermesForm>) -> Unit = {}) {
        when (val response = localFormDataSource.getForm(formId)) {
            is Success -> callback(saveFormToCache(response.data))
            is Error -> callback(response)
        }
    }

    private fun saveFormToCache(form: HermesForm): Response<HermesForm> {
        return cacheFormDataSource.saveForm(form)
    }

    override fun sendForm(contentOwnerId: Long, form: HermesForm, onResult: (Response<Unit>) -> Unit) {
        // The request is built from this copy, not from the caller's form, and this copy is the
        // one sent to the remote.
        val formCopy = form.deepCopy()
        val response = saveFormRequestToLocal(contentOwnerId, formCopy)
        when (response) {
            is Success -> {
                saveFormRequestToCache(response.data)
                // Success is reported once the request is stored locally, before any network call.
                // A remote failure never reaches onResult and is queued for sync instead. The
                // cache save result is ignored.
                onResult(Success(Unit))
                sendFormToRemote(contentOwnerId, formCopy, response.data)
            }
            is Error -> onResult(Error(response.error))
        }
    }

    private fun saveFormRequestToCache(formRequest: HermesFormRequest): Response<HermesFormRequest> {
        return cacheFormDataSource.saveFormRequest(formRequest)
    }

    private fun sendFormToRemote(contentId: Long, form: HermesForm, hermesFormRequest: HermesFormRequest){
        val remoteResponse = remoteFormDataSource.sendForm(contentId, form)
        // On Error, the request id is queued as a string with table "formRequests" and action
        // CREATE. sendFormsToRemote later deletes the sync item by that same id string.
        when (remoteResponse) {
            is Success -> {
                localFormDataSource.updateFormRequestStatus(hermesFormRequest.id, RequestState.SENT)
                hermesFormRequest.state = RequestState.SENT
            }
            is Error -> syncDataSource.saveSyncItem(SyncItem(itemId = hermesFormRequest.id.toString(), tableName = "formRequests", action = SyncAction.Action.CREATE))
        }
    }

    private fun saveFormRequestToLocal(contentId: Long, form: HermesForm): Response<HermesFormRequest> {
        // The id comes from Random.nextLong(). State starts as UNSENT, while the type is
        // RequestType.SENT.
        val request = HermesFormRequest(Random.nextLong(), form.id, contentId, title = form.title, date = Date(), state = RequestState.UNSENT, type = RequestType.SENT)
        // Inputs are copied only when the form has them. Otherwise the request keeps its own
        // default.
        form.inputs?.let { request.inputs = it }
        val response = localFormDataSource.saveFormRequest(request)
        return response
    }

    override fun setFormAsRead(formId: Long, onResult: (Response<Unit>) -> Unit) {
        // The cache is updated only after the local store accepts the change, and onResult
        // receives the cache's response.
        when (val response = localFormDataSource.setFormAsRead(formId)) {
            is Success -> onResult(cacheFormDataSource.setFormAsRead(formId))
            is Error -> onResult(response)
        }
    }


    override fun getFormRequests(shouldRefresh: Boolean, filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit) {
        if (shouldRefresh) {
            getFormRequestsFromRemote(filterBy, onResult)
        } else {
            getFormRequestsFromCache(filterBy, onResult)
        }
    }

    private fun getFormRequestsFromRemote(requestType: RequestType, callback: (Response<List<HermesFormRequest>>) -> Unit = {}) {

        // The remote is always asked for every type (NONE), whatever the filter. clearCache runs
        // before the new list is stored, and requestType is applied only when the cache is read
        // back in saveFormRequestsToCache.
        when (val response = remoteFormDataSource.getFormRequests(RequestType.NONE)) {
            is Success -> {
                cacheFormDataSource.clearCache()
                callback(saveFormRequestsToLocal(response.data, requestType))
            }
            is Error -> callback(response)
        }
    }

    private fun getFormRequestsFromLocal(requestType: RequestType, callback: (Response<List<HermesFormRequest>>) -> Unit = {}) {
        // The local store is also read unfiltered, and the filter is applied by the cache
        // read-back.
        when (val response = localFormDataSource.getFormRequests(RequestType.NONE)) {
            is Success -> {
                callback(saveFormRequestsToCache(response.data, requestType))
                // A local hit always chains a remote fetch, so callback runs a second time with
                // the remote list or its Error.
                updateFormRequests(requestType, callback)

            }
            is Error -> getFormRequestsFromRemote(requestType, callback)
        }
    }

    private fun getFormRequestsFromCache(requestType: RequestType, callback: (Response<List<HermesFormRequest>>) -> Unit = {}) {
        when (val response = cacheFormDataSource.getFormRequests(requestType)) {
            is Success -> {
                callback(response)
                // Even a cache hit triggers a remote fetch. For example, a cache hit followed by a
                // remote success calls callback twice, the second time after the cache has been
                // cleared and refilled.
                updateFormRequests(requestType, callback)
            }
            is Error -> getFormRequestsFromLocal(requestType, callback)
        }
    }

    override fun getFormRequestsByMonth(shouldRefresh: Boolean, filterBy: RequestType, onResult: (Response<Map<String,List<HermesFormRequest>>>) -> Unit) {
        // All request types are loaded first so the cache holds everything, then grouping by month
        // is done from the cache with filterBy. Because getFormRequests can call back twice,
        // onResult can also run twice.
        getFormRequests(shouldRefresh, RequestType.NONE){
            when(it){
                is Success -> {
                    onResult(cacheFormDataSource.getFormRequestsByMonth(filterBy))
                }
                is Error -> onResult(Error(it.error))
            }
        }
    }

    private fun updateFormRequests(requestType: RequestType, callback: (Response<List<HermesFormRequest>>) -> Unit = {}) {
        getFormRequestsFromRemote(requestType, callback)
    }

    private fun saveFormRequestsToLocal(forms: List<HermesFormRequest>, requestType: RequestType): Response<List<HermesFormRequest>> {
        var response = localFormDataSource.saveFormRequests(forms)
        if (response is Success)
            // The returned data is the filtered cache read, not the full list that was saved.
            response = saveFormRequestsToCache(response.data, requestType)

        return response
    }

    private fun saveFormRequestsToCache(forms: List<HermesFormRequest>, requestType: RequestType): Response<List<HermesFormRequest>> {
        // For example, if five requests of mixed types are saved with requestType X, the response
        // holds only those that the cache returns for X.
        var response = cacheFormDataSource.saveFormRequests(forms)
        if (response is Success) {
            response = cacheFormDataSource.getFormRequests(requestType)
        }

        return response
    }

    override fun getFormRequest(requestId: Long, onResult: (Response<HermesFormRequest>) -> Unit) {
        // Like getForm, this stops at the local store and never queries the remote.
        when (val response = cacheFormDataSource.getFormRequest(requestId)) {
            is Success -> onResult(response)
            is Error -> getFormRequestFromLocal(requestId, onResult)
        }
    }

    private fun getFormRequestFromLocal(requestId: Long, callback: (Response<HermesFormRequest>) -> Unit = {}) {
        callback(localFormDataSource.getFormRequest(requestId))
    }

    override fun changeRequestState(validation: HermesFormValidation, state: Int, onResult: (Response<Unit>) -> Unit) {
        // The new state goes straight to the remote. Neither the local store nor the cache is
        // updated here.
        onResult(remoteFormDataSource.updateFormRequestState(validation, state))
    }

    override fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long, onResult: (Response<String>) -> Unit) {
        // The answer comes only from the local store.
        onResult(localFormDataSource.getNextValidatorId(state, nextPhase, requestId))
    }

    override fun synchronizeFormRequests(onResult: (Response<List<String>>) -> Unit) {

        // Any Error from loading unsynced items is replaced by the message "No syncing needed",
        // and the original error is dropped.
        val response = syncDataSource.loadUnsyncItems(HermesFormRequest::class.java)

        when (response) {
            is Success -> checkPendingActions(response.data, onResult)
            is Error -> onResult(Error("No syncing needed"))
        }
    }

    private fun checkPendingActions(items: List<SyncAction<HermesFormRequest>>, callback: (Response<List<String>>) -> Unit) {
        // Only Create actions are replayed, and each one calls callback separately. If the list is
        // empty or has no Create actions, callback is never called.
        items.forEach {
            if (it is SyncAction.Create) {
                sendFormsToRemote(it.items, callback)
            }
        }
    }

    private fun sendFormsToRemote(forms: List<HermesFormRequest>,  callback: (Response<List<String>>) -> Unit) {
        val response = mutableListOf<String>()

        forms.forEach {
            // A null contentOwnerId is sent as -1. The form is rebuilt from the stored request,
            // because the original HermesForm object is not kept.
            if(remoteFormDataSource.sendForm(it.contentOwnerId?:-1, createFormFromHermesForm(it)) is Success){
                response.add("Form ${it.id} send to webservice")
                localFormDataSource.updateFormRequestStatus(it.id, RequestState.SENT)
                // Only after a successful send is the request marked SENT locally and its sync
                // item removed. Failed items stay queued for the next synchronization.
                syncDataSource.deleteItem(it.id.toString())
            }
        }

        // Partial success still counts as Success. For example, with three queued requests of
        // which one sends, the list holds one message. Error is returned only when none was sent.
        if (response.isEmpty()) {
            callback(Error("Unable to save item to DataSource"))
        } else {
            callback(Success(response))
        }
    }

    private fun createFormFromHermesForm(hermesFormRequest: HermesFormRequest): HermesForm {
        // Only the form id, title and inputs are carried over from the request. Every other
        // HermesForm field takes its constructor default.
        val hermesForm = HermesForm(hermesFormRequest.formId, hermesFormRequest.title)
        hermesForm.inputs = hermesFormRequest.inputs
        return hermesForm

    }

}
