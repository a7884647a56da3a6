/*
 * Base for picker activities that report to FileSourceWizard and then close: an empty list is
 * reported as an error, a non-empty one as the selection. The companion also holds the intent
 * extra keys.
 */
package com.melbebex.narciso.selector.activities

import androidx.appcompat.app.AppCompatActivity
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard

abstract class BaseActivity: AppCompatActivity() {

    /**
     * Finishes in both branches, after the wizard callback has run.
     */
    fun returnResultAndFinish(fileItems: List<FileItem>) {
        if(fileItems.isEmpty()) {
            FileSourceWizard.onErrorSelectingFile(ERROR_LOADING_MEDIA)
        } else if(fileItems.isNotEmpty()) {
            FileSourceWizard.onFileSelected(fileItems)
        }
        this.finish()
    }

    companion object {
        const val ERROR_LOADING_MEDIA = "unable to load media"
        const val UNDEFINED = Int.MAX_VALUE

        const val MEDIA_SOURCE = "mediaSource"
        const val MIME_TYPE = "mimeTypes"
        const val COLOR = "color"
        const val AUTHORITY = "authority"
        const val MULTI_SELECTION = "multiSelection"
    }
}
