/*
 * Hosts a Google map inside a parent fragment, shows resources as tinted markers and tracks the
 * device location. The init block puts a SupportMapFragment into the parent's container and
 * requests the map. onMapReady stores the map, styles it and starts location updates, and the
 * map's loaded callback is passed on to OnMapLoaded, after which the listener can call
 * showResources. Tapping a marker recolours it as selected and zooms in; tapping its info window
 * hands the marker's resource to OnMarkerClick. Every map call goes through the nullable map
 * field, so calls made before the map is ready, or after clearMap, do nothing.
 */
package com.seltalio.icairos.directory.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.icairos.R
import com.seltalio.icairos.directory.components.ResourceInfoWindowAdapter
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
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class DirectoryMapView
@SuppressLint("MissingPermission")
constructor(private val context: Context, parent: Fragment)
    : LocationCallback(),
        OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLoadedCallback {

    private var locationProviderClient: FusedLocationProviderClient? = null

    // The marker painted with colorSelected; onMarkerClick repaints it in colorPrimary before
    // taking the new one.
    private var selectedMarker: Marker? = null
    // Null until onMapReady, and again after resetMap.
    private var map: GoogleMap? = null
    // Markers added by the latest showResources call; used to compute the camera bounds.
    private val markers: MutableList<Marker> = mutableListOf()

    // Last position from onLocationResult; null when a result carries no location.
    private var userLocation: LatLng? = null
    // True from a request for updates until stopLocationService removes the callback.
    private var requestingLocationUpdates: Boolean = false

    private var onMapLoadedListener: OnMapLoaded? = null
    private var onMapClickListener: OnMapClick? = null
    private var onMarkerClickListener: OnMarkerClick? = null
    private val mapFragment: SupportMapFragment

    init {
        locationProviderClient = LocationServices
            .getFusedLocationProviderClient(context)

        mapFragment = getMapFragment(parent)

        // Replacing with the fragment found by getMapFragment keeps a single map fragment in the
        // container.
        parent
            .childFragmentManager
            .beginTransaction()
            .replace(com.melbebex.argo.R.id.container, mapFragment)
            .commit()

        // The map arrives later in onMapReady; until then map stays null.
        mapFragment.getMapAsync(this)
    }

    // Reuses a SupportMapFragment already in the parent's container, otherwise creates a new one.
    private fun getMapFragment(parent: Fragment): SupportMapFragment {
        return parent.childFragmentManager
            .findFragmentById(com.melbebex.argo.R.id.container) as SupportMapFragment?
            ?: SupportMapFragment()
    }

    // Only the init block asks for a map, so once map is null this instance shows nothing again.
    private fun resetMap() {
        map?.clear()
        markers.clear()
        selectedMarker = null
        map = null
    }

    fun showResources(resources: List<HermesResource>) {
        markers.clear()

        resources.forEach {
            // Resources lacking either coordinate get no marker; e.g. three resources, one without
            // longitude, give two markers and bounds over those two.
            if (it.latitude != null && it.longitude != null) {
                // addMarker yields null while map is null, so before onMapReady nothing is added
                // and the bounds step finds no points.
                val marker = map?.addMarker(
                    MarkerOptions()
                        .position(LatLng(it.latitude!!, it.longitude!!))
                        .title(it.name)
                        .icon(
                            createBitmap(
                                R.drawable.ic_map_marker,
                                ContextCompat.getColor(context, R.color.colorPrimary),
                                30
                            )
                        )
                )
                // The tag carries the resource so onInfoWindowClick can hand it to the listener.
                marker?.tag = it

                marker?.let { markers.add(marker) }
            }
        }

        // A single marker gives point bounds; the zoom is then held at MAX_ZOOM by
        // setupMapAttributes.
        buildBounds(markers)?.let {
            moveCameraToPosition(it)
        }
    }

    // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so an
    // empty list gives null and the camera stays put.
    private fun buildBounds(markers: List<Marker>): LatLngBounds? {
        return try {
            val boundsBuilder = LatLngBounds.Builder()

            markers.forEach {
                boundsBuilder.include(it.position)
            }

            boundsBuilder.build()
        } catch (exc: IllegalStateException) {
            exc.printStackTrace()
            null
        }

    }

    private fun createBitmap(
        @DrawableRes iconRes: Int,
        @ColorInt color: Int,
        size: Int = 0
    ): BitmapDescriptor? {
        // Returns null if the drawable resource cannot be loaded.
        return ContextCompat
            .getDrawable(context, iconRes)?.run {
                // mutate keeps the colour filter from reaching other users of the same drawable;
                // SRC_IN paints the icon's shape in the given colour.
                mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // size is added to both dimensions and the drawable is stretched to fill; e.g. a
                // 24x24 icon with size 30 becomes a 54x54 bitmap.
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

    @SuppressLint("MissingPermission")
    fun startLocationService() {
        // Only coarse location is requested; when granted, updates are registered once and the
        // my-location layer is turned on.
        PermissionsWizard(context)
            .withPermissions("android.permission.ACCESS_COARSE_LOCATION")
            .withListener(object : PermissionsWizard.OnPermissionResult {
                @SuppressLint("MissingPermission")
                override fun onPermissionsGranted() {
                    // Called both from onResume and once the map is ready. The flag keeps the
                    // callback from being registered twice; the location layer is turned on at
                    // each call, as the map may be ready only at the second.
                    if (!requestingLocationUpdates) {
                        // Updates are delivered on the calling thread's looper; the callers,
                        // onResume and onMapReady, run on the main thread.
                        locationProviderClient?.requestLocationUpdates(
                            buildLocationRequest(),
                            this@DirectoryMapView,
                            Looper.myLooper()
                        )
                        requestingLocationUpdates = true
                    }
                    map?.isMyLocationEnabled = true
                }

                // No updates are requested and the my-location layer is not turned on here.
                override fun onPermissionsMissing(permissions: List<Permission>) {
                    super.onPermissionsMissing(permissions)
                }
            })
            .check()
    }

    fun stopLocationService() {
        // The flag makes a repeated stop a no-op and lets the next startLocationService register
        // again.
        if (requestingLocationUpdates) {
            locationProviderClient?.removeLocationUpdates(this)
            requestingLocationUpdates = false
        }
    }

    fun clearMap() {
        resetMap()
    }

    private fun buildLocationRequest(): LocationRequest {
        // The same 20000 ms for interval and fastest interval means at most one update every 20
        // seconds, at low-power, coarse accuracy.
        val updateInterval = 20000L
        return LocationRequest().apply {
            interval = updateInterval
            fastestInterval = updateInterval
            priority = LocationRequest.PRIORITY_LOW_POWER
        }
    }

    override fun onLocationResult(location: LocationResult?) {
        userLocation = location?.lastLocation?.run { LatLng(latitude, longitude) }
    }

    fun setOnMapLoadedListener(listener: OnMapLoaded?) {
        onMapLoadedListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClick?) {
        onMapClickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClick) {
        onMarkerClickListener = listener
    }

    // A null map is ignored and leaves this instance without a map.
    override fun onMapReady(map: GoogleMap?) {
        map?.let {
            this.map = it
            setupMapAttributes()
            setupMapListeners()
        }

    }

    @SuppressLint("MissingPermission")
    private fun setupMapAttributes() {
        map?.setMapStyle(
            MapStyleOptions
                .loadRawResourceStyle(context, R.raw.mapstyle)
        )
        map?.uiSettings?.isMapToolbarEnabled = false
        map?.uiSettings?.isZoomControlsEnabled = false
        map?.uiSettings?.isCompassEnabled = false
        // Camera moves from both moveCameraToPosition overloads are clamped to this 10..18 range.
        map?.setMaxZoomPreference(MAX_ZOOM)
        map?.setMinZoomPreference(MIN_ZOOM)
        map?.setInfoWindowAdapter(ResourceInfoWindowAdapter(context))
    }


    private fun setupMapListeners() {
        map?.setOnMapLoadedCallback(this)
        map?.setOnMapClickListener(this)
        map?.setOnMarkerClickListener(this)
        map?.setOnInfoWindowClickListener(this)

        startLocationService()
    }

    // Fires once the map has finished rendering, so the listener's loading runs with map set and
    // the map view measured, which the padding in the bounds camera move relies on.
    override fun onMapLoaded() {
        onMapLoadedListener?.onMapLoaded()
    }

    override fun onMapClick(position: LatLng?) {
        // Restores the selected marker's normal colour but keeps the reference, so a later marker
        // tap repaints it again.
        selectedMarker?.apply {
            setIcon(
                createBitmap(
                    R.drawable.ic_map_marker,
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    30
                )
            )
        }

        onMapClickListener?.onMapClick()
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        selectedMarker?.run {
            setIcon(
                createBitmap(
                    R.drawable.ic_map_marker, ContextCompat.getColor(context, R.color.colorPrimary), 30
                )
            )
        }

        marker?.apply {
            setIcon(createBitmap(R.drawable.ic_map_marker, ContextCompat.getColor(context,
                R.color.colorSelected), 30))
            moveCameraToPosition(position)
        }

        selectedMarker = marker

        // Returning false lets the map's default behaviour run too, opening the info window and
        // centring on the marker.
        return false
    }

    override fun onInfoWindowClick(marker: Marker?) {
        marker?.let {
            // The cast relies on the tag set in showResources; a marker with any other tag throws
            // ClassCastException.
            onMarkerClickListener?.onMarkerClick(it.tag as HermesResource)
        }
    }

    private fun moveCameraToPosition(bounds: LatLngBounds) {
        mapFragment.view?.run {
            // Padding is 15% of the map view's measured width, e.g. 1080 px gives 162 px; nothing
            // moves while the map fragment has no view.
            val mapPadding = (measuredWidth * 0.15).toInt()
            map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapPadding))
        }
    }

    // Zooms straight to MAX_ZOOM on the tapped marker.
    private fun moveCameraToPosition(position: LatLng) {
        map?.animateCamera(
            CameraUpdateFactory
                .newLatLngZoom(position, MAX_ZOOM)
        )
    }

    interface OnMapLoaded {
        fun onMapLoaded()
    }

    interface OnMapClick {
        fun onMapClick()
    }

    interface OnMarkerClick {
        fun onMarkerClick(resource: HermesResource)
    }

    companion object {
        const val MIN_ZOOM = 10F
        const val MAX_ZOOM = 18F
    }
}
