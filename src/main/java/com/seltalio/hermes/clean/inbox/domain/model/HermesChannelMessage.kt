/*
 * Describes one message of a channel, stored as a Room row in channelMessages and parsed by Gson
 * from Spanish JSON keys. channelId is read from mensaje_id, the key HermesChannel reads its id
 * from, which ties each message to its channel.
 */
package com.seltalio.hermes.clean.inbox.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.Date

@Entity(tableName = "channelMessages")
data class HermesChannelMessage (
        @SerializedName("id") var id: String = "",
        @SerializedName("mensaje_id") var channelId: String = "",
        @PrimaryKey @SerializedName("fecha_creacion") var date:Date? = null,
        @SerializedName("asunto") var subject:String? = "",
        @SerializedName("cuerpo") var text:String? = "",
        @JsonAdapter(Converters.LongAdapter::class) @SerializedName("emisor_id") var emitterId:Long? = -1,
        @SerializedName("emisor") var emitterName:String? = "",
        @JsonAdapter(Converters.LongAdapter::class) @SerializedName("destinatario_id") var receiverId:Long?  = -1,
        @SerializedName("destinatario") var receiverName:String?  = "",
        @SerializedName("leido") var isRead:Boolean? = false,
        var isMine:Boolean = false,
        var isSynchronized: Boolean = false
) {
    companion object {
        val EMPTY = HermesChannelMessage()
    }
}
