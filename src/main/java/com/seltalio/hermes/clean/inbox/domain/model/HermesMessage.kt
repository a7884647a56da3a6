/*
 * Represents an inbox message kept in the Room table "inbox" and read from JSON by Gson, with keys
 * mapped through SerializedName. toHtml wraps the body in a full HTML page, linking plain URLs,
 * emails and phone numbers while keeping the markup already in the text.
 */
package com.seltalio.hermes.clean.inbox.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.text.Html
import android.text.SpannableString
import android.text.util.Linkify
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

@Entity(tableName = "inbox")
data class HermesMessage(

    @PrimaryKey @SerializedName("id") val id: Long = -1,

    @SerializedName("uuid") val uuid: String? = "",

    @JsonAdapter(Converters.IdAdapter::class)
    @SerializedName("paciente") val patient: Long? = 0,

    @SerializedName("fecha_envio") val date: Date? = Date(),

    @SerializedName("asunto") val subject: String? = "",

    @SerializedName("texto") val text: String? = "",

    @SerializedName("color") val color: String? = "",

    @SerializedName("color_txt") val textColor: String? = "",

    @SerializedName("estado") var status: String? = "",

    @SerializedName("latitud") val latitude: Double? = null,

    @SerializedName("longitud") val longitude: Double? = null,

    @SerializedName("radio") val radius: Int? = 0,

    @SerializedName("timeout") val timeOut: Long? = 0,

    var isDeleted: Boolean = false,

    var mustBeShown: Boolean = false
) {

    // Read from the fields as Gson set them (an init block runs before Gson fills them in).
    val isGeoreferenced: Boolean get() = latitude != null && longitude != null

    companion object {
        /**
         * Built with id -1, the same as the default id, and all other properties at their
         * defaults.
         */
        val EMPTY = HermesMessage(-1)
    }

    fun toHtml(): String {
        // Removes each srcset="..." attribute, matching lazily up to the next quote. A null text
        // becomes empty.
        val fixText = text?.replace("srcset=\\\".+?(\\\")".toRegex(), "") ?: ""
        val message = SpannableString(fixText)
        // Adds link spans so that Html.toHtml writes them as anchor tags.
        Linkify.addLinks(message, Linkify.ALL)
        return ("<html> <head>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"message_style.css\" />"
                + "<meta name=\"viewport\" content=\"minimum-scale=1.0, maximum-scale=1.0, width=device-width\">"
                + "</head> "

                + "<body style='padding:10px;'>" + Html.toHtml(message) + "</body></html>")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
            .replace("&#9;", " ")
            .replace("&#13;", " ")
            .replace("<a href=\"<a href=\"[^\"]*\">".toRegex(), "<a href=\"")
            .replace("src=\"<a href=\"[^\"]*\">".toRegex(), "src=\"")
            .replace("<\\/a>\"".toRegex(), "\"")

    }
}
