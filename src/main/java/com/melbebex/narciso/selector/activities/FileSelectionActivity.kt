/*
 * Opens a system chooser for the requested MIME type and turns the returned URIs into FileItems
 * for FileSourceWizard. onCreate reads the extras, FileSelectorFactory builds the intent, and
 * onActivityResult reads each URI through its own selector before returnResultAndFinish reports
 * and closes.
 */
package com.melbebex.narciso.selector.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.narciso.R
import com.melbebex.narciso.selector.FileSelectorFactory

class FileSelectionActivity : BaseActivity() {

    private var fileItems: MutableList<FileItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This activity's own window ignores touches while the chooser runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        openMediaSource()
    }

    private fun openMediaSource() {
        val mimeType: String? = intent.getStringExtra(MIME_TYPE)
        val neutralMimeType = "*/*"

        pickUpFile(mimeType ?: neutralMimeType)
    }

    private fun pickUpFile(mimeType: String) {
        FileSelectorFactory.create(this, mimeType).let { selector ->
            selector?.let {
                val multiSelection = intent.getBooleanExtra(MULTI_SELECTION, false)
                launchActivity(selector.createIntent(multiSelection))
            }
        }
    }

    private fun launchActivity(intent: Intent) {
        try {
            startActivityForResult(Intent.createChooser(intent, this.getString(R.string.source_selector)),
                PICK_UP_MEDIA_REQUEST_CODE)
        } catch (ex: Exception) {
            // If the chooser cannot start, the error is reported and the activity closes without
            // waiting for a result.
            FileSourceWizard.onErrorSelectingFile(ERROR_LOADING_MEDIA)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_UP_MEDIA_REQUEST_CODE -> managePickupFileResult(data)
            }
        } else {
            // A non-OK result such as a cancel reports the current list; before any pick it is
            // empty, which counts as an error.
            returnResultAndFinish(fileItems)
        }
    }

    private fun managePickupFileResult(data: Intent?) {

        fileItems = getFileItems(data).toMutableList()

        returnResultAndFinish(fileItems)
    }

    private fun getFileItems(data: Intent?): List<FileItem> {
        val fileItems = mutableListOf<FileItem>()

        // Multi-selection results come in clipData and take precedence; a single pick arrives only
        // in data.
        data?.clipData?.let { clipData ->
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                fileItems.add(getFileItem(uri))
            }
            return fileItems
        }

        data?.data?.let { uri -> fileItems.add(getFileItem(uri)) }

        return fileItems
    }

    /**
     * Each URI gets a selector chosen by its resolved type; a failed read still adds
     * FileItem.EMPTY, so three picked URIs give three entries.
     */
    private fun getFileItem(uri: Uri): FileItem =
        FileSelectorFactory.create(this, uri)?.getFileItem()
            ?: FileItem.EMPTY

    companion object {
        const val PICK_UP_MEDIA_REQUEST_CODE = 4567
    }
}
