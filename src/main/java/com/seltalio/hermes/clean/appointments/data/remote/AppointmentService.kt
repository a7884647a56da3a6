/*
 * Retrofit endpoints for appointments. Each call sends the user token as a form field and expects
 * a HermesAppointmentsResponse. Every method returns an unstarted Call, which the caller must
 * execute or enqueue.
 */
package com.seltalio.hermes.clean.appointments.data.remote

import com.seltalio.hermes.clean.appointments.data.model.HermesAppointmentsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface AppointmentService {

    @FormUrlEncoded
    @POST("api/v2/info/citas")
    fun getAppointments(@Field("userToken") token: String): Call<HermesAppointmentsResponse>

    /**
     * The appointment id goes into the URL, and the chosen response id is sent as the respuesta_id
     * form field.
     */
    @FormUrlEncoded
    @POST("api/v2/cita/{appointmentId}/respuesta")
    fun sendAnswer(
            @Path("appointmentId") id: Long,
            @Field("userToken") token: String,
            @Field("respuesta_id") selectedItem: Long
    ): Call<HermesAppointmentsResponse>

    @FormUrlEncoded
    @POST("api/v2/cita/{appointmentId}/estado")
    fun updateAppointmentState(
            @Path("appointmentId") id: Long,
            @Field("userToken") token: String,
            @Field("estado") state: String
    ): Call<HermesAppointmentsResponse>

    @FormUrlEncoded
    @POST("api/v2/cita/{appointmentId}/aviso/{notifictionId}")
    fun sendNotificationState(
            @Path("appointmentId") appointmentId: Long,
            @Path("notifictionId") notificationId: Long,
            @Field("userToken") token: String,
            @Field("activo") state: Int
    ): Call<HermesAppointmentsResponse>
}
