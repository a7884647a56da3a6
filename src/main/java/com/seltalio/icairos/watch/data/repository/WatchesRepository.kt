/*
 * Coordinates watch data between a Room-backed local source, a preferences-backed local source and
 * a remote source, all behind the same WatchDataSource interface. Most reads answer from the Room
 * source first. For watch lists, expenses and closed monitorings they then fetch from the remote,
 * store the result locally and call the same callback again with what was stored. Writes go to the
 * Room source first and report that result, and only a local success starts a push to the remote;
 * the row is marked CREATE, UPDATE or DELETE beforehand and NONE once the remote call succeeds.
 * synchronizePendingWatches replays whatever is still marked, so a failed remote call is retried
 * later instead of lost, while monitorings tied to "NO_WATCH" stay in the preference source and
 * never reach the remote.
 */
package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.data.datasources.WatchDataSource
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchType
import java.util.UUID

/**
 * The Room source holds the rows and the syncAction marks that every push and synchronize step
 * reads or writes. The preference source serves only "NO_WATCH" monitorings and isMonitoring.
 * Successful remote reads reach a callback only after being written through the Room source.
 */
class WatchesRepository(
    private val localRoomWatchDataSource: WatchDataSource,
    private val localPreferenceWatchDataSource: WatchDataSource,
    private val remoteWatchDataSource: WatchDataSource
) {
    /**
     * Only COLLECTION and DESIRED start a load; any other WatchType value does nothing and
     * onResult is never called. For the two handled types onResult can fire twice: once with the
     * local rows, and again once the remote answer has been handled.
     */
    fun loadWatchesBy(filter: WatchType, onResult: (Response<List<Watch>>) -> Unit = {}) {
        when (filter) {
            WatchType.COLLECTION -> loadCollectionWatches(onResult)
            WatchType.DESIRED -> loadDesiredWatches(onResult)
            else -> {

            }
        }
    }

    private fun loadCollectionWatches(onResult: (Response<List<Watch>>) -> Unit = {}) {
        // The remote fetch starts inside the local callback whatever the local outcome, so the
        // caller sees cached data before the network answers.
        localRoomWatchDataSource.loadCollectionWatches {
            onResult(it)
            loadCollectionWatchesFromRemote(onResult)
        }
    }

    private fun loadDesiredWatches(onResult: (Response<List<Watch>>) -> Unit = {}) {
        localRoomWatchDataSource.loadDesiredWatches {
            onResult(it)
            loadDesiredWatchesFromRemote(onResult)
        }
    }

    private fun loadCollectionWatchesFromRemote(onResult: (Response<List<Watch>>) -> Unit = {}) {
        remoteWatchDataSource.loadCollectionWatches {
            // A Success is written over the local collection, and onResult receives the outcome of
            // that save rather than the remote list itself. Response types other than Success and
            // Error are dropped without a callback.
            when (it) {
                is Response.Success -> localRoomWatchDataSource.saveCollectionWatches(it.data, onResult)
                is Response.Error -> {
                    // An empty remote list clears the local one
                    when (it.error) {
                        "No Items" -> localRoomWatchDataSource.saveCollectionWatches(emptyList(), onResult)
                        else -> onResult(it)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Mirrors loadCollectionWatchesFromRemote for desired watches, including the "No Items" error,
     * which clears the local desired list instead of being reported.
     */
    private fun loadDesiredWatchesFromRemote(onResult: (Response<List<Watch>>) -> Unit = {}) {
        remoteWatchDataSource.loadDesiredWatches {
            when (it) {
                is Response.Success -> localRoomWatchDataSource.saveDesiredWatches(it.data, onResult)
                is Response.Error -> {
                    when (it.error) {
                        "No Items" -> localRoomWatchDataSource.saveDesiredWatches(emptyList(), onResult)
                        else -> onResult(it)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * A watch flagged both isDesired and bought goes to moveWatchFromCollectionToDesired, which
     * deletes it and saves a copy with isDesired false. Every other watch is saved locally and the
     * local result is reported, and only a local success starts the remote push.
     */
    fun saveWatch(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        when(watch.isDesired && watch.bought) {
            true -> moveWatchFromCollectionToDesired(watch, onResult)
            // The remote push uses the watch passed in, not the object the local save returned.
            false -> saveWatchToLocal(watch) {
                onResult(it)

                when(it) {
                    is Response.Success -> saveWatchToRemote(watch)
                    else -> {}
                }
            }
        }
    }

    /**
     * deleteWatch reports Success at once, before its remote call, so the copy is saved straight
     * away and a failed remote delete does not block it. The recursive saveWatch ends after one
     * level because the copy has isDesired false and takes the plain save branch.
     */
    private fun moveWatchFromCollectionToDesired(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        deleteWatch(watch) {
            when(it) {
                is Response.Success -> {
                    // The copy gets a fresh id, so the remote sees it as a new watch. CREATE
                    // queues it for sync if the remote save fails.
                    // copy() takes only the constructor's properties: the body's lists are carried over.
                    val newWatch = watch.copy(id = UUID.randomUUID().toString()).apply {
                        isDesired = false
                        syncAction = SyncAction.CREATE
                        photos = watch.photos; expenses = watch.expenses; monitorings = watch.monitorings; uses = watch.uses
                    }
                    // onResult receives the local save result of the copy; the removal of the
                    // original is never reported to it.
                    saveWatch(newWatch, onResult)
                }
                else -> {}
            }
        }
    }

    private fun saveWatchToLocal(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        localRoomWatchDataSource.saveWatch(watch, onResult)
    }

    private fun saveWatchToRemote(watch: Watch) {
        // CREATE is written before the remote call so that, if the upload fails or never
        // completes, synchronizeWatches finds the watch and calls this method again.
        localRoomWatchDataSource.updateWatchSynchronizationStatus(watch.id, SyncAction.CREATE)

        remoteWatchDataSource.saveWatch(watch) {
            when (it) {
                is Response.Success -> {
                    // NONE is set before the child uploads below, so the watch counts as synced
                    // even if one of them fails; expenses and monitorings carry their own marks
                    // for that case.
                    localRoomWatchDataSource.updateWatchSynchronizationStatus(watch.id, SyncAction.NONE)

                    // Null lists are skipped, and the three uploads are started one after another
                    // without any of them waiting on another's result.
                    watch.expenses?.let { expenses ->
                        saveWatchExpensesToRemote(watch.id, expenses)
                    }

                    watch.monitorings?.let { monitorings ->
                        saveWatchMonitoringsToRemote(watch.id, monitorings)
                    }

                    watch.photos?.let { photos ->
                        updatePhotosToRemote(watch, photos)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * An empty list makes no call and onResult is never invoked. Each expense is marked CREATE
     * before the batch upload; on success the ids in the returned list are reset to NONE and that
     * list is saved locally for the watch, with the save result going to onResult. After a failure
     * the CREATE marks stay, and synchronizeExpenses later resends each expense on its own through
     * saveExpenseToRemote.
     */
    private fun saveWatchExpensesToRemote(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit = {}) {
        if (expenses.isNotEmpty()) {
            expenses.forEach { localRoomWatchDataSource.updateWatchExpenseSynchronizationStatus(it.id, SyncAction.CREATE ) }

            remoteWatchDataSource.saveWatchExpenses(watchId, expenses) {
                when (it) {
                    is Response.Success -> {
                        it.data.forEach { expense -> localRoomWatchDataSource.updateWatchExpenseSynchronizationStatus(expense.id, SyncAction.NONE) }

                        saveWatchExpensesToLocal(watchId, it.data, onResult)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun saveWatchExpensesToLocal(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit = {}) {
        localRoomWatchDataSource.saveWatchExpenses(watchId, expenses, onResult)
    }

    /**
     * Same pattern as saveWatchExpensesToRemote, for monitorings; leftover CREATE marks are picked
     * up by synchronizeMonitorings, which resends each monitoring together with its photos.
     */
    private fun saveWatchMonitoringsToRemote(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        if (monitorings.isNotEmpty()) {
            monitorings.forEach { localRoomWatchDataSource.updateWatchMonitoringSynchronizationStatus(it.id, SyncAction.CREATE ) }

            remoteWatchDataSource.saveWatchMonitorings(watchId, monitorings) {
                when (it) {
                    is Response.Success -> {
                        it.data.forEach { monitoring -> localRoomWatchDataSource.updateWatchMonitoringSynchronizationStatus(monitoring.id, SyncAction.NONE) }

                        saveWatchMonitoringsToLocal(watchId, it.data, onResult)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun saveWatchMonitoringsToLocal(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        // After a successful save, onResult gets the result of loadClosedMonitorings for the
        // watch, not the list that was saved.
        localRoomWatchDataSource.saveWatchMonitorings(watchId, monitorings) {
            when(it) {
                is Response.Success -> localRoomWatchDataSource.loadClosedMonitorings(watchId, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    private fun updatePhotosToRemote(watch: Watch, photos: List<Photo>) {
        // Photos marked DELETE are removed remotely and all others uploaded; neither call waits
        // for the other's result.
        savePhotosToRemote(watch, photos.filter { it.syncAction != SyncAction.DELETE })
        deletePhotosFromRemote(watch, photos.filter { it.syncAction == SyncAction.DELETE })
    }

    private fun deletePhotosFromRemote(watch: Watch, photos: List<Photo>) {
        if(photos.isNotEmpty()) {
            // Only the photos the remote reports as deleted are removed locally; on failure the
            // local photos stay as they are.
            remoteWatchDataSource.deletePhotos(watch.id, photos) {
                when (it) {
                    is Response.Success -> localRoomWatchDataSource.deletePhotos(watch.id, it.data)
                    else -> {}
                }
            }
        }
    }

    private fun savePhotosToRemote(watch: Watch, photos: List<Photo>) {
        if(photos.isNotEmpty()) {
            // A successful upload returns the photos as stored remotely, and they go on to
            // updateWatchPhotosToRemote together with the local originals so the originals can be
            // replaced.
            remoteWatchDataSource.savePhotos(watch.id, photos) {
                when (it) {
                    is Response.Success -> updateWatchPhotosToRemote(watch, photos, it.data)
                    else -> {}
                }
            }
        }
    }

    private fun updateWatchPhotosToRemote(watch: Watch, outdatedPhotos: List<Photo>, updatedPhotos: List<Photo>) {
        // The remote watch record gets the urls of the uploaded photos. Only after that succeeds
        // are the local originals deleted and the uploaded versions saved for the watch, their
        // syncAction set to NONE on the objects themselves; on failure the local originals stay.
        remoteWatchDataSource.updateWatchPhotos(watch, updatedPhotos.map { photo -> photo.url }) {
            when (it) {
                is Response.Success -> {
                    localRoomWatchDataSource.deletePhotos(watch.id, outdatedPhotos)
                    updatedPhotos.forEach { photo -> photo.syncAction = SyncAction.NONE }
                    savePhotosToLocal(watch.id, updatedPhotos)
                }
                else -> {}
            }
        }
    }

    private fun savePhotosToLocal(watchId: String, photos: List<Photo>) {
        localRoomWatchDataSource.savePhotos(watchId, photos)
    }

    /**
     * Reads only the Room source through its collection-watch lookup; no remote refresh follows.
     */
    fun loadWatchDetail(watchId: String, onResult: (Response<Watch>) -> Unit) {
        localRoomWatchDataSource.loadCollectionWatch(watchId, onResult)
    }

    /**
     * Picks the desired or collection remote endpoint by watch.isDesired. A fetched watch is saved
     * locally and onResult gets that save's result, while a remote failure produces no callback.
     */
    private fun loadWatchDetailFromRemote(watch: Watch, onResult: (Response<Watch>) -> Unit) {
        when(watch.isDesired) {
            true -> loadDesiredWatchFromRemote(watch.id, onResult)
            false -> loadCollectionWatchFromRemote(watch.id, onResult)
        }
    }

    private fun loadDesiredWatchFromRemote(watchId: String, onResult: (Response<Watch>) -> Unit) {
        remoteWatchDataSource.loadDesiredWatch(watchId) {
            when (it) {
                is Response.Success -> saveWatchToLocal(it.data, onResult)
                else -> {}
            }
        }
    }

    private fun loadCollectionWatchFromRemote(watchId: String, onResult: (Response<Watch>) -> Unit) {
        remoteWatchDataSource.loadCollectionWatch(watchId) {
            when (it) {
                is Response.Success -> saveWatchToLocal(it.data, onResult)
                else -> {}
            }
        }
    }

    /**
     * Same two-step pattern as the watch lists: onResult first gets the local expenses, then
     * either the result of saving the remote list locally or the remote error.
     */
    fun loadWatchExpenses(watchId: String, onResult: (Response<List<Expense>>) -> Unit) {
        localRoomWatchDataSource.loadWatchExpenses(watchId) {
            onResult(it)
            loadWatchExpensesFromRemote(watchId, onResult)
        }
    }

    private fun loadWatchExpensesFromRemote(watchId: String, onResult: (Response<List<Expense>>) -> Unit) {
        remoteWatchDataSource.loadWatchExpenses(watchId) {
            when (it) {
                is Response.Success -> {
                    saveWatchExpensesToLocal(watchId, it.data, onResult)
                }
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * onResult is called with the local result. The remote push that follows a local success never
     * calls it again, so the caller only learns of the local save.
     */
    fun saveExpense(expense: Expense, onResult: (Response<Expense>) -> Unit = {}) {
        localRoomWatchDataSource.saveWatchExpense(expense) {
            onResult(it)
            when(it) {
                is Response.Success -> saveExpenseToRemote(expense, onResult)
                else -> {}
            }
        }
    }

    private fun saveExpenseToRemote(expense: Expense, onResult: (Response<Expense>) -> Unit = {}) {
        // CREATE before the call and NONE on success mean that an expense left at CREATE is resent
        // by synchronizeExpenses.
        localRoomWatchDataSource.updateWatchExpenseSynchronizationStatus(expense.id, SyncAction.CREATE)

        remoteWatchDataSource.saveWatchExpense(expense) {
            when(it) {
                is Response.Success -> localRoomWatchDataSource.updateWatchExpenseSynchronizationStatus(expense.id, SyncAction.NONE)
                else -> {}
            }
        }
    }

    fun loadExpense(expenseId: String, onResult: (Response<Expense>) -> Unit) {
        localRoomWatchDataSource.loadWatchExpense(expenseId, onResult)
    }

    fun loadWatchUses(watchId: String, onResult: (Response<List<Long>>) -> Unit) {
        localRoomWatchDataSource.loadWatchUses(watchId, onResult)
    }

    /**
     * onResult sees only the local save; the remote push that follows a local success reports
     * nothing.
     */
    fun saveWatchUses(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit) {
        localRoomWatchDataSource.saveWatchUses(watchId, uses) {
            onResult(it)
            when(it) {
                is Response.Success -> saveWatchUsesToRemote(watchId, uses)
                else -> {}
            }
        }
    }

    private fun saveWatchUsesToRemote(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit = {}) {
        // UPDATE marks the whole watch, so if this call fails synchronizeWatches resends the
        // watch's uses list; NONE is set on success.
        localRoomWatchDataSource.updateWatchSynchronizationStatus(watchId, SyncAction.UPDATE)
        
        remoteWatchDataSource.saveWatchUses(watchId, uses) {
            when(it) {
                is Response.Success -> localRoomWatchDataSource.updateWatchSynchronizationStatus(watchId, SyncAction.NONE)
                else -> {}
            }
        }
    }

    /**
     * Two callbacks: first the local closed monitorings, then the remote error or, after the
     * remote list is saved locally, the closed monitorings reloaded from the Room source.
     */
    fun loadClosedWatchMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        localRoomWatchDataSource.loadClosedMonitorings(watchId) {
            onResult(it)
            loadWatchMonitoringsFromRemote(watchId, onResult)
        }
    }

    private fun loadWatchMonitoringsFromRemote(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        remoteWatchDataSource.loadWatchMonitorings(watchId) {
            when (it) {
                is Response.Success -> {
                    saveWatchMonitoringsToLocal(watchId, it.data, onResult)
                }
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * The "NO_WATCH" id is served by the preference source and any other id by the Room source.
     */
    fun loadStartedWatchMonitoring(watchId: String, onResult: (Response<Monitoring>) -> Unit) {
        when(watchId == "NO_WATCH") {
            true -> localPreferenceWatchDataSource.loadStartedWatchMonitoring(watchId, onResult)
            false -> localRoomWatchDataSource.loadStartedWatchMonitoring(watchId, onResult)
        }
    }

    /**
     * Monitorings whose watchId is "NO_WATCH" are saved only through the preference source and
     * never pushed to the remote; all others go through the Room save and the remote push.
     */
    fun saveWatchMonitoring(monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        when(monitoring.watchId == "NO_WATCH") {
            true -> saveWatchMonitoringToPreferences(monitoring, onResult)
            false -> saveWatchMonitoringToDatabase(monitoring, onResult)
        }
    }

    private fun saveWatchMonitoringToPreferences(monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        localPreferenceWatchDataSource.saveWatchMonitoring(monitoring.id, monitoring, onResult)
    }

    private fun saveWatchMonitoringToDatabase(monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        // The remote push uses it.data, the monitoring as the Room source returned it, and starts
        // only after a local success; onResult sees only the local result.
        localRoomWatchDataSource.saveWatchMonitoring(monitoring.watchId, monitoring) {
            onResult(it)
            when(it) {
                is Response.Success -> saveWatchMonitoringToRemote(it.data)
                else -> {}
            }
        }
    }

    private fun saveWatchMonitoringToRemote(monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit = {}) {
        // CREATE is set first, so synchronizeMonitorings reruns the whole sequence, monitoring
        // save and photo upload, if any remote call fails. The monitoring is sent once here with
        // its local photo urls and again after the upload with the returned ones.
        localRoomWatchDataSource.updateWatchMonitoringSynchronizationStatus(monitoring.id, SyncAction.CREATE)

        remoteWatchDataSource.saveWatchMonitoring(monitoring.watchId, monitoring) {
            when(it) {
                is Response.Success -> saveWatchMonitoringPhotosToRemote(monitoring, onResult)
                else -> {}
            }
        }
    }

    /**
     * The upload list holds the starting photo, then the end photo, skipping either if its url is
     * empty. The returned urls are read back into the fields they were taken from, in that order.
     */
    private fun saveWatchMonitoringPhotosToRemote(monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit = {}) {
        val photos = getMonitoringPhotos(monitoring)

        // savePhotos is called even when the list is empty. A failed upload ends the sequence here
        // and leaves the CREATE mark for synchronizeMonitorings.
        remoteWatchDataSource.savePhotos(monitoring.watchId, photos) {
            when(it) {
                is Response.Success -> {
                    monitoring.apply {
                        // endPosition skips the slot taken by the starting photo. With start and
                        // end set, the list is [start, end] and end is read from index 1. With
                        // only end set, the list is [end], end is read from index 0 and
                        // startingPhoto stays empty. With only start set, index 1 of a one-item
                        // list gives "", so endPhoto stays empty.
                        val endPosition = if (startingPhoto.isNotEmpty()) 1 else 0
                        if (startingPhoto.isNotEmpty()) startingPhoto = getPhotoAtPosition(it.data, 0)
                        endPhoto = getPhotoAtPosition(it.data, endPosition)
                    }

                    // onResult is invoked twice here: with the remote save result, then with the
                    // local save result.
                    remoteWatchDataSource.saveWatchMonitoring(monitoring.watchId, monitoring) { result ->
                        onResult(result)
                        // The local save writes the row's syncAction from the object, so the status
                        // is set after it: NONE once photos and monitoring were sent, else CREATE
                        // for synchronizeMonitorings.
                        localRoomWatchDataSource.saveWatchMonitoring(monitoring.watchId, monitoring, onResult)
                        localRoomWatchDataSource.updateWatchMonitoringSynchronizationStatus(monitoring.id,
                            if (result is Response.Success) SyncAction.NONE else SyncAction.CREATE)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Any exception, such as an index past the end or below zero, yields an empty url; position 1
     * in a one-item list returns "".
     */
    private fun getPhotoAtPosition(photos: List<Photo>, position: Int): String {
        var photoUrl = ""
        try {
            photoUrl = photos[position].url
        } catch (indexOutOfException: Exception) {
            // No photo at this position: keep the empty url
        }
        return photoUrl
    }

    /**
     * Each Photo is built from a url and the monitoring's watchId; empty urls are left out, so the
     * list has zero, one or two items.
     */
    private fun getMonitoringPhotos(monitoring: Monitoring): List<Photo> {
        val photos = mutableListOf<Photo>()
        if (monitoring.startingPhoto.isNotEmpty())
            photos.add(Photo(monitoring.startingPhoto, monitoring.watchId))
        if (monitoring.endPhoto.isNotEmpty())
            photos.add(Photo(monitoring.endPhoto, monitoring.watchId))
        return photos
    }

    /**
     * Only a watchId of "NO_WATCH" goes to the preference source; the Room path marks the row and
     * defers the actual removal.
     */
    fun deleteWatchMonitoring(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        when(watchId == "NO_WATCH") {
            true -> deleteWatchMonitoringFromPreferences(watchId, monitoringId, onResult)
            false -> deleteWatchMonitoringFromDatabase(watchId, monitoringId, onResult)
        }
    }

    private fun deleteWatchMonitoringFromPreferences(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        localPreferenceWatchDataSource.deleteWatchMonitoring(watchId, monitoringId, onResult)
    }

    private fun deleteWatchMonitoringFromDatabase(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        // The DELETE mark lets synchronizeMonitorings retry if the remote call fails; the local
        // row goes once the remote delete succeeds.
        localRoomWatchDataSource.updateWatchMonitoringSynchronizationStatus(monitoringId, SyncAction.DELETE)
        // The caller is told of success as soon as the DELETE mark is written, so it cannot see a
        // remote failure.
        onResult(Response.Success(Unit))
        deleteWatchMonitoringToRemote(watchId, monitoringId)
    }

    /**
     * On remote success the local row is deleted and that result goes to onResult, which is a
     * no-op on the synchronize path; on failure the row keeps its DELETE mark.
     */
    private fun deleteWatchMonitoringToRemote(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit = {}) {
        remoteWatchDataSource.deleteWatchMonitoring(watchId, monitoringId) {
            when(it) {
                is Response.Success -> localRoomWatchDataSource.deleteWatchMonitoring(watchId, monitoringId, onResult)
                else -> {}
            }
        }
    }

    /**
     * The preference source is chosen only when the monitoring id itself equals "NO_WATCH"; every
     * other id is read from the Room source.
     */
    fun loadWatchMonitoring(monitoringId: String, onResult: (Response<Monitoring>) -> Unit = {}) {
        when(monitoringId == "NO_WATCH") {
            true -> localPreferenceWatchDataSource.loadWatchMonitoring(monitoringId, onResult)
            false -> localRoomWatchDataSource.loadWatchMonitoring(monitoringId, onResult)
        }
    }

    /**
     * onResult gets Success with the given watch right after the DELETE mark, before any remote
     * work, and deleteWatchFromRemote never calls it again; moveWatchFromCollectionToDesired
     * depends on that immediate Success.
     */
    fun deleteWatch(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        localRoomWatchDataSource.updateWatchSynchronizationStatus(watch.id, SyncAction.DELETE)

        onResult(Response.Success(watch))

        deleteWatchFromRemote(watch, onResult)
    }

    private fun deleteWatchFromRemote(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        // Only a remote success removes the local row and clears the mark; otherwise the watch
        // stays marked DELETE for synchronizeWatches.
        remoteWatchDataSource.deleteWatch(watch) {
            when (it) {
                is Response.Success -> {
                    localRoomWatchDataSource.deleteWatch(watch)
                    localRoomWatchDataSource.updateWatchSynchronizationStatus(watch.id, SyncAction.NONE)
                }
                else -> {}
            }
        }
    }

    /**
     * An empty list gets an Error and touches no source. Otherwise each watch's order is rewritten
     * in place as its 1-based position, so three watches get 1, 2 and 3. The remote update starts
     * after the local callback whatever its outcome, and has no callback of its own.
     */
    fun updateWatchesOrder(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        if (watches.isEmpty()) {
            onResult(Response.Error("No watches to reorder"))
        } else {
            watches.forEachIndexed { index, watch ->
                watch.order =  index + 1
            }

            localRoomWatchDataSource.updateWatchesOrder(watches) {
                onResult(it)
                remoteWatchDataSource.updateWatchesOrder(watches)
            }
        }
    }

    /**
     * The three passes start one after another without waiting for each other. onResult is called
     * only with an Error when a pass finds nothing to load, so it may fire up to three times and
     * never signals a finished sync.
     */
    fun synchronizePendingWatches(onResult: (Response<Unit>) -> Unit = {}) {
        synchronizeWatches(onResult)
        synchronizeMonitorings(onResult)
        synchronizeExpenses(onResult)
    }

    private fun synchronizeWatches(onResult: (Response<Unit>) -> Unit = {}) {
        // A load error is read as nothing pending; every loaded watch is dispatched by its
        // syncAction.
        localRoomWatchDataSource.loadUnsynchronizedWatches {
            when (it) {
                is Response.Success -> it.data.forEach { watch -> checkWatchSyncAction(watch) }
                is Response.Error -> {
                    onResult(Response.Error("Watches: No syncing needed"))
                }
            }
        }
    }

    /**
     * CREATE reruns the full upload, including expenses, monitorings and photos. UPDATE resends
     * only the uses and does nothing when uses is null, and DELETE retries the remote delete;
     * other actions are ignored.
     */
    private fun checkWatchSyncAction(watch: Watch) {
        when (watch.syncAction) {
            SyncAction.CREATE -> saveWatchToRemote(watch)
            SyncAction.UPDATE -> watch.uses?.let { uses -> saveWatchUsesToRemote(watch.id, uses) }
            SyncAction.DELETE -> deleteWatchFromRemote(watch)
            else -> {

            }
        }
    }

    private fun synchronizeMonitorings(onResult: (Response<Unit>) -> Unit = {}) {
        localRoomWatchDataSource.loadUnsynchronizedMonitorings {
            when(it) {
                is Response.Success -> it.data.forEach { monitoring -> checkMonitoringSyncAction(monitoring) }
                is Response.Error -> {
                    onResult(Response.Error("Monitorings: No syncing needed"))
                }
            }
        }
    }

    /**
     * CREATE reruns the monitoring save and photo upload, and DELETE retries the remote delete
     * followed by the local one; other actions are ignored.
     */
    private fun checkMonitoringSyncAction(monitoring: Monitoring) {
        when (monitoring.syncAction) {
            SyncAction.CREATE -> saveWatchMonitoringToRemote(monitoring)
            SyncAction.DELETE -> deleteWatchMonitoringToRemote(monitoring.watchId, monitoring.id)
            else -> {

            }
        }
    }

    /**
     * Every unsynchronized expense is resent through saveExpenseToRemote without its syncAction
     * being checked.
     */
    private fun synchronizeExpenses(onResult: (Response<Unit>) -> Unit = {}) {
        localRoomWatchDataSource.loadUnsynchronizedExpenses {
            when(it) {
                is Response.Success -> it.data.forEach { expense -> saveExpenseToRemote(expense) }
                is Response.Error -> onResult(Response.Error("Expenses: No syncing needed"))
            }
        }
    }

    /**
     * Reads the grouped result straight from the Room source, with no remote refresh.
     */
    fun loadMonitorings(onResult: (Response<Map<MonitoringResult, List<Watch>>>) -> Unit) {
        localRoomWatchDataSource.loadMonitorings(onResult)
    }

    /**
     * The economic, price and uses queries read only the Room source and pass its result through
     * unchanged.
     */
    fun loadEconomicData(range: Int, year: Int, onResult: (Response<Economics>) -> Unit = {}) {
        localRoomWatchDataSource.loadEconomicData(range, year, onResult)
    }

    fun filterWatchesByPrice(minPrice: Float?, maxPrice: Float?, onResult: (Response<List<Watch>>) -> Unit) {
        localRoomWatchDataSource.filterWatchesByPrice(minPrice, maxPrice, onResult)
    }

    fun loadUsesData(minDate: Long, maxDate: Long, onResult: (Response<List<Watch>>) -> Unit) {
        localRoomWatchDataSource.loadUsesData(minDate, maxDate, onResult)
    }

    /**
     * Answered by the preference source and returned directly, unlike the other public methods,
     * which all report through callbacks.
     */
    fun isMonitoring(): Boolean {
        return localPreferenceWatchDataSource.isMonitoring()
    }
}
