/*
 * Asks for an openable item of any MIME type through a get-content intent; it is the fallback kind
 * of selector.
 */
package com.melbebex.narciso.selector

import android.content.Context
import android.content.Intent
import android.net.Uri

class FileSelector(context: Context, uri: Uri = Uri.EMPTY) : Selector(context, uri) {

    override fun getIntent() = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"
        addCategory(Intent.CATEGORY_OPENABLE)
    }
}
