/*
 * Gson model for the pending-notifications response body: a result string plus one notification
 * object, defaulting to PendingNotification.EMPTY.
 */
package com.seltalio.hermes.clean.menu.data.model

import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.google.gson.annotations.SerializedName

class HermesPendingNotificationsResponse(
    @SerializedName("str")
    val result: String? = "",
    @SerializedName("notificaciones")
    val notifications: PendingNotification = PendingNotification.EMPTY
)
