/*
 * Holds one watch timing session as a Room row in monitorings_table, with each field mapped to one
 * shared key for both Gson and Firebase Realtime Database. It pairs the user's start and end
 * readings with real start and end times, and any of the four may be stored in seconds or in
 * milliseconds. calculateDifference reduces both pairs to seconds and writes the deviation to
 * difference, so all four times must be set before it is called.
 */
package com.seltalio.icairos.watch.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.icairos.base.data.remote.Converters
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Entity(tableName = "monitorings_table")
data class Monitoring(
    @PrimaryKey @SerializedName("identificador")
    @get:PropertyName("identificador")
    @set:PropertyName("identificador")
    var id: String = "",
    @SerializedName("idReloj")
    @get:PropertyName("idReloj")
    @set:PropertyName("idReloj")
    var watchId: String = "",
    @SerializedName("horaInicioReloj")
    @get:PropertyName("horaInicioReloj")
    @set:PropertyName("horaInicioReloj")
    var userStartDate: Long = 0L,
    @SerializedName("horaFinReloj")
    @get:PropertyName("horaFinReloj")
    @set:PropertyName("horaFinReloj")
    var userEndDate: Long = 0L,
    @SerializedName("horaInicio")
    @get:PropertyName("horaInicio")
    @set:PropertyName("horaInicio")
    @JsonAdapter(Converters.LongAdapter::class)
    var startDate: Long = 0L,
    @SerializedName("horaFin")
    @get:PropertyName("horaFin")
    @set:PropertyName("horaFin")
    @JsonAdapter(Converters.LongAdapter::class)
    var endDate: Long = 0L,
    @SerializedName("fotoInicio")
    @get:PropertyName("fotoInicio")
    @set:PropertyName("fotoInicio")
    var startingPhoto: String = "",
    @SerializedName("fotoFin")
    @get:PropertyName("fotoFin")
    @set:PropertyName("fotoFin")
    var endPhoto: String = "",
    @SerializedName("estado")
    @get:PropertyName("estado")
    @set:PropertyName("estado")
    var state: Int = UNSTARTED,
    @SerializedName("diferencia")
    @get:PropertyName("diferencia")
    @set:PropertyName("diferencia")
    var difference: Long = 0L
) {
    // Declared outside the constructor, so equals, hashCode, copy and toString ignore it, and
    // Firebase skips it on both read and write.
    @Exclude
    @get:Exclude
    @set:Exclude
    var syncAction: SyncAction = SyncAction.NONE

    // Method to transform seconds into millis
    fun transformSecondsToMillis(time: Long): Long {
        // Values under 10^12 count as seconds, so 1700000000 becomes 1700000000000, while a
        // 13-digit millisecond value is returned unchanged.
        return if ((time / 1000000000000) < 1) time * 1000 else time
    }

    // Method to transform millis into seconds
    private fun transformMillisToSeconds(time: Long): Long {
        var newTime = time
        // Inverse of the test above: 1700000000000 / 10^12 = 1, so it becomes 1700000000, and
        // smaller values are kept as seconds.
        if((time / 1000000000000) >= 1) {
            newTime /= 1000
        }
        return newTime
    }

    // Example: a real span of 86400 s and a user span of 86410 s give (10 × 86400) / 86400 = 10, a
    // gain of 10 s per day, and a negative result means time lost. Long division truncates, and
    // equal real start and end make realTime 0, which throws ArithmeticException.
    fun calculateDifference() {
        // First we need to calculate real time
        val realTime = transformMillisToSeconds(endDate) - transformMillisToSeconds(startDate)
        // Second we need to get the user's time
        val userTime = transformMillisToSeconds(userEndDate) - transformMillisToSeconds(userStartDate)

        // Finally the deviation between user time and real time is scaled to seconds per day (24 hours)
        difference = (userTime - realTime) * 86400 / realTime
    }

    // Codes kept in state, and a new instance starts at UNSTARTED.
    companion object {
        const val UNSTARTED = -1
        const val STARTED = 0
        const val RUNNING = 1
        const val FINISHING = 2
        const val FINISHED = 3
        const val CLOSED = 4
    }
}
