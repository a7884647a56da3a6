/*
 * Holds one treatment as read from JSON by Gson, where SerializedName maps the Spanish keys texto,
 * observaciones, estado, fechaEnvio and color_txt onto these properties. Properties without the
 * annotation, such as activeAnswerId, comments, contentOwner, resource and isRead, are matched
 * under their own property names.
 */
package com.seltalio.hermes.clean.treatments.domain.model

import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.google.gson.annotations.SerializedName
import java.util.Date

data class HermesTreatment(
    @SerializedName("id")
    var id: Long? = -1,
    @SerializedName("texto")
    var description: String? = "",
    @SerializedName("observaciones")
    var observations: String? = "",
    @SerializedName("estado")
    var state: String? = "",
    @SerializedName("color")
    var color: String? = "",
    @SerializedName("color_txt")
    var textColor: String? = "",
    var activeAnswerId: Long? = -1,
    var comments: String? = "",
    @SerializedName("fechaEnvio")
    var date: Date? = null,
    var contentOwner: HermesContentOwner? = null,
    var resource: HermesResource? = null,
    var isRead: Boolean = false
)
