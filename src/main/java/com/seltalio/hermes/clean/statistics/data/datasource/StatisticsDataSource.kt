package com.seltalio.hermes.clean.statistics.data.datasource

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

/**
 * Every operation defaults to an error Response, so each implementation overrides only what it
 * supports and unsupported calls report failure instead of throwing.
 */
interface StatisticsDataSource {

    /**
     * Send the app information to the Hermes Web Service.
     */
    fun sendAppInfo(): Response<Unit> =
        Response.Error(ERROR_SENDING_STATISTICS)


    /**
     * Send use information to the Hermes Web Service.
     */
    fun sendUseInfo(statistics: List<HermesUseInfo>): Response<Unit> =
        Response.Error(ERROR_SENDING_STATISTICS)


    /**
     * Store use information locally.
     */
    fun storeUseInfo(statistic: HermesUseInfo): Response<Unit> =
        Response.Error(ERROR_SAVING_STATISTICS)

    /**
     * Delete use information locally.
     */
    fun clearStoredUseInfo(): Response<Unit> = Response.Error(ERROR_DELETING_STATISTICS)

    /**
     * Load use information locally.
     */
    fun getStoredUseInfo(): Response<List<HermesUseInfo>> = Response.Error(ERROR_LOADING_STATISTICS)

    /**
     * Constants for the error message
     */
    companion object {
        // These messages are the payloads of Response.Error and may reach the onResult callbacks
        // given by callers.
        const val ERROR_SENDING_STATISTICS = "Unable to send statistics from DataSource"
        const val ERROR_SAVING_STATISTICS = "Unable to save statistics from DataSource"
        const val ERROR_DELETING_STATISTICS = "Unable to deleting statistics from DataSource"
        const val ERROR_LOADING_STATISTICS = "Unable to load statistics from DataSource"
    }

}
