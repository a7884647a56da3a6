/*
 * Holds a parsed news reply: Gson fills result from the "str" key and entities from "noticias".
 */
package com.seltalio.hermes.clean.news.data.model

import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.google.gson.annotations.SerializedName

class HermesNewResponse(
        @SerializedName("str")
        val result: String,
        @SerializedName("noticias")
        val entities: List<HermesNew> = emptyList()
)
