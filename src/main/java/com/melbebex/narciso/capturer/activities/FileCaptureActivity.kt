/*
 * Hosts the file-capture screen. On a fresh start it opens a capture fragment built from the
 * requested MIME types. It tints the close icon and loading spinner with a color passed in the
 * intent. Whether the user taps close or presses back, it returns the current fileItems through
 * returnResultAndFinish. This class only reads fileItems and never fills it.
 */
package com.melbebex.narciso.capturer.activities

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.melbebex.argo.Navigator
import com.melbebex.argo.NavigatorFactory
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.fragments.FileCaptureFactory
import com.melbebex.narciso.selector.activities.BaseActivity

class FileCaptureActivity : BaseActivity() {

    companion object {

        const val GRILL = "grill"
        const val ITEMS = "items"
        const val CAMERA_PREVIEW_WIDTH = "cameraPreviewWidth"
        const val CAMERA_PREVIEW_HEIGHT = "cameraPreviewHeight"
    }

    /**
     * Built lazily, so the navigator is first created when openMediaSource runs inside onCreate.
     */
    private val navigator: Navigator by lazy { NavigatorFactory().create(this) }

    var fileItems: MutableList<FileItem> = mutableListOf()

    private lateinit var close: ImageView
    lateinit var loadingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)

        initializeViewComponents()
        initializeViewListeners()

        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the open fragment, so opening it again would add a duplicate.
        if (savedInstanceState == null) {
            openMediaSource()
        }
    }

    private fun openMediaSource() {
        val mimeTypes: String = intent.getStringExtra("mimeTypes") ?: "image/*"

        navigator
                .openFragment(FileCaptureFactory(mimeTypes))
    }

    private fun initializeViewComponents() {
        close = findViewById(R.id.close)
        loadingView = findViewById(R.id.loading)

        // The "color" extra is read as a color resource id, not a color value, because
        // ContextCompat.getColor resolves it below.
        val primaryColor = intent.getIntExtra("color", android.R.color.white)
        // SRC_ATOP keeps the icon's shape and alpha but replaces its color.
        close.drawable.setColorFilter(ContextCompat.getColor(this, primaryColor), PorterDuff.Mode.SRC_ATOP)

        val progress = loadingView.findViewById<ProgressBar>(R.id.progress)

        progress.indeterminateDrawable.setColorFilter(ContextCompat.getColor(this, primaryColor), PorterDuff.Mode.SRC_ATOP)
    }

    private fun initializeViewListeners() {
        close.setOnClickListener {
            // Returns the list as it stands, even when it is still empty.
            returnResultAndFinish(fileItems)
        }
    }

    override fun onBackPressed() {
        returnResultAndFinish(fileItems)
    }
}
