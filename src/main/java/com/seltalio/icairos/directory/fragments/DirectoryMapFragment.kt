/*
 * Shows directory resources as markers on a map and opens a resource's detail from it.
 * initializeViewComponents builds a DirectoryMapView, and that view's map-loaded callback starts
 * loading: one resource when itemId is set, otherwise a list filtered by categoryId. The view then
 * shows the result as markers. Lifecycle methods start and stop the view's location updates and
 * clear its map when the view is destroyed.
 */
package com.seltalio.icairos.directory.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.directory.views.DirectoryMapView
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class DirectoryMapFragment : DetailFragment(), ActionBarView.OnActionBarElementClick,
    DirectoryMapView.OnMapLoaded, DirectoryMapView.OnMarkerClick {

    private lateinit var mapView: DirectoryMapView
    /**
     * Empty means no category filter; checkArguments only replaces it with a non-empty argument,
     * so a missing or empty "categoryId" keeps all resources.
     */
    private var categoryId: String = ""

    override fun getMainView(): Int {
        return R.layout.fragment_map
    }

    override fun getUseInfo() = HermesUseInfo("Directorio de recursos", "Mapa")

    override fun getActionBarTitle(): Int? {
        return R.string.action_map
    }

    override fun getActionBarMenu(): Int? {
        return R.menu.list
    }

    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
        // Both this fragment and the host activity receive action bar clicks; the host must be a
        // MainActivity or the cast throws ClassCastException.
        return listOf(this, activity as MainActivity)
    }

    override fun checkArguments() {
        arguments?.apply {
            val categoryIdArgument = getString("categoryId")
            categoryIdArgument?.let {
                if (it.isNotEmpty()) {
                    categoryId = it
                }
            }
        }

        super.checkArguments()
    }

    override fun onResume() {
        super.onResume()
        mapView.startLocationService()
    }

    override fun onPause() {
        mapView.stopLocationService()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.clearMap()
        super.onDestroyView()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        // The constructor commits a map fragment into this fragment's child fragment manager and
        // requests the map, so this must run once the fragment has a view; the lifecycle methods
        // expect the lateinit mapView to be set.
        mapView = DirectoryMapView(requireContext(), this)
        mapView.apply {
            setOnMapLoadedListener(this@DirectoryMapFragment)
            setOnMarkerClickListener(this@DirectoryMapFragment)
        }
    }

    override fun onImageClick(url: String) {
        super.onImageClick(url)
    }

    private fun getDirectoryBy() {
        // Only the list paths show the loading view; both loaders hide it when their callback
        // arrives, on success or error alike.
        showLoadingView()

        if (categoryId.isEmpty()) {
            loadAllResources()
        } else {
            loadResourcesFromCategory()
        }
    }

    private fun loadAllResources() {
        hermesDirectory.getResources(false) {
            hideLoadingView()
            if (it is Response.Success) {
                mapView.showResources(it.data)
            } else if (it is Response.Error) {
                messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_resources)
            }
        }
    }

    private fun loadResourcesFromCategory() {
        hermesDirectory.getResourcesFromCategory(false, categoryId) {
            hideLoadingView()
            if (it is Response.Success) {
                mapView.showResources(it.data)
            } else if (it is Response.Error) {
                messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_resources)
            }
        }
    }

    private fun getResource() {
        // Shows the single resource as a one-element list so the camera fits that one marker;
        // errors go to the message view instead of a dialog.
        hermesDirectory.getResourceDetail(itemId) {
            if (it is Response.Success) {
                mapView.showResources(listOf(it.data))
            } else if (it is Response.Error) {
                messageView?.showMessageView(R.drawable.no_info, R.string.unable_to_load_resources)
            }
        }
    }

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            R.id.action_list -> {
                navigator.openFragment(DefaultFragmentFactory(DirectoriesFragment()))
            }
        }
    }

    override fun onMapLoaded() {
        // -1L selects the list path; any other itemId shows just that resource. Loading starts
        // only here, after the map has rendered.
        if (itemId == -1L) {
            getDirectoryBy()
        } else {
            getResource()
        }
    }

    /**
     * Called by the view when a marker's info window is tapped, with the resource stored in that
     * marker's tag.
     */
    override fun onMarkerClick(resource: HermesResource) {
        navigator.openFragment(DetailFragmentFactory(DirectoryDetailFragment(), resource.id))
    }
}
