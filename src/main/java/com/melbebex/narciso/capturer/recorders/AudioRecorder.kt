/*
 * Records microphone audio into a 3GPP file in the app's private files directory and plays a file
 * back through MediaPlayer. startRecording creates the file item and starts the recorder, and
 * stopRecording stops it and passes the item to the listener.
 */
package com.melbebex.narciso.capturer.recorders

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import com.melbebex.narciso.FileItem
import java.io.File
import java.io.IOException

class AudioRecorder(private val context: Context) : Recorder {

    private var fileItem: FileItem? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null

    /**
     * prepare is synchronous. An IOException is only logged, which leaves an unstarted player
     * stored in the field.
     */
    fun startPlaying(fileItem: FileItem, onCompletionListener: MediaPlayer.OnCompletionListener? = null) {
        player = MediaPlayer().apply {
            try {
                setDataSource(fileItem.path)
                setOnCompletionListener(onCompletionListener)
                prepare()
                start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun stopPlaying() {
        player?.release()
        player = null
    }

    override fun startRecording() {
        recorder = MediaRecorder().apply {
            // The name comes from the current time in milliseconds, as "Audio_<millis>.3gpp", with
            // the path under filesDir.
            fileItem = FileItem(name = "Audio_" + System.currentTimeMillis() + ".3gpp", mimeType = "audio/3gpp")
            fileItem?.path = File(context.filesDir, fileItem?.name).absolutePath
            fileItem?.uri = Uri.fromFile(File(fileItem?.path))

            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setOutputFile(fileItem?.path)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)

            // return exits startRecording itself because apply is inline, so the recorder field is
            // not assigned. Clearing fileItem keeps stopRecording from reporting a file that was
            // never written.
            try {
                prepare()
                start()
            } catch (e : Exception) {
                e.printStackTrace()
                release()
                fileItem = null
                return
            }
        }
    }

    override fun stopRecording() {
        recorder?.apply {
            stop()
            release()
        }
        recorder = null

        // Reports the item from the last start that succeeded.
        fileItem?.let { fileItem -> onMediaFileCreatedListener?.onFileCreated(fileItem) }
    }

    /**
     * Null when no player exists.
     */
    fun getSessionId(): Int? = player?.audioSessionId

    var onMediaFileCreatedListener: OnMediaFileCreated? = null
}
