/*
 * Holds a parsed category reply: Gson fills result from the "str" key and entities from
 * "categorias".
 */
package com.seltalio.hermes.clean.news.data.model

import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.google.gson.annotations.SerializedName

class HermesNewCategoryResponse(
        @SerializedName("str")
        val result: String,
        @SerializedName("categorias")
        val entities: List<HermesNewCategory> = emptyList()
)
