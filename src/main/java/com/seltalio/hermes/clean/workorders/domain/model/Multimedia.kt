/*
 * Describes a media item with an id, description and link mapped by Gson, with id defaulting to
 * -1.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.google.gson.annotations.SerializedName

data class Multimedia(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("descripcion")
    var description: String = "",
    @SerializedName("link")
    var link: String = ""
)
