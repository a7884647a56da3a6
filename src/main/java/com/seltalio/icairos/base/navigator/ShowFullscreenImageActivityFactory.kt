/*
 * Builds a view intent that asks another app to show the image at the given URL string, with read
 * permission on that URI granted.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melbebex.argo.ActivityFactory

class ShowFullscreenImageActivityFactory(private val url: String) : ActivityFactory() {
    override fun getIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // The image wildcard lets any image viewer match whatever the format.
        intent.setDataAndType(Uri.parse(url), "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        return intent
    }
}
