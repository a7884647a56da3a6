/*
 * Room entity for use_info, where a row is identified by title, section and date together. Gson
 * maps it from titulo, seccion and fechaDato and parses the date through Converters.DateAdapter.
 */
package com.seltalio.hermes.clean.statistics.domain.model

import androidx.room.Entity
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

@Entity(tableName = "use_info", primaryKeys = ["title", "section", "date"])
class HermesUseInfo(
    @SerializedName("titulo") val title: String = "",
    @SerializedName("seccion") val section: String = "",
    @SerializedName("fechaDato") @JsonAdapter(Converters.DateAdapter::class) val date: Date = Date()
)
