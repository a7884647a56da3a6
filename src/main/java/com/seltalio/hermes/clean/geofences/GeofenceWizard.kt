/*
 * Builds one circular geofence and registers it through Play services. Each chained setter returns
 * the same instance. The setters accumulate transition flags here and fill one shared
 * Geofence.Builder. add() then applies the flags, wraps the built geofence in a single request and
 * registers it with the stored PendingIntent, logging only the outcome. All configuration must
 * happen before add(), because the flags and builder settings are read only then.
 */
package com.seltalio.hermes.clean.geofences

import android.app.PendingIntent
import android.content.Context
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

class GeofenceWizard(private val context: Context) {

    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
    private val builder = Geofence.Builder()

    /**
     * Bit mask of transition types. It starts empty, and each capture call ORs in one flag, so
     * calling the same one twice changes nothing.
     */
    private var transition = 0
    private var pendingIntent: PendingIntent? = null

    fun captureEnter(): GeofenceWizard {
        transition = transition or Geofence.GEOFENCE_TRANSITION_ENTER
        return this
    }

    fun captureExit(): GeofenceWizard {
        transition = transition or Geofence.GEOFENCE_TRANSITION_EXIT
        return this
    }

    fun captureDwell(): GeofenceWizard {
        transition = transition or Geofence.GEOFENCE_TRANSITION_DWELL
        return this
    }

    fun withId(id: String): GeofenceWizard {
        builder.setRequestId(id)
        return this
    }

    fun withTimeForDwell(minutes: Int): GeofenceWizard {
        // Converts minutes to milliseconds, for example 5 minutes becomes 300000.
        builder.setLoiteringDelay(minutesToMilis(minutes))
        return this
    }

    fun withDuration(hours: Int?): GeofenceWizard {
        // A null value means the geofence never expires. Otherwise the hours become milliseconds,
        // for example 2 becomes 7200000.
        builder.setExpirationDuration(if (hours == null) Geofence.NEVER_EXPIRE else hoursToLong(hours))
        return this
    }

    fun withPosition(latitude: Double? = 0.0, longitude: Double? = 0.0, radius: Float? = 1000.0f): GeofenceWizard {
        // If any argument is explicitly null, the region is left as it was. The defaults apply
        // only when an argument is omitted.
        if (latitude != null && longitude != null && radius != null) {
            builder.setCircularRegion(latitude, longitude, radius)
        }
        return this
    }

    fun withPendingIntent(pendingIntent: PendingIntent): GeofenceWizard {
        this.pendingIntent = pendingIntent
        return this
    }

    /**
     * Registration is asynchronous, and the caller receives no result. Success or failure only
     * shows up in the log.
     */
    fun add() {
        geofencingClient
            .addGeofences(getGeofencingRequest(), pendingIntent)
            .addOnSuccessListener {
                Log.i("GEOFENCES", "Geofence added successfully")
            }.addOnFailureListener {
                Log.e("GEOFENCES", it.localizedMessage ?: "")
            }
    }

    private fun getGeofencingRequest(): GeofencingRequest {
        return GeofencingRequest.Builder()
            .addGeofence(createGeofence())
            .build()
    }

    private fun createGeofence(): Geofence {
        // The transition flags are applied at build time, so capture calls made after other
        // setters still count.
        builder.setTransitionTypes(transition)
        return builder.build()
    }

    private fun hoursToLong(hours: Int?) = hours?.toLong()?.times(60)?.times(60)?.times(1000) ?: 0L

    /**
     * Int arithmetic, for example 2 minutes gives 120000.
     */
    private fun minutesToMilis(minutes: Int) = minutes * 60 * 1000
}
