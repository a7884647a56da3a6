/*
 * Holds six pending counts read from Spanish JSON keys through Gson, each one -1 by default.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.google.gson.annotations.SerializedName

data class PendingNotification(
        @SerializedName("noticias") val pendingNews: Int? = -1,
        @SerializedName("mensajes") val pendingMessages: Int? = -1,
        @SerializedName("citas") val pendingAppointments: Int? = -1,
        @SerializedName("tratamientos") val pendingTreatments: Int? = -1,
        @SerializedName("formularios") val pendingForms: Int? = -1,
        @SerializedName("eventos") val pendingEvents: Int? = -1
) {
    companion object {
        /**
         * EMPTY has every count at -1, and as a data class it compares to other instances by
         * value.
         */
        val EMPTY = PendingNotification()
    }
}
