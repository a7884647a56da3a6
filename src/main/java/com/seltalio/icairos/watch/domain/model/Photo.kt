package com.seltalio.icairos.watch.domain.model

import com.google.firebase.database.Exclude

data class Photo(
    var url: String = "",
    var watchId: String = ""
) {
    /**
     * Left out of Firebase mapping on the field, getter and setter.
     */
    @Exclude
    @get:Exclude
    @set:Exclude
    var syncAction: SyncAction = SyncAction.NONE
}
