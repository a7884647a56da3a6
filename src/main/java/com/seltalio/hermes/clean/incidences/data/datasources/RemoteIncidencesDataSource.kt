/*
 * Fetches incidents, incident profiles and providers from a remote service, and posts a new
 * incident as a multipart form with image files. Every outcome is wrapped in Response.Success or
 * Response.Error. Each request sends the app and user tokens from applicationData and runs its
 * call with the blocking execute(). Any exception is caught and turned into an Error that carries
 * a string resource. For sending, createIncidenceFields builds the text parts and
 * createIncidenceImages adds one file part per real image. The three list loaders treat an empty
 * or missing body the same as a failure.
 */
package com.seltalio.hermes.clean.incidences.data.datasources

import android.content.Context

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.melbebex.narciso.FileItem

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RemoteIncidencesDataSource(
    private val context: Context,
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : IncidencesDataSource {

    /**
     * The inner catch rethrows transport errors so the outer catch reports them with
     * unable_to_connect_to_server. A server that answers but returns no entities gets
     * unable_to_load_incidences instead.
     */
    override fun getIncidences(): Response<List<HermesIncident>> {
        return try {
            val call = client.incidenceService().getIncidences(
                applicationData.getAppToken(),
                applicationData.getUserToken()
            )

            val entities = try {
                // A null body or null entities collapses to an empty list, so that case falls into
                // the Error branch below rather than throwing.
                call.execute().body()?.entities.orEmpty()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            if (entities.isEmpty()) {
                Response.Error<List<HermesIncident>>(
                    error = "Unable to load HermesIncidences from DataSource",
                    bundle = R.string.unable_to_load_incidences
                )
            } else {
                Response.Success(entities)
            }
        } catch (exception: Exception) {
            Response.Error<List<HermesIncident>>(
                error = "Unable to load HermesIncidences from DataSource",
                bundle = R.string.unable_to_connect_to_server
            )
        }
    }

    /**
     * Both part collections are built inside the try, so a failure while building them also ends
     * in the outer catch. On success the returned incident is the server's entity, not the
     * argument passed in.
     */
    override fun sendIncidence(incidence: HermesIncident): Response<HermesIncident> {
        return try {
            val call = client.incidenceService().sendIncidence(
                createIncidenceFields(incidence),
                createIncidenceImages(incidence)
            )
            val response = try {
                call.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            response?.entity?.let { incident ->
                Response.Success(incident)
            } ?: Response.Error<HermesIncident>(
                error = "Unable to send HermesIncidence to WebService",
                bundle = R.string.unable_to_send_incidence
            )

        } catch (exception: Exception) {
            exception.printStackTrace()
            Response.Error<HermesIncident>(
                error = "Unable to send HermesIncidence to WebService",
                bundle = R.string.unable_to_send_incidence
            )
        }
    }

    /**
     * Both tokens are always sent. Each optional incident value becomes a form part only when it
     * is non-null, so missing values are left out rather than sent empty. For example, a profile
     * with id 3 adds idPerfil = "3".
     */
    private fun createIncidenceFields(incidence: HermesIncident): Map<String, RequestBody> {
        val fields = mutableMapOf<String, RequestBody>()

        fields["appToken"] = createStringPart(applicationData.getAppToken())
        fields["userToken"] = createStringPart(applicationData.getUserToken())
        incidence.profile?.run { fields["idPerfil"] = createStringPart(id.toString()) }
        incidence.name?.let { fields["titulo"] = createStringPart(it) }
        incidence.description?.let { fields["descripcion"] = createStringPart(it) }
        incidence.latitude?.let { fields["latitud"] = createStringPart(it.toString()) }
        incidence.longitude?.let { fields["longitud"] = createStringPart(it.toString()) }

        return fields
    }

    /**
     * Plain text values are sent as multipart form bodies.
     */
    private fun createStringPart(value: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, value)
    }

    /**
     * Null image lists and FileItem.EMPTY entries add nothing. Parts keep the order of the images
     * list.
     */
    private fun createIncidenceImages(incidence: HermesIncident): List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            incidence.images?.forEach { fileItem ->
                if (fileItem != FileItem.EMPTY) {
                    createFilePart(fileItem)?.run { add(this) }
                }
            }
        }
    }

    private fun createFilePart(fileItem: FileItem): MultipartBody.Part? {
        // The image is looked up by name in the app's external files directory. If
        // getExternalFilesDir returns null, File(null, name) treats the name as a relative path.
        val file = File(context.getExternalFilesDir(null), fileItem.name)
        val bodyPart = RequestBody.create(MediaType.parse("image/*"), file)

        // Every image shares the array-style field imagenes[] and uses the file's own name as its
        // filename.
        val part = MultipartBody.Part
            .createFormData("imagenes[]", file.name, bodyPart)

        return part
    }

    /**
     * Same flow as getIncidences, except that empty results and connection failures both report
     * unable_to_load_profiles. Failures also print a stack trace.
     */
    override fun getIncidenceProfiles(): Response<List<HermesIncidentProfile>> {
        return try {
            val call = client.incidenceService().getIncidenceProfiles(
                applicationData.getAppToken(),
                applicationData.getUserToken()
            )

            val entities = try {
                call.execute().body()?.entities.orEmpty()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            if (entities.isEmpty()) {
                Response.Error<List<HermesIncidentProfile>>(
                    "Unable to load HermesIncidenceProfiles from DataSource",
                    R.string.unable_to_load_profiles
                )
            } else {
                Response.Success(entities)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            Response.Error<List<HermesIncidentProfile>>(
                error = "Unable to load HermesIncidenceProfiles from DataSource",
                bundle = R.string.unable_to_load_profiles
            )
        }
    }

    /**
     * Same flow as getIncidences, except that empty results and failures both report
     * unable_to_load_providers, and no stack trace is printed.
     */
    override fun getIncidenceProviders(): Response<List<HermesIncidentProvider>> {
        return try {
            val call = client.incidenceService().getIncidenceProviders(
                applicationData.getAppToken(),
                applicationData.getUserToken()
            )

            val entities = try {
                call.execute().body()?.entities.orEmpty()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            if (entities.isEmpty()) {
                Response.Error<List<HermesIncidentProvider>>(
                    "Unable to load HermesIncidenceProviders from DataSource",
                    R.string.unable_to_load_providers
                )
            } else {
                Response.Success(entities)
            }
        } catch (exception: Exception) {
            Response.Error<List<HermesIncidentProvider>>(
                error = "Unable to load HermesIncidenceProviders from DataSource",
                bundle = R.string.unable_to_load_providers
            )
        }
    }
}
