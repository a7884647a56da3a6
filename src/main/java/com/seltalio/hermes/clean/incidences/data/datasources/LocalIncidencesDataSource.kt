/*
 * Persists incidences, profiles and providers through DAOs obtained from AppDatabase, and copies
 * incidence images into local files before storing them. The getters turn a null or empty DAO
 * result into an error with a user-facing string resource. The savers treat an empty returned list
 * or a count of zero as failure. saveIncidence first rewrites the incidence's image list with
 * local copies, which uses the Context's content resolver to open each uri, and then writes the
 * incidence. clearCache keeps the interface no-op.
 */
package com.seltalio.hermes.clean.incidences.data.datasources

import android.content.Context

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.FileUtils
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.melbebex.narciso.FileItem
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_DELETING_INCIDENCE
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_INCIDENCES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_PROFILES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_LOADING_PROVIDERS
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_SAVING_INCIDENCES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_SAVING_PROFILES
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource.Companion.ERROR_SAVING_PROVIDERS

class LocalIncidencesDataSource(private val context: Context,
                                private val database: AppDatabase) : IncidencesDataSource {

    override fun clearCache() = super.clearCache()

    override fun getIncidences(): Response<List<HermesIncident>> {
        val incidences: List<HermesIncident>? = database.incidenceDao().loadIncidences()
        // The DAO result is declared nullable, so null and empty are folded into the same error.
        return if (incidences == null || incidences.isEmpty()) {
            Response.Error(ERROR_LOADING_INCIDENCES, R.string.unable_to_load_incidences)
        } else {
            Response.Success(incidences)
        }
    }

    override fun saveIncidences(incidences: List<HermesIncident>): Response<List<HermesIncident>> =
        if (database.incidenceDao().saveItems(incidences).isNotEmpty()) {
            getIncidences()
        } else {
            // The failure reuses the loading string resource while carrying the saving message.
            Response.Error(ERROR_SAVING_INCIDENCES, R.string.unable_to_load_incidences)
        }


    override fun getIncidence(id: Long): Response<HermesIncident> {
        val incidence: HermesIncident? = database.incidenceDao().loadIncidence(id)
        return when (incidence == null) {
            true -> Response.Error(ERROR_LOADING_INCIDENCES)
            else -> Response.Success(incidence)
        }
    }

    override fun saveIncidence(incidence: HermesIncident): Response<HermesIncident> {
        // The images are replaced before the write so the stored incidence holds the local copies.
        // Items equal to FileItem.EMPTY, and images whose copy threw, are dropped from the list.
        incidence.images = saveImages(incidence)
        // saveItem returns a count-like number; only a value above zero is success.
        return if (database.incidenceDao().saveItem(incidence) > 0) {
            Response.Success(incidence)
        } else {
            Response.Error(ERROR_SAVING_INCIDENCES)
        }
    }

    private fun saveImages(incidence: HermesIncident): List<FileItem> {
        // Builds a new list instead of editing in place. A null image list gives an empty one, and
        // [EMPTY, a, b] with b throwing gives [a].
        val images: MutableList<FileItem> = mutableListOf()
        incidence.images?.forEach { fileItem ->
            if (fileItem != FileItem.EMPTY) {
                saveImage(fileItem)?.let {
                    images.add(it)
                }
            }
        }
        return images
    }

    // Copies the image into a local file named after the current time and the mime type's subtype
    private fun saveImage(fileItem: FileItem): FileItem? {
        // Any exception, including a failure to open the uri, is printed and turned into null, so
        // saveImages skips that image.
        return try {
            // The extension is the text after the last slash of the mime type, so image/jpeg gives
            // image<nanoTime>.jpeg. With no slash, lastIndexOf returns -1 and the whole mime type
            // becomes the extension.
            val fileName = StringBuilder()
                .append("image")
                .append(System.nanoTime())
                .append('.')
                .append(fileItem.mimeType.substring(fileItem.mimeType.lastIndexOf("/") + 1))
                .toString()
            // If createFileFromInputStream returns null, the name and path are left as they were,
            // but the item is still returned and kept.
            FileUtils
                .createFileFromInputStream(context, fileName, context.contentResolver.openInputStream(fileItem.uri))?.let { file ->
                    fileItem.name = fileName
                    fileItem.path = file.absolutePath
                }
            fileItem
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    override fun getIncidenceProfiles(): Response<List<HermesIncidentProfile>> {
        // The same null-or-empty folding as getIncidences, with the profiles message and string
        // resource.
        val profiles: List<HermesIncidentProfile>? = database.incidenceProfileDao().loadIncidenceProfiles()
        return if (profiles == null || profiles.isEmpty()) {
            Response.Error(ERROR_LOADING_PROFILES, R.string.unable_to_load_profiles)
        } else {
            Response.Success(profiles)
        }
    }

    override fun saveIncidenceProfiles(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> =
        if (database.incidenceProfileDao().saveItems(profiles).isNotEmpty()) {
            Response.Success(profiles)
        } else {
            Response.Error(ERROR_SAVING_PROFILES)
        }


    override fun getIncidenceProviders(): Response<List<HermesIncidentProvider>> {
        val providers: List<HermesIncidentProvider>? = database.incidenceProviderDao().loadIncidenceProviders()
        return if (providers == null || providers.isEmpty()) {
            Response.Error(ERROR_LOADING_PROVIDERS, R.string.unable_to_load_providers)
        } else {
            Response.Success(providers)
        }
    }

    override fun saveIncidenceProviders(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> =
        if (database.incidenceProviderDao().saveItems(providers).isNotEmpty()) {
            Response.Success(providers)
        } else {
            Response.Error(ERROR_SAVING_PROVIDERS)
        }

    /**
     * Delegates to the interface default, so this always returns ERROR_SENDING_INCIDENCE.
     */
    override fun sendIncidence(incidence: HermesIncident): Response<HermesIncident> = super.sendIncidence(incidence)

    override fun deleteIncidence(incidenceId: Long): Response<Unit> =
        when (database.incidenceDao().deleteIncidence(incidenceId) > 0) {
            true -> Response.Success(Unit)
            else -> Response.Error(ERROR_DELETING_INCIDENCE)
        }

}
