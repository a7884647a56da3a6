package com.melbebex.narciso.selector

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

class VideoSelector(context: Context, uri: Uri = Uri.EMPTY) : Selector(context, uri) {

    /**
     * Unlike the audio and file selectors, this uses OPEN_DOCUMENT, aimed at external video media.
     */
    override fun getIntent() = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
    }
}
