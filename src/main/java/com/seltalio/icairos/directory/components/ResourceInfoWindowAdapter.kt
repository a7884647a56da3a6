/*
 * Builds the info window for map markers by filling one reused view with the name of the
 * HermesResource stored in the marker's tag.
 */
package com.seltalio.icairos.directory.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.icairos.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ResourceInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent, and getInfoWindow returns this same instance for every marker.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.element_info_window, null)

    override fun getInfoWindow(marker: Marker): View? {
        val text: TextView = view.findViewById(R.id.title)
        val resource = marker.tag

        // A tag of any other type leaves the title from the previous marker in place.
        if (resource is HermesResource) {
            text.text = resource.name
        }

        return view
    }

    /**
     * Under the GoogleMap contract this is called only when getInfoWindow returns null, which it
     * never does here.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
