package com.seltalio.hermes.clean.news.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A news category from the server's "categorias" list (table NewCategories). isActive tells
 * whether the user follows it; only active categories' news are shown.
 */
@Entity(tableName = "NewCategories")
data class HermesNewCategory(
    @PrimaryKey
    @SerializedName("id") var id: Long = -1,
    @SerializedName("nombre") var name: String? = "",
    @SerializedName("activo") var isActive: Boolean = false
)
