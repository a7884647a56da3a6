/*
 * Gson reads the JSON key str into result and the key ficheros into entities, the list of files
 * that a reply carries.
 */
package com.seltalio.hermes.clean.files.data.model

import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.google.gson.annotations.SerializedName

class HermesFileResponse(
        @SerializedName("str") val result: String,
        @SerializedName("ficheros") val entities: List<HermesFile> = listOf())
