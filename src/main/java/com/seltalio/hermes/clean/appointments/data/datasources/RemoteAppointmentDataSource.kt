/*
 * Sends appointment requests to the remote service, each carrying the user token from application
 * data, and maps the replies into Response values. Every call runs synchronously through execute,
 * so it blocks the calling thread, and any exception thrown along the way becomes an Error.
 * Updates succeed only when the reply body's result equals OK; a null body or any other result is
 * an Error.
 */
package com.seltalio.hermes.clean.appointments.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.toInt

import java.util.Locale

class RemoteAppointmentDataSource(val applicationData: ApplicationDataSource,
                                  val client: HttpClient)
    : AppointmentDataSource {

    override fun getAppointments(): Response<List<HermesAppointment>> {
        return try {

            // A null body or null entities becomes an empty list, which is reported as Error just
            // like an empty list from the server.
            val appointments = client.appointmentService().getAppointments(applicationData.userToken).execute().body()?.entities ?: emptyList()

            when {
                appointments.isEmpty() -> Response.Error("Unable to load ${HermesAppointment::class.simpleName} from DataSource")
                else -> Response.Success(appointments)
            }

        } catch (exception: Exception) {
            Response.Error("Unable to load ${HermesAppointment::class.simpleName} from DataSource")
        }
    }

    override fun responseAppointment(idAppointment: Long, idResponse: Long): Response<Unit> {

        return try {
            val response = client.appointmentService().sendAnswer(idAppointment, applicationData.userToken, idResponse).execute().body()

            // With a null body the comparison is false, so the call yields Error.
            if (response?.result == "OK") Response.Success(Unit)
            else Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")

        } catch (exception: Exception) {
            Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }
    }

    override fun updateAppointmentWarningState(appointmentId: Long, warningId: Long, status: Boolean): Response<Unit> {

        return try {
            // The boolean state is sent through the toInt extension; no local alarm is touched
            // here.
            val response = client.appointmentService().sendNotificationState(appointmentId, warningId, applicationData.userToken, status.toInt()).execute().body()

            if (response?.result == "OK") Response.Success(Unit)
            else Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")

        } catch (exception: Exception) {
            Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }

    }

    override fun updateAppointmentStatus(appointmentId: Long, status: String): Response<Unit> {

        return try {
            // Upper-casing uses the root locale, so the sent status does not depend on the
            // device language setting.
            val response = client.appointmentService().updateAppointmentState(appointmentId, applicationData.userToken, status.toUpperCase(Locale.ROOT)).execute().body()

            if (response?.result == "OK") Response.Success(Unit)
            else Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")

        } catch (exception: Exception) {
            // Any exception, whatever its cause, gives the same message, so callers cannot tell
            // the failures apart.
            Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }

    }
}
