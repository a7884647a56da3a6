package com.seltalio.hermes.clean.statistics.api

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.statistics.domain.useCases.SaveUseInfo
import com.seltalio.hermes.clean.statistics.domain.useCases.SendAppInfo
import com.seltalio.hermes.clean.statistics.domain.useCases.SendUseInfo

import org.kodein.di.generic.instance

/**
 * Entry point for statistics work. Each call builds a new use case around the same injected
 * repository.
 */
class HermesStatistics(context: Context) {


    /**
     * Resolved from the Kodein container through a property delegate, so StatisticRepository must
     * be bound there for the context given.
     */
    private val repository: StatisticRepository by KodeinInjection(context).kodein.instance()


    /**
     * Interface Use Case of StatisticRepository for sending statistic information to the Hermes Web Service.
     */
    fun sendUseInfo(onResult: (Response<Unit>) -> Unit = {}) {
        // The default onResult discards the outcome, so callers that need success or error must
        // pass their own callback.
        SendUseInfo(repository).execute(Unit, onResult)
    }

    /**
     * Interface Use Case of StatisticRepository for sending app information to the Hermes Web Service
     */
    fun sendAppInfo(onResult: (Response<Unit>) -> Unit = {}) {
        SendAppInfo(repository).execute(Unit, onResult)
    }

    /**
     * Send use info to database for future post request.
     */
    fun saveUseInfo(useInfo: HermesUseInfo, onResult: (Response<Unit>) -> Unit = {}) {
        // Persists through the repository only, and nothing is sent over the network by this call.
        SaveUseInfo(repository).execute(useInfo, onResult)
    }

}
