/*
 * Callback through which recorders hand a finished media file onward.
 */
package com.melbebex.narciso.capturer.recorders

import com.melbebex.narciso.FileItem

interface OnMediaFileCreated {
    fun onFileCreated(fileItem: FileItem)
}
