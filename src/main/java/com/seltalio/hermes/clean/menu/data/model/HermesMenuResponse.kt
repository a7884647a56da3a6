/*
 * Gson model for the menu call's response body: a result string plus the list of menu items.
 */
package com.seltalio.hermes.clean.menu.data.model

import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.google.gson.annotations.SerializedName

class HermesMenuResponse(
    @SerializedName("str")
    val result: String? = "",
    @SerializedName("menu_mecitas")
    val items: List<HermesMenuItem> = listOf()
)
