/*
 * Builder-style launcher that starts a file selection or capture activity for a chosen MIME type.
 * Callers chain the with* setters, then call a capture or select method. That method sets mimeType
 * and starts FileSelectionActivity or FileCaptureActivity, passing the settings as extras. The
 * selectOrCapture methods first show a dialog to choose between the two. The listener lives in the
 * companion, so all instances share it. The companion's onFileSelected and onErrorSelectingFile
 * call it once and then clear it, so withListener must be called again before each launch.
 */
package com.melbebex.narciso

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.selector.activities.FileSelectionActivity
import java.io.File

class FileSourceWizard(private val context: Context) {

    interface OnFileSelected {
        fun onFileSelected(files: List<FileItem>)

        fun onErrorSelectingFile(error: String)
    }

    companion object {
        /**
         * These are indices into the dialog's single-choice list, so their order must match
         * R.array.media_source.
         */
        const val CAPTURE = 0
        const val PICK_UP = 1

        const val IMAGE = "image/*"
        const val VIDEO = "video/*"
        const val AUDIO = "audio/*"
        const val FILE = "*/*"

        /**
         * Static so results can be delivered without a reference to a wizard. It keeps the
         * listener alive until a result, an error or release clears it.
         */
        private var onFileSelectedListener: OnFileSelected? = null

        /**
         * After this, later results reach nobody until withListener is called again.
         */
        fun onFileSelected(fileItems : List<FileItem>) {
            onFileSelectedListener?.onFileSelected(fileItems)
            releaseListener()
        }

        fun onErrorSelectingFile(error: String) {
            onFileSelectedListener?.onErrorSelectingFile(error)
            releaseListener()
        }

        private fun releaseListener() {
            onFileSelectedListener = null
        }
    }

    private var multiSelection: Boolean = false
    /**
     * Starts at PICK_UP so the dialog preselects selection. The user's choice stays on this
     * instance and is preselected next time.
     */
    private var fileSourceSelected = PICK_UP
    private var mimeType = ""

    /**
     * Integer.MAX_VALUE marks an unset value; grill and items are only sent to the capture
     * activity.
     */
    private var grillDrawable = Integer.MAX_VALUE
    private var maxItems = Integer.MAX_VALUE
    /**
     * A color resource id, not a color value.
     */
    private var color: Int = android.R.color.white
    private var cameraPreviewWidth: Int = Integer.MAX_VALUE
    private var cameraPreviewHeight: Int = Integer.MAX_VALUE

    fun withListener(listener: OnFileSelected) : FileSourceWizard {
        onFileSelectedListener = listener
        return this
    }

    /**
     * Without an argument maxItems stays Integer.MAX_VALUE. maxItems is only passed when
     * capturing, not when selecting.
     */
    fun withMultiSelection(items : Int = Integer.MAX_VALUE) : FileSourceWizard {
        multiSelection = true
        maxItems = items
        return this
    }

    fun  withGrillDrawable(drawable : Int) : FileSourceWizard {
        grillDrawable = drawable
        return this
    }

    fun withColorButtons(colorRes : Int) : FileSourceWizard {
        color = colorRes
        return this
    }

    fun captureImage() {
        mimeType = IMAGE
        openFileCapture()
    }

    fun selectImage() {
        mimeType = IMAGE
        openFileSelection()
    }

    fun selectOrCaptureImage() {
        mimeType = IMAGE
        showDialog()
    }

    fun captureVideo() {
        mimeType = VIDEO
        openFileCapture()
    }

    fun selectVideo() {
        mimeType = VIDEO
        openFileSelection()
    }

    fun selectOrCaptureVideo() {
        mimeType = VIDEO
        showDialog()
    }

    fun captureAudio() {
        mimeType = AUDIO
        openFileCapture()
    }

    fun selectAudio() {
        mimeType = AUDIO
        openFileSelection()
    }

    fun selectOrCaptureAudio() {
        mimeType = AUDIO
        showDialog()
    }

    fun selectFile() {
        mimeType = FILE
        openFileSelection()
    }

    /**
     * Clears the shared listener, which affects every wizard instance.
     */
    fun release() {
        onFileSelectedListener = null
    }

    /**
     * The authority is the package name plus a fixed suffix. FileProvider throws if no provider
     * with that authority is configured, and that case returns Uri.EMPTY.
     */
    fun getUriForFile(path : String) : Uri{
        return try {
            val authority = "${context.packageName}.melbebex.narciso.fileProvider"
            FileProvider.getUriForFile(context, authority, File(path))
        } catch (exception: Exception) {
            exception.printStackTrace()
            Uri.EMPTY
        }
    }

    /**
     * The choice handler updates fileSourceSelected at once, so OK reads the latest pick.
     * Dismissing without OK keeps the new pick but launches nothing.
     */
    private fun showDialog() {
        AlertDialog.Builder(context)
                .setTitle(R.string.source_selector)
                .setSingleChoiceItems(R.array.media_source, fileSourceSelected) { _, index ->
                    fileSourceSelected = index
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    when(fileSourceSelected) {
                        CAPTURE -> openFileCapture()
                        PICK_UP -> openFileSelection()
                    }
                }
                .show()
    }

    private fun openFileSelection() {
        val intent = Intent(context, FileSelectionActivity::class.java)
        setCommonExtras(intent)
        context.startActivity(intent)
    }

    private fun openFileCapture() {
        val intent = Intent(context, FileCaptureActivity::class.java)
        setCommonExtras(intent)
        intent.putExtra("grill", grillDrawable)
        intent.putExtra("items", maxItems)
        // The capture activity is not kept on the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(intent)
    }

    private fun setCommonExtras(intent: Intent) {
        intent.putExtra("multiSelection", multiSelection)
        intent.putExtra("mimeTypes", mimeType)
        // This is only the package name, not the full authority that getUriForFile builds.
        intent.putExtra("authority", context.packageName)
        intent.putExtra("color", color)
    }
}
