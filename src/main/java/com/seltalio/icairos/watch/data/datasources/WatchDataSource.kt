/*
 * Defines a callback-based contract for storing and reading watches and their expenses, uses,
 * monitorings and photos, where every method has a default body. Each default that takes onResult
 * calls it once, before returning, with a Response.Error carrying the companion message that
 * matches the operation. An implementation can therefore override only the operations it supports,
 * and callers of the rest still get a failure through their callback. The sync-status updaters
 * default to doing nothing, and isMonitoring defaults to false. Results come back through the
 * lambda rather than a return value, so callers must handle the Response inside the callback.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * The Watch data source.
 *
 * Offers all the required methods to perform the Watches tasks:
 *
 * 1. Load watches data.
 * 2. Save watches data.
 */
interface WatchDataSource {

    /**
     * onResult defaults to an empty lambda, so a caller that omits it gets no sign of the Error
     * this default produces; the callback runs synchronously on the calling thread here.
     */
    fun saveCollectionWatches(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_WATCH))
    }

    fun loadCollectionWatches(onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    fun saveDesiredWatches(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_WATCH))
    }

    fun loadDesiredWatches(onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    fun saveWatch(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_WATCH))
    }

    /**
     * Photos come in as strings, but the result is a list of Photo; the default reports the
     * generic save-watch message rather than a photo-specific one.
     */
    fun updateWatchPhotos(watch: Watch, photos: List<String>, onResult: (Response<List<Photo>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_WATCH))
    }

    /**
     * Has no callback, so the default returns silently; a source that does not override it leaves
     * sync state untouched and gives the caller no error.
     */
    fun updateWatchSynchronizationStatus(watchId: String, action: SyncAction) {}

    /**
     * Both bounds are nullable, and unlike most callbacks here onResult has no default value, so
     * every caller must pass one.
     */
    fun filterWatchesByPrice(minPrice: Float?, maxPrice: Float?, onResult: (Response<List<Watch>>) -> Unit) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    fun loadCollectionWatch(watchId: String, onResult: (Response<Watch>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    fun loadUnsynchronizedWatches(onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    fun deleteWatch(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        onResult(Response.Error(ERROR_DELETING_WATCH))
    }

    /**
     * Expenses are saved in bulk under a watchId, while saveWatchExpense below takes a single
     * Expense with no separate watch id; both defaults report ERROR_SAVING_EXPENSES.
     */
    fun saveWatchExpenses(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_EXPENSES))
    }

    fun saveWatchExpense(expense: Expense, onResult: (Response<Expense>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_EXPENSES))
    }

    fun loadWatchExpenses(watchId: String, onResult: (Response<List<Expense>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_EXPENSES))
    }

    fun loadUnsynchronizedExpenses(onResult: (Response<List<Expense>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_EXPENSES))
    }

    fun loadWatchExpense(expenseId: String, onResult: (Response<Expense>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_EXPENSES))
    }

    /**
     * Takes a String id, like the watch and monitoring updaters, and, like them, defaults to doing
     * nothing.
     */
    fun updateWatchExpenseSynchronizationStatus(id: String, action: SyncAction) {}

    /**
     * Uses are delivered as a list of Long values for one watch; saveWatchUses takes and returns
     * the same shape.
     */
    fun loadWatchUses(watchId: String, onResult: (Response<List<Long>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_USES))
    }

    /**
     * Bounded by two Long values, and answers with watches rather than raw use values, unlike
     * loadWatchUses.
     */
    fun loadUsesData(from: Long, to: Long, onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_USES))
    }

    /**
     * The default reports ERROR_LOADING_ECONOMICS, the only method here that uses that message.
     */
    fun loadEconomicData(range: Int, year: Int, onResult: (Response<Economics>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_ECONOMICS))
    }

    fun saveWatchUses(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_USES))
    }

    fun loadWatchMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    fun loadUnsynchronizedMonitorings(onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    fun updateWatchMonitoringSynchronizationStatus(id: String, action: SyncAction) {}

    fun loadClosedMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    fun loadStartedWatchMonitoring(watchId: String, onResult: (Response<Monitoring>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    /**
     * A synchronous query with no callback; the default false means a source that does not
     * override it reports that no monitoring is in progress.
     */
    fun isMonitoring(): Boolean = false

    fun loadWatchMonitoring(monitoringId: String, onResult: (Response<Monitoring>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    /**
     * A successful result groups watches under MonitoringResult keys in a map.
     */
    fun loadMonitorings(onResult: (Response<Map<MonitoringResult, List<Watch>>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_MONITORING))
    }

    fun saveWatchMonitoring(watchId: String, monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_MONITORING))
    }

    fun saveWatchMonitorings(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_MONITORING))
    }

    /**
     * Success carries Response<Unit>, so callers learn only whether the delete worked, not what
     * was removed.
     */
    fun deleteWatchMonitoring(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit = {}) {
        onResult(Response.Error(ERROR_DELETING_MONITORING))
    }

    fun savePhotos(watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_PHOTOS))
    }

    fun loadUnsynchronizedPhotos(onResult: (Response<List<Photo>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_PHOTOS))
    }

    /**
     * Photo ids are Long, unlike the String ids taken by the other sync-status updaters.
     */
    fun updateWatchPhotoSynchronizationStatus(id: Long, action: SyncAction) {}

    /**
     * Returns a list of Photo on success; the default reports ERROR_DELETING_PHOTOS.
     */
    fun deletePhotos(
        watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit = {}
    ) {
        onResult(Response.Error(ERROR_DELETING_PHOTOS))
    }

    /**
     * Shares ERROR_LOADING_WATCH with the collection loaders, so the message alone does not tell
     * which list failed.
     */
    fun loadDesiredWatch(watchId: String, onResult: (Response<Watch>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_WATCH))
    }

    /**
     * The default reports ERROR_UPDATING_WATCHES, which no other method here uses.
     */
    fun updateWatchesOrder(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit = {}) {
        onResult(Response.Error(ERROR_UPDATING_WATCHES))
    }

    /**
     * Each default above picks the message matching its action and entity; for example, saveWatch
     * reports ERROR_SAVING_WATCH and deleteWatch reports ERROR_DELETING_WATCH, so callers can tell
     * failures apart by message.
     */
    companion object {
        const val ERROR_SAVING_WATCH = "Unable to save Watch from DataSource"
        const val ERROR_UPDATING_WATCHES = "Unable to update Watches from DataSource"
        const val ERROR_SAVING_USES = "Unable to save Watch uses to DataSource"
        const val ERROR_SAVING_MONITORING = "Unable to save Watch Monitoring to DataSource"
        const val ERROR_SAVING_EXPENSES = "Unable to save Watch Expenses to DataSource"
        const val ERROR_SAVING_PHOTOS = "Unable to save Watch_Photos from DataSource"
        const val ERROR_SYNCING_PHOTOS = "Unable to syncing Photos to DataSource"
        const val ERROR_LOADING_WATCH = "Unable to load Watch from DataSource"
        const val ERROR_LOADING_USES = "Unable to load Watch uses from DataSource"
        const val ERROR_LOADING_ECONOMICS = "Unable to load economics data from DataSource"
        const val ERROR_LOADING_MONITORING = "Unable to load Watch Monitorings from DataSource"
        const val ERROR_LOADING_EXPENSES = "Unable to load Watch Expenses from DataSource"
        const val ERROR_LOADING_PHOTOS = "Unable to load Watch_Photos from DataSource"
        const val ERROR_DELETING_WATCH = "Unable to delete Watch from DataSource"
        const val ERROR_DELETING_MONITORING = "Unable to delete Watch Monitoring from DataSource"
        const val ERROR_DELETING_PHOTOS = "Unable to delete Watch_Photos from DataSource"
        const val ERROR_NO_ITEMS = "No Items"
        const val ERROR_LOADING_PENDING_ITEMS = "Unable to load pending items"
    }
}
