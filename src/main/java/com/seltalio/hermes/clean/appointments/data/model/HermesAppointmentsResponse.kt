/*
 * Gson envelope for every appointment endpoint: the "str" key holds the result text and the "info"
 * key holds the appointment list.
 */
package com.seltalio.hermes.clean.appointments.data.model

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.google.gson.annotations.SerializedName

class HermesAppointmentsResponse(
        @SerializedName("str") val result: String,
        @SerializedName("info") val entities: List<HermesAppointment> = emptyList()
)
