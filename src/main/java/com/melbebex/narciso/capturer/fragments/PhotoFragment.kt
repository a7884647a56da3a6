/*
 * Photo capture screen. Component setup creates the preview and camera source; the preview starts
 * on resume, stops on pause and is released on destroy. The shutter disables itself, hides the
 * carousel, shows the loading view and asks the camera source for a photo. The result returns
 * through onFileCreated, which appends it to the activity's list and then either restarts the
 * camera for another shot or returns every item and finishes. An optional grill overlay comes from
 * the intent.
 */
package com.melbebex.narciso.capturer.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.capturer.recorders.CameraSource
import com.melbebex.narciso.capturer.recorders.OnMediaFileCreated
import com.melbebex.narciso.capturer.views.CameraSourcePreview

class PhotoFragment: BaseFragment(), OnMediaFileCreated {

    private var cameraPreview: CameraSourcePreview? = null
    /**
     * Set to null if the preview fails to start, after which flash, shutter and switch taps do
     * nothing.
     */
    private var cameraSource: CameraSource? = null

    private lateinit var cameraContainer: FrameLayout
    private lateinit var grill: ImageView
    private lateinit var takePhoto: ImageView

    override val mainView: Int = R.layout.fragment_capture_image
    override val deleteTitle: Int = R.string.delete_photo_title
    override val deleteMessage: Int = R.string.delete_photo_message

    override fun initializeViewComponents(view: View){
        // super must run first so the flash and switch views exist before listeners are attached.
        super.initializeViewComponents(view)
        cameraPreview = CameraSourcePreview(requireActivity())
        cameraSource = CameraSource(requireActivity())
        cameraContainer = view.findViewById(R.id.camera_container)
        grill = view.findViewById(R.id.grill)
        takePhoto = view.findViewById(R.id.take_photo)

        cameraContainer.addView(cameraPreview)

        initializeGrillIfAvailable()
    }

    override fun initializeViewListeners() {
        cameraFlash?.setOnClickListener { cameraSource?.switchFlash() }
        takePhoto.setOnClickListener {
            // Stays disabled until restartCamera, so a second tap cannot start another capture
            // while one is pending.
            takePhoto.isEnabled = false
            carouselView?.hideCarousel()
            showLoadingView()
            cameraSource?.takePhoto()
        }

        changeCamera?.setOnClickListener {
            // The facing change takes effect through a stop-and-start of the preview.
            cameraSource?.switchCameraFacing()
            restartCamera()
        }

        cameraSource?.onMediaFileCreatedListener = this
    }

    private fun initializeGrillIfAvailable() {
        // Int.MAX_VALUE means no grill resource was passed in the intent
        val resId = activity?.intent?.getIntExtra("grill", Int.MAX_VALUE) ?: Int.MAX_VALUE

        // Int.MAX_VALUE marks the absent extra, so the overlay is set only when a real resource id
        // arrives.
        if(resId != Int.MAX_VALUE) {
            grill.setImageResource(resId)
            cameraSource?.grill = grill
        }
    }

    override fun onResume() {
        super.onResume()
        startCameraPreview()
    }

    override fun onPause() {
        // The preview stops before super.onPause, while the fragment is still resumed.
        cameraPreview?.stop()
        super.onPause()
    }

    override fun onDestroy() {
        cameraPreview?.release()
        super.onDestroy()
    }

    /**
     * If start throws, the source is released and cleared, so later onResume calls skip the start.
     */
    private fun startCameraPreview() {
        cameraSource?.let {
            try {
                cameraPreview?.start(it)
            } catch (ex: Exception) {
                ex.printStackTrace()
                cameraSource?.release()
                cameraSource = null
            }
        }
    }

    /**
     * Besides restarting the preview, this re-enables the shutter and hides the loader shown when
     * the shutter was tapped.
     */
    private fun restartCamera(){
        cameraPreview?.stop()
        startCameraPreview()
        takePhoto.isEnabled = true
        hideLoadingView()
    }

    override fun onFileCreated(fileItem: FileItem) {
        val fileItems: MutableList<FileItem> = (activity as FileCaptureActivity).fileItems
        fileItems.add(fileItem)

        // With maxItems 3, the first two photos give sizes 1 and 2, which keep capturing; the
        // third gives size 3, which is not below 3, so all three are returned. Without
        // multi-selection the first photo returns at once.
        if(multiSelection && fileItems.size < maxItems){
            restartCamera()
            carouselView?.addFile(fileItem)
            carouselView?.showCarousel()
        } else {
            (activity as FileCaptureActivity).returnResultAndFinish(fileItems)
        }
    }

    /**
     * Only real files open in the fullscreen image viewer.
     */
    override fun onItemClick(view: View, item: Any) {
        if(item is FileItem && item != FileItem.EMPTY) {
            fullscreenWizard
                .withImage(item.path)
                .show()
        }
    }

}
