/*
 * Coordinates the remote and local statistics data sources. App info goes straight to the remote
 * source. Use records are stored locally, later read back and sent to the remote source as one
 * batch, then cleared locally. Every outcome reaches an onResult callback that defaults to a
 * no-op, and the callback runs inside the same call.
 */
package com.seltalio.hermes.clean.statistics.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.data.datasource.StatisticsDataSource
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

class StatisticRepository(
    private val remoteStatisticsDataSource: StatisticsDataSource,
    private val localStatisticsDataSource: StatisticsDataSource
) {

    fun sendAppInfo(onResult: (Response<Unit>) -> Unit = {}) {
        onResult.invoke(remoteStatisticsDataSource.sendAppInfo())
    }

    fun sendUseInfo(onResult: (Response<Unit>) -> Unit = {}) {

        getUseInfoToSend(onResult)

    }

    /**
     * If the stored-info response is neither Success nor Error, onResult is never called.
     */
    private fun getUseInfoToSend(onResult: (Response<Unit>) -> Unit = {}) {

        val responseUseInfo = localStatisticsDataSource.getStoredUseInfo()

        if (responseUseInfo is Response.Success) {
            sendUseInfoToRemote(responseUseInfo.data, onResult)
        } else if (responseUseInfo is Response.Error) {
            // The local error's own details are dropped in favour of this fixed message.
            onResult.invoke(Response.Error("Unable to send statistics from DataSource"))
        }

    }

    private fun sendUseInfoToRemote(
        useInfo: List<HermesUseInfo>,
        onResult: (Response<Unit>) -> Unit = {}
    ) {

        // An empty stored list is still sent; nothing here skips the remote call.
        val responseRemote = remoteStatisticsDataSource.sendUseInfo(useInfo)

        // Stored use info is only cleared once the remote accepted it
        if (responseRemote is Response.Success) {
            deleteUseInfo(onResult)
        } else if (responseRemote is Response.Error) {
            onResult.invoke(responseRemote)
        }

    }

    private fun deleteUseInfo(onResult: (Response<Unit>) -> Unit = {}) {
        // After a successful send the caller sees the result of clearing local storage, so a
        // failed clear is reported as an error even though the remote accepted the data.
        onResult.invoke(localStatisticsDataSource.clearStoredUseInfo())
    }


    fun saveUseInfo(useInfo: HermesUseInfo, onResult: (Response<Unit>) -> Unit = {}) {
        onResult.invoke(localStatisticsDataSource.storeUseInfo(useInfo))
    }
}
