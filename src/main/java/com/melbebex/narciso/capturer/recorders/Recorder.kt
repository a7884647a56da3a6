/*
 * Start and stop contract implemented by the audio and video recorders.
 */
package com.melbebex.narciso.capturer.recorders

interface Recorder {
    fun startRecording()
    fun stopRecording()
}
