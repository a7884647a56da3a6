/*
 * Records audio through an AudioRecorder using one toggle button and a chronometer, and plays
 * captured items back while drawing their live waveform. The record button flips between starting
 * and stopping based on isRecording, and carousel item clicks flip playback based on isPlaying. In
 * both cases the flag is read before acting and inverted afterwards, so the icon is picked from
 * the old value. When the recorder reports a finished file, it is appended to the activity's list
 * and then either shown in the carousel or returned as the result.
 */
package com.melbebex.narciso.capturer.fragments

import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.capturer.recorders.AudioRecorder
import com.melbebex.narciso.capturer.recorders.OnMediaFileCreated
import com.melbebex.narciso.capturer.renderers.BarWaveformRenderer
import com.melbebex.narciso.capturer.views.ChronoView
import com.melbebex.narciso.capturer.views.WaveformView

import java.util.concurrent.atomic.AtomicBoolean

class AudioFragment : BaseFragment(), OnMediaFileCreated, Visualizer.OnDataCaptureListener{

    private lateinit var startRecording: ImageView
    private lateinit var chronoView: ChronoView
    private lateinit var waveformView: WaveformView

    private var visualiser: Visualizer? = null
    private var audioRecorder: AudioRecorder? = null

    private var isRecording = AtomicBoolean(false)
    private var isPlaying = AtomicBoolean(false)

    override val mainView: Int = R.layout.fragment_capture_audio

    override val deleteTitle: Int = R.string.delete_audio_title

    override val deleteMessage: Int = R.string.delete_audio_message

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        chronoView = ChronoView(view)
        // The recorder must exist before initializeViewListeners assigns its file listener. If it
        // were still null there, the safe call would skip the assignment and no file would ever be
        // reported.
        audioRecorder = AudioRecorder(requireContext())
        startRecording = view.findViewById(R.id.start_recording)
        waveformView = view.findViewById(R.id.wave_form)
        waveformView.setRenderer(BarWaveformRenderer.newInstance(
            ContextCompat.getColor(requireContext(), android.R.color.transparent),
            ContextCompat.getColor(requireContext(), color)
        ))
    }

    override fun initializeViewListeners() {
        startRecording.setOnClickListener {
            val recording = isRecording.get()
            if(recording){
                //stopRecording
                audioRecorder?.stopRecording()
                chronoView.stopChronometer()
            } else if(!recording) {
                // start recording
                carouselView?.hideCarousel()
                audioRecorder?.startRecording()
                chronoView.startChronometer()
            }

            // The icon is picked from the value before the toggle. Starting from false means
            // recording has just begun, so the stop icon is shown; the next line then sets the
            // flag to true.
            startRecording.setImageResource(if (isRecording.get()) R.drawable.ic_record else R.drawable.ic_stop)
            isRecording.set(!isRecording.get())
        }

        audioRecorder?.onMediaFileCreatedListener = this
    }

    private fun startVisualizer() {
        try {
            // Attaches to the recorder's audio session. It falls back to session 0, the global
            // output mix, when there is no recorder. Waveform capture is requested at the maximum
            // rate and FFT capture is not.
            visualiser = Visualizer(audioRecorder?.getSessionId() ?: 0).apply {
                setDataCaptureListener(this@AudioFragment, Visualizer.getMaxCaptureRate(), true, false)
                // The capture size has to be set while the visualizer is still disabled, so it
                // comes before enabled is set to true.
                captureSize = CAPTURE_SIZE
                enabled = true
            }
            waveformView.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun stopVisualizer() {
        try {
            visualiser?.apply {
                enabled = false
                release()
                setDataCaptureListener(null, 0, false, false)
            }
            // Clearing the reference means a later call, such as from onPause after playback has
            // completed, only hides the view.
            visualiser = null
            waveformView.visibility = View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPause() {
        stopVisualizer()
        super.onPause()
    }

    override fun onDestroy() {
        audioRecorder?.stopRecording()
        super.onDestroy()
    }

    override fun onFileCreated(fileItem: FileItem) {
        // The cast requires the host activity to be a FileCaptureActivity.
        val fileItems = (activity as FileCaptureActivity).fileItems
        fileItems.add(fileItem)

        // Example: with maxItems 3 and two items already held, the third file brings the size to
        // 3, so the result is returned instead of being added to the carousel.
        if(multiSelection && fileItems.size < maxItems) {
            carouselView?.addFile(fileItem)
            carouselView?.showCarousel()
        } else {
            (activity as FileCaptureActivity).returnResultAndFinish(fileItems)
        }
    }

    override fun onItemClick(view: View, item: Any) {
        if(item is FileItem && item != FileItem.EMPTY) {

            val playing = isPlaying.get()

            if(playing) {
                //stopPlaying
                startRecording.isEnabled = true
                audioRecorder?.stopPlaying()
                chronoView.stopChronometer()
                stopVisualizer()
            } else if(!playing) {
                // start playing
                startRecording.isEnabled = false
                // Recording is disabled for as long as playback runs and is re-enabled either on
                // completion or on a manual stop.
                audioRecorder?.startPlaying(item, MediaPlayer.OnCompletionListener {
                    view.findViewById<ImageView>(R.id.image)?.setImageDrawable(getDrawable(requireContext(), R.drawable.ic_play, color))
                    chronoView.stopChronometer()
                    startRecording.isEnabled = true
                    // Completion inverts isPlaying from true back to false, so the next click on
                    // the item starts playback again.
                    isPlaying.set(!isPlaying.get())
                    stopVisualizer()
                })
                chronoView.startChronometer()
                startVisualizer()
            }

            // As at the record button, a false value here means playback is starting, so the pause
            // icon is shown.
            view.findViewById<ImageView>(R.id.image)?.setImageDrawable(
                if (isPlaying.get()) getDrawable(requireContext(), R.drawable.ic_play, color)
                else getDrawable(requireContext(), R.drawable.ic_pause, color)
            )
            isPlaying.set(!isPlaying.get())
        }
    }

    override fun onWaveFormDataCapture(
        thisVisualiser: Visualizer,
        waveform: ByteArray,
        samplingRate: Int
    ) {
        // Each callback replaces the view's data with the latest CAPTURE_SIZE waveform bytes.
        waveformView.waveform = waveform
    }

    /**
     * FFT capture was turned off when the listener was registered, so no data is handled here.
     */
    override fun onFftDataCapture(thisVisualiser: Visualizer, fft: ByteArray, samplingRate: Int) {
    }

    companion object {
        private const val CAPTURE_SIZE = 256
    }
}
