/*
 * Keeps incidences, profiles and providers in three in-memory maps keyed by id. Because the holder
 * is a singleton object, every caller shares the same maps. The bulk saves replace a whole map and
 * then read it back through the matching getter, so they return the stored, sorted list. Single
 * saves and deletes touch only one key. The getters treat an empty map as a failure and return an
 * error with a user-facing string resource, so an empty cache and a never-filled cache look the
 * same to callers. clearCache empties all three maps at once.
 */
package com.seltalio.hermes.clean.incidences.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_DELETING_INCIDENCE
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_INCIDENCES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_PROFILES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_PROVIDERS
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider

object CachedIncidencesDataSource : IncidencesDataSource {

    /**
     * Keyed by incidence id, so a later entry with the same id overwrites an earlier one; the
     * contents persist across calls for as long as the process lives.
     */
    val cachedIncidences = mutableMapOf<Long, HermesIncident>()
    val cachedProfiles = mutableMapOf<Long, HermesIncidentProfile>()
    val cachedProviders = mutableMapOf<Long, HermesIncidentProvider>()

    override fun getIncidences(): Response<List<HermesIncident>> {
        // An empty map yields an error; otherwise the values are copied to a list and ordered
        // newest date first, so dates 3, 1, 2 come back as 3, 2, 1.
        return when (cachedIncidences.isEmpty()) {
            true -> Response.Error(ERROR_LOADING_INCIDENCES, R.string.unable_to_load_incidences)
            else -> Response.Success(cachedIncidences.values.toList().sortedByDescending { incidence -> incidence.date })
        }

    }

    override fun saveIncidences(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        // Clearing first makes this a full replacement: incidences missing from the new list are
        // dropped, and for duplicate ids the last one in the list wins. An empty input leaves the
        // map empty, so the getIncidences() result returned below is an error.
        cachedIncidences.clear()
        incidences.forEach { incidence -> cachedIncidences[incidence.id] = incidence }
        return getIncidences()
    }

    override fun getIncidence(id: Long): Response<HermesIncident> {
        val incidence = cachedIncidences[id]
        return when (incidence == null) {
            // Unlike the list getter, an unknown id gives an error with no string resource.
            true -> Response.Error(ERROR_LOADING_INCIDENCES)
            else -> Response.Success(incidence)
        }
    }

    override fun saveIncidence(incidence: HermesIncident): Response<HermesIncident> {
        // Inserts or overwrites this one id without touching other entries, and always reports
        // success.
        cachedIncidences[incidence.id] = incidence
        return Response.Success(incidence)
    }

    override fun getIncidenceProfiles(): Response<List<HermesIncidentProfile>> {
        return when (cachedProfiles.isEmpty()) {
            true -> Response.Error(ERROR_LOADING_PROFILES, R.string.unable_to_load_profiles)
            else -> Response.Success(cachedProfiles.values.toList().sortedBy { profile -> profile.name })
        }
    }

    override fun saveIncidenceProfiles(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        // Same full-replacement rule as saveIncidences: an empty input clears the profiles and
        // makes the returned result an error.
        cachedProfiles.clear()
        profiles.forEach { profile -> cachedProfiles[profile.id] = profile }
        return getIncidenceProfiles()
    }

    override fun getIncidenceProviders(): Response<List<HermesIncidentProvider>> {
        return when (cachedProviders.isEmpty()) {
            true -> Response.Error(ERROR_LOADING_PROVIDERS, R.string.unable_to_load_providers)
            else -> Response.Success(cachedProviders.values.toList().sortedBy { provider -> provider.name })
        }
    }

    override fun saveIncidenceProviders(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        // Same full-replacement rule as saveIncidences; the result is the stored providers sorted
        // by name.
        cachedProviders.clear()
        providers.forEach { provider -> cachedProviders[provider.id] = provider }
        return getIncidenceProviders()
    }

    /**
     * Delegates to the interface default, so this always returns ERROR_SENDING_INCIDENCE.
     */
    override fun sendIncidence(incidence: HermesIncident): Response<HermesIncident> = super.sendIncidence(incidence)

    override fun deleteIncidence(incidenceId: Long): Response<Unit> {
        // remove returns the previous value, so null means the id was not cached and the delete is
        // reported as an error.
        return when (cachedIncidences.remove(incidenceId) == null) {
            true -> Response.Error(ERROR_DELETING_INCIDENCE)
            else -> Response.Success(Unit)
        }
    }

    override fun clearCache() {
        // Only the maps' contents are cleared; the map objects themselves stay the same.
        cachedIncidences.clear()
        cachedProviders.clear()
        cachedProfiles.clear()
    }
}
