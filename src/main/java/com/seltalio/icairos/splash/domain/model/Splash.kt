/*
 * Holds one splash entry, stored as a row of Room's splash table and read from Firebase, where
 * each property is read and written under the key in its PropertyName annotation.
 */
package com.seltalio.icairos.splash.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.database.PropertyName

/**
 * The defaults give the no-argument constructor Firebase needs to build instances, and from and to
 * are the times the DAO compares with currentTime.
 */
@Entity(tableName = "splash")
data class Splash (
    @PrimaryKey @get:PropertyName("identificador") @set:PropertyName("identificador") var id: String = "",
    @get:PropertyName("titulo") @set:PropertyName("titulo") var title: String? = "",
    @get:PropertyName("defecto") @set:PropertyName("defecto") var isDefault: Boolean? = false,
    @get:PropertyName("fechaFin") @set:PropertyName("fechaFin") var to: Long = 0,
    @get:PropertyName("fechaInicio") @set:PropertyName("fechaInicio") var from: Long = 0,
    @get:PropertyName("duracion") @set:PropertyName("duracion") var duration: Long? = 0,
    @get:PropertyName("imagen") @set:PropertyName("imagen") var url: String? = ""
)
