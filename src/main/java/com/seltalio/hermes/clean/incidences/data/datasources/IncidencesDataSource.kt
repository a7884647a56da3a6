/*
 * Declares the contract shared by the cached and local incidence stores. Every operation has a
 * default that returns an error carrying one of the message constants, so an implementation only
 * overrides what it supports. Each method wraps its outcome in Response, either Success with the
 * data or Error with a message, and callers branch on that instead of catching exceptions or
 * checking nulls.
 */
package com.seltalio.hermes.clean.incidences.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider

interface IncidencesDataSource {

    /**
     * Message texts used by the defaults and by the implementations when an operation finds
     * nothing or fails; the loading message is also reused for single-item lookups.
     */
    companion object {

        const val ERROR_LOADING_INCIDENCES = "Unable to load HermesIncidences from DataSource"
        const val ERROR_LOADING_PROFILES = "Unable to load HermesIncidenceProfiles from DataSource"
        const val ERROR_LOADING_PROVIDERS = "Unable to load HermesIncidenceProviders from DataSource"
        const val ERROR_SAVING_INCIDENCES = "Unable to save HermesIncidences from DataSource"
        const val ERROR_SAVING_PROFILES = "Unable to save HermesIncidenceProfiles from DataSource"
        const val ERROR_SAVING_PROVIDERS = "Unable to save HermesIncidenceProviders from DataSource"
        const val ERROR_DELETING_INCIDENCE = "Unable to delete HermesIncidences to DataSource"
        const val ERROR_SENDING_INCIDENCE = "Unable to send HermesIncidence to WebService"
    }

    fun getIncidences(): Response<List<HermesIncident>> {
        // The defaults pass only the message. The implementations' list getters also pass a string
        // resource.
        return Response.Error(ERROR_LOADING_INCIDENCES)
    }

    fun saveIncidences(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        return Response.Error(ERROR_SAVING_INCIDENCES)
    }

    fun getIncidence(id: Long): Response<HermesIncident> {
        return Response.Error(ERROR_LOADING_INCIDENCES)
    }

    fun saveIncidence(incidence: HermesIncident): Response<HermesIncident> {
        return Response.Error(ERROR_SAVING_INCIDENCES)
    }

    fun getIncidenceProfiles(): Response<List<HermesIncidentProfile>> {
        return Response.Error(ERROR_LOADING_PROFILES)
    }

    fun saveIncidenceProfiles(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        return Response.Error(ERROR_SAVING_PROFILES)
    }

    fun getIncidenceProviders(): Response<List<HermesIncidentProvider>> {
        return Response.Error(ERROR_LOADING_PROVIDERS)
    }

    fun saveIncidenceProviders(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        return Response.Error(ERROR_SAVING_PROVIDERS)
    }

    /**
     * Both implementations call this default through super, so sending always ends in
     * ERROR_SENDING_INCIDENCE.
     */
    fun sendIncidence(incidence: HermesIncident): Response<HermesIncident> {
        return Response.Error(ERROR_SENDING_INCIDENCE)
    }

    fun deleteIncidence(incidenceId: Long): Response<Unit> {
        return Response.Error(ERROR_DELETING_INCIDENCE)
    }

    /**
     * A no-op by default; the local store keeps it that way, and only the cached store empties
     * anything.
     */
    fun clearCache() {}
}
