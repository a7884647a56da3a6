/*
 * Describes one inbox channel, both as a Room row in the channels table and as a Gson-parsed JSON
 * object whose Spanish keys map onto these fields. The two numeric ids are read through
 * Converters.LongAdapter.
 */
package com.seltalio.hermes.clean.inbox.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Rows are keyed by id, read from mensaje_id. The defaults are empty strings, -1 for both ids and
 * a null date.
 */
@Entity(tableName = "channels")
data class HermesChannel(
        @PrimaryKey @SerializedName("mensaje_id") var id: String = "",
        @SerializedName("canal") var name: String? = "",
        @JsonAdapter(Converters.LongAdapter::class) @SerializedName("emisor_id") var contentOwnerId: Long? = -1,
        @JsonAdapter(Converters.LongAdapter::class) @SerializedName("destinatario_id") var entityId: Long? = -1,
        @SerializedName("fecha_creacion") var lastMessageDate: Date? = null,
        @SerializedName("cuerpo") var lastMessageText: String? = "",
        @SerializedName("is_cerrado") var isClosed: Boolean? = false,
        var isSynchronized: Boolean = false
) {
    companion object {
        /**
         * A single shared instance built entirely from the constructor defaults.
         */
        val EMPTY = HermesChannel()
    }
}
