/*
 * Keeps at most one Monitoring, stored as a Gson JSON string under a single key in a private
 * SharedPreferences file, whatever watch or monitoring id is passed. Saving overwrites that entry,
 * deleting removes it, and isMonitoring reports whether it is present and non-empty.
 * loadWatchMonitoring reads the entry and then deletes it, so a second load gets an Error until
 * the next save.
 */
package com.seltalio.icairos.watch.data.datasources

import android.content.Context
import android.content.SharedPreferences

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.gson.Gson

class LocalPreferencesWatchDataSource(context: Context) : WatchDataSource {

    companion object {
        private const val DEFAULT_VALUE = ""
        private const val MONITORING = "monitoring"
        private const val ICAIROS_PREFERENCES = "com.seltalio.hermes.monitorization"
    }

    /**
     * Every method reads and writes this one preferences file, so any instance built with any
     * Context shares the same stored monitoring.
     */
    private val preferences = context.getSharedPreferences(ICAIROS_PREFERENCES, Context.MODE_PRIVATE)

    //region Monitoring

    override fun saveWatchMonitoring(watchId: String, monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        // apply() writes to disk in the background, so Success here means the value was serialized
        // and queued; only serialization or editor exceptions reach the Error branch.
        return try {
            val monitoringJson = Gson().toJson(monitoring)
            preferences.edit().putString(MONITORING, monitoringJson).apply()
            onResult(Response.Success(monitoring))
        } catch (exception: Exception) {
            exception.printStackTrace()
            onResult(Response.Error("Unable to save Watch Monitoring to DataSource"))
        }
    }

    override fun loadStartedWatchMonitoring(watchId: String, onResult: (Response<Monitoring>) -> Unit) {
        // A missing key and an empty string both become "", so either leads to the Error callback.
        with(preferences.getString(MONITORING, DEFAULT_VALUE) ?: DEFAULT_VALUE) {
            if (isEmpty()) {
                onResult(Response.Error("Unable to load Watch Monitorings from DataSource"))
            } else {
                onResult(Response.Success(Gson().fromJson(this, Monitoring::class.java)))
            }
        }
    }

    override fun deleteWatchMonitoring(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        return try {
            // The id arguments are ignored: the single stored entry is removed regardless.
            preferences.edit().remove(MONITORING).apply()
            onResult(Response.Success(Unit))
        } catch (exception: Exception) {
            exception.printStackTrace()
            onResult(Response.Error("Unable to delete Watch Monitoring from DataSource"))
        }
    }

    /**
     * An absent key returns DEFAULT_VALUE and gives false; any stored JSON gives true.
     */
    override fun isMonitoring(): Boolean =
        (preferences.getString(MONITORING, DEFAULT_VALUE)) != DEFAULT_VALUE

    override fun loadWatchMonitoring(monitoringId: String, onResult: (Response<Monitoring>) -> Unit) {
        // The load callback runs synchronously with the stored value before the next line removes
        // it.
        loadStartedWatchMonitoring(monitoringId, onResult)
        deleteWatchMonitoring(DEFAULT_VALUE, DEFAULT_VALUE)
    }

    //endregion
}
