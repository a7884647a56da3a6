/*
 * Base for menu entries whose subclasses set fixed ids and resources, while JSON keys "activo" and
 * "orden" map to the state fields.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.google.gson.annotations.SerializedName

open class HermesMenuItem(
        val id: Long,
        var titleRes: Int,
        var iconRes: Int,
        @SerializedName("activo")
        var isActive: Boolean? = false,
        @SerializedName("orden")
        var order: Int? = 0
)
