/*
 * Asks for any openable audio item through a get-content intent, leaving extras, flags and
 * metadata reading to Selector.
 */
package com.melbebex.narciso.selector

import android.content.Context
import android.content.Intent
import android.net.Uri

class AudioSelector(context: Context, uri: Uri = Uri.EMPTY) : Selector(context, uri) {

    override fun getIntent() = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "audio/*"
        addCategory(Intent.CATEGORY_OPENABLE)
    }
}
