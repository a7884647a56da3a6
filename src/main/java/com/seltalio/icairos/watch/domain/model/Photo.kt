/*
 * Room row in photos_table keyed by url and tied to a watchId. syncAction sits outside the
 * constructor, and Firebase skips it.
 */
package com.seltalio.icairos.watch.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.database.Exclude

@Entity(tableName = "photos_table")
data class Photo(
    @PrimaryKey var url: String = "",
    var watchId: String = ""
) {
    @Exclude
    @get:Exclude
    @set:Exclude
    var syncAction: SyncAction = SyncAction.NONE
}
