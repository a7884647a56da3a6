/*
 * Maps a MIME type to the matching Selector subclass, either from a wildcard string or from the
 * type the content resolver reports for a URI.
 */
package com.melbebex.narciso.selector

import android.content.Context
import android.net.Uri

object FileSelectorFactory {

    fun create(context: Context, mimeType: String): Selector =
        when(mimeType) {
            "image/*" -> ImageSelector(context)
            "video/*" -> VideoSelector(context)
            "audio/*" -> AudioSelector(context)
            else -> FileSelector(context)
        }

    fun create(context: Context, uri: Uri): Selector {
        // A null type becomes "", which lands in FileSelector; the prefix test sends "image/png"
        // to ImageSelector.
        val mimeType = context.contentResolver.getType(uri) ?: ""
        return when {
            mimeType.startsWith("image/") -> ImageSelector(
                context,
                uri
            )
            mimeType.startsWith("video/") -> VideoSelector(
                context,
                uri
            )
            mimeType.startsWith("audio/") -> AudioSelector(
                context,
                uri
            )
            else -> FileSelector(context, uri)
        }
    }
}
