/*
 * Records camera video with audio into an MP4 in the app's files directory, using the camera that
 * CameraSource currently holds. startRecording unlocks that camera and gives it to MediaRecorder.
 * stopRecording stops and releases the recorder, then passes the file to the listener. A stop with
 * no active recorder does nothing.
 */
package com.melbebex.narciso.capturer.recorders

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import com.melbebex.narciso.FileItem
import java.io.File

class VideoRecorder(private val context: Context, private val cameraSource: CameraSource): Recorder {

    /**
     * Read only in stopRecording while a recorder exists, which means a start has already assigned
     * it.
     */
    private lateinit var fileItem: FileItem

    private var recorder: MediaRecorder? = null

    override fun startRecording() {
        recorder = MediaRecorder().apply {
            fileItem = FileItem(name = "Video_" + System.currentTimeMillis() + ".mp4", mimeType = "video/mp4")
            fileItem.path = File(context.filesDir, fileItem.name).absolutePath
            fileItem.uri = Uri.fromFile(File(fileItem.path))

            val camera = cameraSource.camera
            // The camera must be unlocked before MediaRecorder can take it through setCamera.
            camera?.unlock()
            setCamera(camera)

            setVideoSource(MediaRecorder.VideoSource.CAMERA)
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)

            // MediaRecorder requires this order: sources, then output format, then encoders and
            // file, then prepare.
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(fileItem.path)

            // Writes a 90 degree rotation into the file's metadata for players to apply. The
            // frames themselves are not rotated.
            setOrientationHint(90)

            // return leaves startRecording because apply is inline, so the outer assignment is
            // skipped.
            try {
                prepare()
                start()
            } catch (exception: Exception) {
                exception.printStackTrace()
                release()
                recorder = null
                return
            }
        }
    }

    override fun stopRecording() {
        recorder?.let { recorder ->
            recorder.stop()
            recorder.release()

            onMediaFileCreatedListener?.onFileCreated(fileItem)
        }
        recorder = null
    }

    var onMediaFileCreatedListener: OnMediaFileCreated? = null
}
