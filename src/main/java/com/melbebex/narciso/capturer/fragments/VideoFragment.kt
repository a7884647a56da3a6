/*
 * Runs a video capture screen with a live camera preview, a record/stop button, a flash toggle and
 * a camera switch. initializeViewComponents must run before initializeViewListeners because the
 * listeners use the preview, camera source and recorder it creates. The preview starts on resume,
 * and on pause it stops along with any recording in progress. Each finished file reaches
 * onFileCreated through the recorder's listener and is added to the activity's list. In
 * multi-selection mode below maxItems the screen keeps capturing; otherwise it returns the list
 * and finishes.
 */
package com.melbebex.narciso.capturer.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.capturer.recorders.CameraSource
import com.melbebex.narciso.capturer.recorders.OnMediaFileCreated
import com.melbebex.narciso.capturer.recorders.VideoRecorder
import com.melbebex.narciso.capturer.views.CameraSourcePreview
import com.melbebex.narciso.capturer.views.ChronoView
import java.util.concurrent.atomic.AtomicBoolean

class VideoFragment : BaseFragment(), OnMediaFileCreated {

    private lateinit var chronoView: ChronoView

    private var videoRecorder: VideoRecorder? = null
    private var cameraSource: CameraSource? = null
    private var cameraPreview: CameraSourcePreview? = null

    /**
     * Flipped after every button click and forced back to false on pause, so it drives both the
     * branch taken and the button icon.
     */
    private var isRecording = AtomicBoolean(false)

    private lateinit var cameraContainer: FrameLayout
    private lateinit var startRecording: ImageView

    @LayoutRes
    override val mainView: Int = R.layout.fragment_capture_video

    @StringRes
    override val deleteTitle: Int = R.string.delete_video_title

    @StringRes
    override val deleteMessage: Int = R.string.delete_video_message

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        cameraPreview = CameraSourcePreview(requireActivity())
        cameraSource = CameraSource(requireActivity())

        chronoView = ChronoView(view)
        // The recorder shares this CameraSource, so it records from whichever camera the preview
        // is using when recording starts.
        videoRecorder = VideoRecorder(requireContext(), cameraSource!!)

        cameraContainer = view.findViewById(R.id.camera_container)
        startRecording = view.findViewById(R.id.start_recording)

        cameraContainer.addView(cameraPreview)
    }

    override fun initializeViewListeners() {
        cameraFlash?.setOnClickListener { cameraSource?.switchFlash() }

        // One button toggles recording: it acts on the current state, then flips it, then shows
        // the next action (stop icon while recording, record icon otherwise).
        startRecording.setOnClickListener {
            if(isRecording.get()) {
                videoRecorder?.stopRecording()
                chronoView.stopChronometer()
            } else if(!isRecording.get()) {
                videoRecorder?.startRecording()
                chronoView.startChronometer()
                carouselView?.hideCarousel()
            }
            isRecording.set(!isRecording.get())
            startRecording.setImageResource(if(isRecording.get()) R.drawable.ic_stop else R.drawable.ic_record)
        }

        // The preview is restarted so the newly selected camera facing is shown.
        changeCamera?.setOnClickListener {
            cameraSource?.switchCameraFacing()
            restartCamera()
        }

        // Registered here so stopRecording on the recorder ends up in onFileCreated below.
        videoRecorder?.onMediaFileCreatedListener = this
    }

    override fun onResume() {
        super.onResume()
        startCameraPreview()
    }

    /**
     * Stopping here delivers any in-progress clip to onFileCreated, and the state and icon reset
     * so the screen comes back idle.
     */
    override fun onPause() {
        cameraPreview?.stop()
        videoRecorder?.stopRecording()
        chronoView.stopChronometer()
        isRecording.set(false)
        startRecording.setImageResource(R.drawable.ic_record)
        super.onPause()
    }

    override fun onDestroy() {
        cameraPreview?.release()
        videoRecorder?.stopRecording()
        super.onDestroy()
    }

    /**
     * If starting fails, the source is released and nulled, so later calls to this method do
     * nothing.
     */
    private fun startCameraPreview() {
        if (cameraSource != null) {
            try {
                cameraPreview?.start(cameraSource!!)
            } catch (e: Exception) {
                e.printStackTrace()
                cameraSource?.release()
                cameraSource = null
            }
        }
    }

    /**
     * Re-enables the record button and hides the loading view after the preview restarts.
     */
    private fun restartCamera() {
        cameraPreview?.stop()
        startCameraPreview()
        startRecording.isEnabled = true
        hideLoadingView()
    }

    /**
     * Example with multiSelection and maxItems 3: the first and second files leave sizes 1 and 2,
     * so capture continues; the third makes 3, which returns all three. Without multiSelection the
     * first file returns at once.
     */
    override fun onFileCreated(fileItem: FileItem) {
        val files = (activity as FileCaptureActivity).fileItems
        files.add(fileItem)

        if (multiSelection && files.size < maxItems) {
            // The preview restarts only when resumed, because a recording stopped in onPause also
            // arrives here.
            if (isResumed) restartCamera()
            carouselView?.addFile(fileItem)
            carouselView?.showCarousel()
        } else {
            (activity as FileCaptureActivity).returnResultAndFinish(files)
        }
    }

    /**
     * The EMPTY placeholder item opens nothing.
     */
    override fun onItemClick(view: View, item: Any) {
        if(item is FileItem && item != FileItem.EMPTY) {
            fullscreenWizard.withVideo(item.path).show()
        }
    }
}
