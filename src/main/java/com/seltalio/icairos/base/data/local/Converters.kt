/*
 * Room type converters that store a list of longs as a JSON text column and a SyncAction as its
 * enum name.
 */
package com.seltalio.icairos.base.data.local

import androidx.room.TypeConverter
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converters {
    @TypeConverter
    fun fromLongListToString(value: List<Long>?): String {
        return try {
            // A null or empty list is stored as an empty string rather than "[]". Reading that
            // back yields an empty list, not null.
            if (value.isNullOrEmpty()) "" else Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToLongList(value: String?): List<Long> {
        return try {
            // Unparsable JSON is caught, and the read falls back to an empty list.
            if (value.isNullOrEmpty()) emptyList() else Gson().fromJson(value, object : TypeToken<List<Long>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    @TypeConverter
    fun fromSyncActionToInt(value: SyncAction): String {
        // Rows hold the constant's name, so renaming a SyncAction constant makes valueOf throw
        // when old rows are read.
        return value.name
    }

    @TypeConverter
    fun fromIntToSyncAction(value: String): SyncAction {
        return SyncAction.valueOf(value)
    }

}
