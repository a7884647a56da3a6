/*
 * Launches ImageCropperActivity with the given URIs as a parcelable array list under the key URI.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.seltalio.icairos.base.activities.ImageCropperActivity
import com.melbebex.argo.ActivityFactory

class OpenCropperActivityFactory(val uris: List<Uri>) : ActivityFactory() {

    override fun getIntent(context: Context): Intent =
        Intent(context, ImageCropperActivity::class.java).apply {
            // The list is copied into an ArrayList, the type this extra takes. An empty list still
            // adds the extra, with no items.
            putParcelableArrayListExtra(URI, ArrayList(uris))
        }

    companion object {
        const val URI = "uri"
    }
}
