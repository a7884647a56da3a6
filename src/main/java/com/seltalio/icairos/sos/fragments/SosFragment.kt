/*
 * Shows an emergency screen with a call button and, once coarse location permission is granted,
 * the device's coordinates refreshed from the fused location provider. initializeViewComponents
 * creates the provider client and the callback and hides the coordinate views. onViewCreated then
 * runs the permission check, and only its granted path starts updates. releaseComponents stops
 * them. The requestingLocationUpdates flag keeps updates registered at most once and lets the stop
 * call act only when something is registered.
 */
package com.seltalio.icairos.sos.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DialPhoneActivityFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class SosFragment : DetailFragment() {

    private lateinit var locationProviderClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var userLocation: TextView
    private lateinit var userLocationTitle: TextView

    /**
     * True only between a requestLocationUpdates call and the matching removeLocationUpdates call.
     */
    private var requestingLocationUpdates = false

    override fun getActionBarTitle(): Int? = R.string.sos

    override fun getUseInfo(): HermesUseInfo =
            HermesUseInfo("SOS", "Detalle")

    override fun getMainView() = R.layout.fragment_sos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result arrives through the listener, so updates start only when the permission is
        // granted. If it is missing, a dialog explains the refusal and the coordinate views stay
        // hidden.
        permissionsWizard
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(object : PermissionsWizard.OnPermissionResult {
                    override fun onPermissionsGranted() {
                        super.onPermissionsGranted()
                        startLocationService()
                    }

                    override fun onPermissionsMissing(permissions: List<Permission>) {
                        super.onPermissionsMissing(permissions)
                        messageView?.showInfoDialog(R.string.permission_refused, R.string.location_permission_refused)
                    }
                }).check()
    }

    /**
     * Updates are removed before the base release runs. stopLocationService does nothing if they
     * were never started, for example after a refused permission.
     */
    override fun releaseComponents() {
        permissionsWizard.release()
        stopLocationService()
        super.releaseComponents()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        locationProviderClient = LocationServices.getFusedLocationProviderClient(view.context)
        locationCallback = object : LocationCallback() {
            // Each result overwrites the text with five decimals per axis using the default
            // locale. For example, latitude 40.4168 and longitude -3.7038 become "40.41680,
            // -3.70380". Both views are then revealed.
            override fun onLocationResult(location: LocationResult?) {
                location?.let {
                    userLocation.text =
                            String.format("%.5f", it.lastLocation.latitude) +
                                    ", " + String.format("%.5f", it.lastLocation.longitude)
                    userLocationTitle.visibility = View.VISIBLE
                    userLocation.visibility = View.VISIBLE
                }
            }
        }

        val sosCallButton = view.findViewById<ImageView>(R.id.sos_call)
        userLocationTitle = view.findViewById(R.id.sos_coordinates_info)
        userLocation = view.findViewById(R.id.sos_user_coordinates)

        // Both coordinate views start hidden and are shown only once a location result arrives.
        userLocationTitle.visibility = View.GONE
        userLocation.visibility = View.GONE

        sosCallButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                navigator.openActivity(DialPhoneActivityFactory("112"))
            }
        })
    }

    private fun startLocationService() {
        // The permission is checked again here because requestLocationUpdates needs it granted.
        // Without a context or the permission, nothing is registered and the flag stays false.
        if (context != null && ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!requestingLocationUpdates) {
                val locationRequest = buildLocationRequest()
                // Callbacks are delivered on the looper of the thread that calls this method.
                locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
                requestingLocationUpdates = true
            }
        }
    }

    private fun stopLocationService() {
        if (requestingLocationUpdates) {
            locationProviderClient.removeLocationUpdates(locationCallback)
            requestingLocationUpdates = false
        }
    }

    private fun buildLocationRequest(): LocationRequest {
        // The normal and fastest intervals are both 10000 ms, so updates come at most every ten
        // seconds at balanced-power accuracy.
        val updateInterval = 10000L
        return LocationRequest().apply {
            interval = updateInterval
            fastestInterval = updateInterval
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }
}
