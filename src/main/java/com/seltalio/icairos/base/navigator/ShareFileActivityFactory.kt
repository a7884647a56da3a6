/*
 * Builds a send intent that shares one URI under the given MIME type, wrapped in a system chooser
 * titled by the caption.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melbebex.argo.ActivityFactory

class ShareFileActivityFactory : ActivityFactory {

    private val title: String
    private val type: String
    private val uri: Uri

    constructor(title: String = "", type: String = "", uri: Uri = Uri.EMPTY) {
        this.title = title
        this.type = type
        this.uri = uri
    }

    override fun getIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        // The read grant lets whichever app the user picks open the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = type
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        return Intent.createChooser(intent, title)
    }
}
