/*
 * Implements FormRepository on top of a cache source, a local source, a remote source and a sync
 * queue, with every call answered synchronously through a callback. Reads try the cache first,
 * then local storage, then the remote source, and any data found lower down is written back up
 * through local and cache before it reaches the caller. Sending a form stores a request locally
 * and in the cache, reports success, and only then tries the remote send. A failed send becomes a
 * CREATE sync item, which synchronizeFormRequests later replays. Some read paths invoke the same
 * callback more than once.
 */
package com.seltalio.hermes.clean.forms.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem
import java.util.Date
import kotlin.random.Random

/**
 * The three FormDataSource parameters have the same type, so their order in the constructor alone
 * decides which one acts as cache, local or remote.
 */
class FormRepositoryWithoutSessionControl(private val syncDataSource: SyncDataSource,
                                          private val cacheFormDataSource : FormDataSource,
                                          private val localFormDataSource : FormDataSource,
                                          private val remoteFormDataSource: FormDataSource) : FormRepository {

    /**
     * With a refresh, only the remote result is reported. Without one, the caller gets the cached
     * or local forms, and a second remote fetch then updates local and cache silently.
     */
    override fun getForms(shouldRefresh: Boolean, onResult: (Response<List<HermesForm>>) -> Unit) {
        if (shouldRefresh) {
            getFormsFromRemote(onResult)
        } else {
            getFormsFromCache(onResult)
            // No callback is passed, so the caller is not answered twice; the fetched forms are
            // only stored.
            getFormsFromRemote()
        }
    }

    private fun getFormsFromCache(onResult: (Response<List<HermesForm>>) -> Unit = {}) {
        cacheFormDataSource.getForms().run {
            when (this) {
                is Response.Success -> {
                    onResult.invoke(this)
                }
                is Response.Error -> {
                    // On a cache miss the same callback moves down the chain: local, and after a
                    // local error, remote.
                    getFormsFromLocal(onResult)
                }
            }
        }
    }

    /**
     * On success the caller receives the result of the local and cache writes rather than the raw
     * remote list, so a failed write is reported as an error even though the fetch worked.
     */
    private fun getFormsFromRemote(onResult: (Response<List<HermesForm>>) -> Unit = {}) {
        remoteFormDataSource.getForms().run {
            when (this) {
                is Response.Success -> onResult.invoke(saveFormsToLocal(data))
                is Response.Error -> onResult.invoke(this)
            }
        }
    }

    private fun getFormsFromLocal(onResult: (Response<List<HermesForm>>) -> Unit = {}) {
        localFormDataSource.getForms().run {
            when (this) {
                is Response.Success -> onResult.invoke(saveFormsToCache(data))
                is Response.Error -> getFormsFromRemote(onResult)
            }
        }
    }

    /**
     * Saves to local, then passes local's returned list to the cache; the first error stops the
     * chain and is returned.
     */
    private fun saveFormsToLocal(forms : List<HermesForm>) : Response<List<HermesForm>> =
        localFormDataSource.saveForms(forms).let {
            when (it) {
                is Response.Success -> saveFormsToCache(it.data)
                is Response.Error -> it
            }
        }

    private fun saveFormsToCache(forms : List<HermesForm>) = cacheFormDataSource.saveForms(forms)

    /**
     * A single form falls back from cache to local only; unlike getForms there is no remote
     * fallback, so a local error goes to the caller.
     */
    override fun getForm(formId: Long, onResult: (Response<HermesForm>) -> Unit) {
        cacheFormDataSource.getForm(formId).run {
            when (this) {
                is Response.Success -> onResult.invoke(this)
                is Response.Error -> getFormFromLocal(formId, onResult)
            }
        }
    }

    private fun getFormFromLocal(formId: Long, onResult: (Response<HermesForm>) -> Unit = {}) {
        localFormDataSource.getForm(formId).run {
            when (this) {
                is Response.Success -> onResult.invoke(saveFormToCache(data))
                is Response.Error -> onResult.invoke(this)
            }
        }
    }

    private fun saveFormToCache(form : HermesForm) = cacheFormDataSource.saveForm(form)

    // The request is stored locally first; a failed remote send is queued for later synchronization
    override fun sendForm(contentOwnerId: Long, form: HermesForm, onResult: (Response<Unit>) -> Unit) {
        // The same formCopy is used both to build the stored request and for the remote send.
        val formCopy = form.deepCopy()
        saveFormRequestToLocal(contentOwnerId, formCopy).run {
            when (this) {
                is Response.Success -> {
                    // The result of the cache save is ignored; only the local save decides
                    // success.
                    saveFormRequestToCache(data)
                    // The caller is answered before the remote send, so success means the request
                    // was stored locally, not that it was delivered.
                    onResult.invoke(Response.Success(Unit))
                    sendFormToRemote(contentOwnerId, formCopy, data)
                }
                is Response.Error -> {
                    onResult.invoke(Response.Error(this.error))
                }
            }
        }
    }

    private fun saveFormRequestToCache(formRequest: HermesFormRequest) : Response<HermesFormRequest> =
            cacheFormDataSource.saveFormRequest(formRequest)

    private fun sendFormToRemote(contentOwnerId: Long, formCopy: HermesForm, formRequest: HermesFormRequest) =
        remoteFormDataSource.sendForm(contentOwnerId, formCopy).run {
            when (this) {
                is Response.Success -> {
                    // The result of the local status update is ignored.
                    localFormDataSource.updateFormRequestStatus(formRequest.id, RequestState.SENT)
                    // The cache holds this same object (saved in sendForm) and cannot update by id.
                    formRequest.state = RequestState.SENT
                }
                is Response.Error -> {
                    // The request id as a string becomes itemId; sendFormsToRemote later deletes
                    // the sync item by that same string once a retry succeeds.
                    syncDataSource.saveSyncItem(SyncItem(itemId = formRequest.id.toString(), tableName = "formRequests", action = SyncAction.Action.CREATE))
                }
            }
        }

    private fun saveFormRequestToLocal(contentOwnerId: Long, form: HermesForm): Response<HermesFormRequest> {
        // The id comes from Random.nextLong, so it can be any Long, negative values included. The
        // same id later keys the status update and the sync item.
        val formRequest = HermesFormRequest(id = Random.nextLong(),
                formId = form.id,
                contentOwnerId = contentOwnerId,
                title = form.title,
                date = Date(),
                type = RequestType.SENT,
                state = RequestState.UNSENT)

        // Inputs are copied only when the form has some; otherwise the request keeps whatever
        // HermesFormRequest starts with.
        form.inputs?.let {
            formRequest.inputs = it
        }

        return localFormDataSource.saveFormRequest(formRequest)
    }

    /**
     * Local is marked first; the cache is touched only if that succeeds, and its result is what
     * the caller receives.
     */
    override fun setFormAsRead(formId: Long, onResult: (Response<Unit>) -> Unit) {
        localFormDataSource.setFormAsRead(formId).run {
            when (this) {
                is Response.Success -> onResult.invoke(cacheFormDataSource.setFormAsRead(formId))
                is Response.Error -> onResult.invoke(this)
            }
        }
    }

    /**
     * With a refresh the caller gets the remote result; otherwise it goes cache, then local, then
     * remote.
     */
    override fun getFormRequests(shouldRefresh:Boolean , filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit) {
        if (shouldRefresh) {
            getFormRequestsFromRemote(filterBy, onResult)
        } else {
            getFormRequestsFromCache(filterBy, onResult)
        }
    }

    // Loads all requests first, then reads the grouped result from the cache
    override fun getFormRequestsByMonth(shouldRefresh: Boolean, filterBy: RequestType, onResult: (Response<Map<String, List<HermesFormRequest>>>) -> Unit) {
        // Requests of every type are loaded with NONE, so the cache holds all of them; filterBy is
        // applied only by the grouped cache query. If getFormRequests calls back twice, this
        // method calls onResult twice as well.
        getFormRequests(shouldRefresh, RequestType.NONE) {
            when (it) {
                is Response.Success -> onResult.invoke(cacheFormDataSource.getFormRequestsByMonth(filterBy))
                is Response.Error -> onResult.invoke(Response.Error(it.error))
            }
        }
    }

    private fun getFormRequestsFromRemote(filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit = { }) {
        // The remote source is always asked for every type; filterBy is applied only when the
        // saved list is read back from the cache.
        remoteFormDataSource.getFormRequests(RequestType.NONE).run {
            when (this) {
                is Response.Success -> {
                    // The cache is emptied before saving, so if the local save then fails the
                    // cache is not refilled by this call.
                    cacheFormDataSource.clearCache()
                    onResult.invoke(saveFormRequestsToLocal(data, filterBy))
                }
                is Response.Error -> {
                    onResult.invoke(this)
                }
            }
        }
    }

    private fun getFormRequestsFromLocal(filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit = { }) {
        localFormDataSource.getFormRequests(RequestType.NONE).run {
            when (this) {
                is Response.Success -> {
                    // The caller first receives the local data filtered through the cache. It is
                    // then called a second time with the remote refresh result, or with the remote
                    // error.
                    onResult.invoke(saveFormRequestsToCache(data, filterBy))
                    updateFormRequests(filterBy, onResult)
                }
                is Response.Error -> {
                    // After a local error the remote result is the only answer the caller gets.
                    getFormRequestsFromRemote(filterBy, onResult)
                }
            }
        }
    }

    private fun getFormRequestsFromCache(filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit = { }) {
        cacheFormDataSource.getFormRequests(filterBy).run {
            when (this) {
                is Response.Success -> onResult.invoke(this)
                is Response.Error -> getFormRequestsFromLocal(filterBy, onResult)
            }
        }
    }

    private fun updateFormRequests(filterBy: RequestType, onResult: (Response<List<HermesFormRequest>>) -> Unit = { }) =
            getFormRequestsFromRemote(filterBy, onResult)

    private fun saveFormRequestsToLocal(formRequests : List<HermesFormRequest>, filterBy: RequestType) : Response<List<HermesFormRequest>>  =
            localFormDataSource.saveFormRequests(formRequests).let {
                when (it) {
                    is Response.Success -> {
                        saveFormRequestsToCache(it.data, filterBy)
                    }
                    is Response.Error -> it
                }
            }

    /**
     * The result is a fresh cache query filtered by filterBy, not the list just saved. For
     * example, saving SENT and other requests with filterBy SENT returns only the SENT ones.
     */
    private fun saveFormRequestsToCache(formRequests : List<HermesFormRequest>, filterBy: RequestType) : Response<List<HermesFormRequest>>  =
            cacheFormDataSource.saveFormRequests(formRequests).let {
                when (it) {
                    is Response.Success -> cacheFormDataSource.getFormRequests(filterBy)
                    is Response.Error -> it
                }
            }

    /**
     * Like getForm, this stops at local: a local error is passed straight to the caller, with no
     * remote attempt.
     */
    override fun getFormRequest(requestId: Long, onResult: (Response<HermesFormRequest>) -> Unit) {
        cacheFormDataSource.getFormRequest(requestId).run {
            when (this) {
                is Response.Success -> onResult.invoke(this)
                is Response.Error -> getFormRequestFromLocal(requestId, onResult)
            }
        }
    }

    private fun getFormRequestFromLocal(requestId: Long, onResult: (Response<HermesFormRequest>) -> Unit = { }) =
        localFormDataSource.getFormRequest(requestId).run {
            onResult.invoke(this)
        }


    /**
     * The new state is sent only to the remote source; local and cache copies are left unchanged.
     */
    override fun changeRequestState(validation: HermesFormValidation, state: Int, onResult: (Response<Unit>) -> Unit) =
        onResult.invoke(remoteFormDataSource.updateFormRequestState(validation, state))

    /**
     * Answered only from local storage.
     */
    override fun getNextValidatorId(state: Int, nextPhase: Int, requestId: Long, onResult: (Response<String>) -> Unit) {
        onResult.invoke(localFormDataSource.getNextValidatorId(state, nextPhase, requestId))
    }


    /**
     * Any error from loading unsynced items is reported with the fixed message "No syncing
     * needed", and the original error is dropped.
     */
    override fun synchronizeFormRequests(onResult: (Response<List<String>>) -> Unit) =
        syncDataSource.loadUnsyncItems(HermesFormRequest::class.java).run {
            when (this) {
                is Response.Success -> checkPendingActions(this.data, onResult)
                is Response.Error -> onResult.invoke(Response.Error("No syncing needed"))
            }
        }

    /**
     * Only Create actions are replayed. Each one calls onResult separately, so the caller can be
     * answered several times, or not at all when the list is empty or has no Create actions.
     */
    private fun checkPendingActions(syncActions : List<SyncAction<HermesFormRequest>>
                                    , onResult: (Response<List<String>>) -> Unit) =
            syncActions.forEach {
                when (it) {
                    is SyncAction.Create -> sendFormsToRemote(it.items, onResult)
                    else -> {}
                }
            }

    private fun sendFormsToRemote(forms : List<HermesFormRequest>, onResult: (Response<List<String>>) -> Unit) {
        val resultOK = ArrayList<String>()
        forms.forEach {
            // A null contentOwnerId is sent as -1L, and the form is rebuilt from the stored
            // request.
            when (remoteFormDataSource.sendForm(it.contentOwnerId ?: -1L, createFormFromHermesForm(it))) {
                is Response.Success -> {
                    resultOK.add("Form ${it.id} send to webservice")
                    // A success marks the request SENT locally and removes its sync item; failed
                    // items stay queued for the next run.
                    localFormDataSource.updateFormRequestStatus(it.id, RequestState.SENT)
                    syncDataSource.deleteItem(it.id.toString())
                }
                else -> {}
            }
        }
        // An error is reported only when nothing succeeded. After a partial success the caller
        // sees only the delivered ids, for example one message for two of three forms.
        if (resultOK.isEmpty()) onResult.invoke(Response.Error("Unable to save item to DataSource"))
        else onResult.invoke(Response.Success(resultOK))
    }

    /**
     * Only id, title and inputs are carried over from the request; every other HermesForm field
     * keeps its default.
     */
    private fun createFormFromHermesForm(hermesFormRequest : HermesFormRequest) = HermesForm(id = hermesFormRequest.formId,
                                                                                            title = hermesFormRequest.title).apply { inputs = hermesFormRequest.inputs }
}
