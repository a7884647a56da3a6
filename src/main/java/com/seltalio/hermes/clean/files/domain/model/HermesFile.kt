/*
 * Room entity for the files table, also mapped from JSON by Gson through the SerializedName keys;
 * entries link to their parent through parentId, while children go in files, which Room skips.
 */
package com.seltalio.hermes.clean.files.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName

@Entity(tableName = "files")
data class HermesFile(
    @PrimaryKey @SerializedName("id")
    var id: Long? = -1,
    @SerializedName("nombre")
    var name: String? = "",
    @SerializedName("ruta")
    var url: String? = "",
    @SerializedName("is_dir")
    var isDirectory: Boolean? = false,
    @SerializedName("id_padre")
    var parentId: Long? = -1,
    @SerializedName("nombre_padre")
    var parentName: String? = "",
) {

    @Ignore var files: List<HermesFile> = listOf()

    companion object {
        val EMPTY = HermesFile()
    }
}
