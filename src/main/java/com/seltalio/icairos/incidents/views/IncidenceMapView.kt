/*
 * Hosts a Google map in a child fragment of the given fragment and lets the user pick one
 * location, either by tapping the map or by typing an address and tapping the field's end icon.
 * The Geocoder converts typed text into coordinates, and tapped coordinates back into address text
 * in the same field. The select button passes the single marker's coordinates to the listener,
 * confirms and hides the view, or asks for confirmation when no marker exists. The init block
 * requests the map asynchronously, so map-dependent calls do nothing until onMapReady stores it.
 * Callers start and stop location updates, which only feed the my-position button.
 */
package com.seltalio.icairos.incidents.views

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Geocoder
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.icairos.BuildConfig
import com.seltalio.icairos.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.melbebex.paynal.InfoMessageView
import java.util.Locale

/**
 * Manages the behaviour of the map. Once an address is selected, the listener is notified
 * with its location
 */
class IncidenceMapView(
    fragment: Fragment,
    private val context: Context,
    private val view: View,
    private val messageView: InfoMessageView?
) : LocationCallback(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Used both as the zoom ceiling and as the zoom for every camera move, so each move zooms
     * fully in.
     */
    private val MAX_ZOOM = 18f
    private val MIN_ZOOM = 4f

    /**
     * onAddressSelected fires only when a marker exists, always just before onAddressConfirmed;
     * without a marker only onAddressConfirmed fires, after the dialog's OK.
     */
    interface OnAddressSelected {
        fun onAddressSelected(latitude: Double, longitude: Double)
        fun onAddressConfirmed()
    }

    private val address: EditText = view.findViewById(R.id.input_address)
    private val myPosition: View = view.findViewById(R.id.user_position)
    private val selectAddress: View = view.findViewById(R.id.select_address)

    private var locationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)


    private var map: GoogleMap? = null
    /**
     * The camera moves here once the map is ready.
     */
    private val startingPosition: LatLng =
        LatLng(BuildConfig.LOCALITY_LATITUDE, BuildConfig.LOCALITY_LONGITUDE)
    /**
     * Null until the first location result arrives; while null, the my-position button does
     * nothing.
     */
    private var userLocation: LatLng? = null
    /**
     * Guards against registering the callback twice: start registers only when false, and stop
     * removes only when true.
     */
    private var requestingLocationUpdates: Boolean = false
    private var onAddressSelectedListener: OnAddressSelected? = null
    private var mapFragment: SupportMapFragment
    /**
     * At most one marker is on the map, because addMarker clears the map first; null means nothing
     * has been chosen.
     */
    private var selectedMarker: Marker? = null

    init {
        initializeViewListeners()
        // Reuses a map fragment already in the container; a new one is created only when none is
        // found.
        mapFragment = getMapFragment(fragment)
        fragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.map_container, mapFragment)
            .commit()
        // Calls back onMapReady; until then map is null.
        mapFragment.getMapAsync(this)
    }

    private fun initializeViewListeners() {
        myPosition.setOnClickListener {
            userLocation?.let { moveCameraToPosition(it) }
        }

        // Returning false lets the EditText still handle the touch normally. Only the release over
        // the end icon with non-empty text triggers a geocode.
        address.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && isTouchingIcon(event.rawX)) {
                if (address.text.toString().isNotEmpty())
                    showLocation(address.text.toString())
            }
            false
        }

        selectAddress.setOnClickListener {
            selectedMarker?.let {
                onAddressSelectedListener?.onAddressSelected(
                it.position.latitude,
                it.position.longitude
            )
            onAddressSelectedListener?.onAddressConfirmed()
            // Hides the whole map layout once the choice is confirmed.
            view.visibility = View.GONE}
            ?: run {
                showConfirmationDialog()
            }
        }
    }
    
    /**
     * Only OK confirms without coordinates and hides the view; other buttons leave it open. With
     * no messageView, nothing happens.
     */
    private fun showConfirmationDialog() {
        messageView?.showInteractiveDialog(
            R.string.confirm,
            R.string.no_address_selected_confirmation_message,
            object : InfoMessageView.OnDialogButtonClick {
                override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                    when (button) {
                        InfoMessageView.OnDialogButtonClick.Id.OK -> {
                            onAddressSelectedListener?.onAddressConfirmed()
                            view.visibility = View.GONE
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Moves the marker to the first geocoder match, titled with the typed text. When there is no
     * match, or the lookup throws, the map is left unchanged and only an error is logged.
     */
    private fun showLocation(address: String) {
        if (!Geocoder.isPresent()) return

        try {
            val coder = Geocoder(context, Locale.getDefault())
            val locations = coder.getFromLocationName(address, 1)
            if (locations != null && locations.isNotEmpty()) {
                val location = locations[0]
                addMarker(location.latitude, location.longitude, address)
            }
        } catch (e: Exception) {
            Log.e("Maps", "Error loading Location")
        }
    }

    private fun showAddress(latitude: Double, longitude: Double) {
        if (!Geocoder.isPresent()) return

        try {
            val coder = Geocoder(context, Locale.getDefault())
            val address = coder.getFromLocation(latitude, longitude, 1)
            if (address != null && address.isNotEmpty()) {
                val addressLine = address[0]
                val addressString = (0..addressLine.maxAddressLineIndex).map {
                    addressLine.getAddressLine(it)
                }
                this.address.setText(addressString.joinToString(separator = "\n"))
            }
        } catch (e: Exception) {
            Log.e("Maps", "Error loading Location")
        }
    }

    /**
     * Clearing first removes the previous marker, which keeps selectedMarker the only one. If the
     * map is not ready, selectedMarker becomes null and the camera stays put.
     */
    private fun addMarker(latitude: Double, longitude: Double, title: String){
        map?.clear()
        selectedMarker = map?.addMarker(
            MarkerOptions()
                .title(title)
                .position(LatLng(latitude, longitude))
                .icon(createBitmap(R.drawable.ic_location, R.color.colorPrimary, 70))
        )
        selectedMarker?.position?.let { moveCameraToPosition(it) }
    }

    /**
     * Index 2 is the right compound drawable, which the field must have. With right 1000 and an
     * icon width of 60, any x of 940 or more counts.
     */
    private fun isTouchingIcon(position: Float) =
        position >= (address.right.toFloat() - address.compoundDrawables[2].bounds.width())

    private fun getMapFragment(parent: Fragment): SupportMapFragment {
        return parent.childFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment?
            ?: SupportMapFragment()
    }

    /**
     * mutate() keeps the tint off the shared drawable. SRC_IN paints the icon's opaque pixels in
     * the given color. Each side grows by size, so a 24×24 icon with size 70 gives a 94×94 bitmap.
     * Returns null if the drawable cannot be loaded.
     */
    private fun createBitmap(
        @DrawableRes iconRes: Int,
        @ColorRes color: Int,
        size: Int = 0
    ): BitmapDescriptor? {

        context.let {
            return ContextCompat.getDrawable(it, iconRes)?.run {
                mutate()
                colorFilter = PorterDuffColorFilter(ContextCompat.getColor(it, color), PorterDuff.Mode.SRC_IN)
                val bitmap = Bitmap.createBitmap(
                    intrinsicWidth + size,
                    intrinsicHeight + size,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                setBounds(0, 0, canvas.width, canvas.height)
                draw(canvas)
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }
    }

    /**
     * Asks for coarse location through PermissionsWizard. Only after the permission is granted are
     * updates registered, delivered on the calling thread's looper, and the my-location layer
     * shown if the map is ready.
     */
    fun startLocationService() {
        PermissionsWizard(context)
            .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(object : PermissionsWizard.OnPermissionResult {
                override fun onPermissionsGranted() {
                    if (!requestingLocationUpdates) {
                        locationProviderClient
                            .requestLocationUpdates(buildLocationRequest(), this@IncidenceMapView, Looper.myLooper())
                        map?.isMyLocationEnabled = true
                        requestingLocationUpdates = true
                    }
                }
            })
            .check()
    }

    /**
     * Pairs with startLocationService; calling it twice is harmless because of the flag.
     */
    fun stopLocationService() {
        if (requestingLocationUpdates) {
            locationProviderClient.removeLocationUpdates(this)
            requestingLocationUpdates = false
        }
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelected?) {
        onAddressSelectedListener = listener
    }

    /**
     * At most one update per minute, at low-power priority.
     */
    private fun buildLocationRequest(): LocationRequest {
        return LocationRequest().also {
            it.interval = 60000
            it.fastestInterval = 60000
            it.priority = LocationRequest.PRIORITY_LOW_POWER
        }
    }

    /**
     * A null result clears the stored position, which disables the my-position button.
     */
    override fun onLocationResult(location: LocationResult?) {
        if (location != null) {
            userLocation = LatLng(location.lastLocation.latitude, location.lastLocation.longitude)
        } else {
            userLocation = null
        }
    }

    /**
     * Map settings, listeners and the first camera move all wait for this point, because every
     * earlier call on map is a no-op.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map != null) {
            this.map = map
            setupMapAttributes()
            setupMapListeners()
            moveCameraToPosition(startingPosition)
        }
    }

    private fun setupMapAttributes() {
        map?.uiSettings?.apply {
            isMapToolbarEnabled = false
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isMyLocationButtonEnabled = false
        }
        map?.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Zoom is limited to the range 4 to 18.
        map?.setMaxZoomPreference(MAX_ZOOM)
        map?.setMinZoomPreference(MIN_ZOOM)
    }

    private fun setupMapListeners() {
        map?.setOnMapClickListener(this)
        // Shows the my-location layer only if permission is already held; startLocationService
        // turns it on after a later grant.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = true
        }
    }

    /**
     * A tapped marker has an empty title; reverse geocoding then fills the address field to match.
     */
    override fun onMapClick(position: LatLng?) {
        if (position != null) {
            addMarker(position.latitude, position.longitude, "")
            showAddress(position.latitude, position.longitude)
        }
    }

    /**
     * Always animates to MAX_ZOOM, regardless of the current zoom.
     */
    private fun moveCameraToPosition(position: LatLng) {
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, MAX_ZOOM))
    }
}
