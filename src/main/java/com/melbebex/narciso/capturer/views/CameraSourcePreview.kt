/*
 * Shows a camera preview on a SurfaceView and starts the camera only once both a start request and
 * a live surface exist; whichever arrives last triggers the start through startIfReady. Touch
 * input drives the camera directly: a two-finger pinch steps the zoom, and a single-finger release
 * asks for autofocus. The surface callback also forwards size changes to the camera source and
 * stops it if that fails.
 */
package com.melbebex.narciso.capturer.views

import android.content.Context
import android.hardware.Camera
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.melbebex.narciso.capturer.recorders.CameraSource
import java.io.IOException

internal class CameraSourcePreview(context: Context) : SurfaceView(context) {

    private var cameraSource: CameraSource? = null

    private var startRequested: Boolean = false
    private var surfaceAvailable: Boolean = false

    private var pinchDistance: Float = 0f

    /**
     * Told when the camera fails to start once the surface exists.
     */
    var onStartError: ((IOException) -> Unit)? = null

    init {
        this.holder.addCallback(SurfaceCallback())
    }

    /**
     * Passing null stops the current source and then drops the reference without releasing it.
     */
    fun start(cameraSource: CameraSource?) {
        if (cameraSource == null) {
            stop()
        }

        this.cameraSource = cameraSource

        if (this.cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    /**
     * startRequested is cleared after a start, so a later surface recreation does not restart the
     * camera unless start is called again.
     */
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(holder)
            startRequested = false
        }
    }

    /**
     * Every event is consumed by returning true, whether or not a camera is open.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        cameraSource?.camera?.also { camera ->
            val params = camera.parameters

            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_POINTER_DOWN -> if(event.pointerCount > 1) {
                    pinchDistance = getFingerSpacing(event)
                }

                MotionEvent.ACTION_MOVE -> {
                    if(event.pointerCount > 1 && params.isZoomSupported) {
                        camera.cancelAutoFocus()
                        handleZoom(event, params)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if(event.pointerCount == 1) {
                        handleFocus(event, params)
                    }
                }
            }
        }

        return true
    }

    /**
     * The zoom moves by at most one step per move event, clamped to 0..maxZoom, and the new
     * spacing becomes the reference for the next event, so a slow pinch still zooms gradually.
     */
    private fun handleZoom(event: MotionEvent, params: Camera.Parameters) {
        val maxZoom = params.maxZoom
        var currentZoom = params.zoom
        val newDistance = getFingerSpacing(event)

        if (newDistance > pinchDistance) {
            if (currentZoom < maxZoom)
                currentZoom++
        } else if (newDistance < pinchDistance) {
            if (currentZoom > 0)
                currentZoom--
        }

        pinchDistance = newDistance
        params.zoom = currentZoom
        cameraSource?.camera?.parameters = params
    }

    private fun handleFocus(event: MotionEvent, params: Camera.Parameters) {
        val pointerId = event.getPointerId(0)
        val pointerIndex = event.findPointerIndex(pointerId)
        val x = event.getX(pointerIndex).toInt()
        val y = event.getY(pointerIndex).toInt()
        val supportedFocusModes = params.supportedFocusModes
        val autoFocus = Camera.Parameters.FOCUS_MODE_AUTO

        if (supportedFocusModes.contains(autoFocus)) {
            cameraSource?.camera?.autoFocus { _, _ -> }
        }
    }

    /**
     * Euclidean distance between the first two pointers; for example, offsets of 3 and 4 pixels
     * give 5.
     */
    private fun getFingerSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)

        return Math.sqrt((x * x).toDouble() + y.toDouble() * y).toFloat()
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {

        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true

            // A start failure here is reported through onStartError; when start() itself triggers
            // the start, the exception reaches that caller instead.
            try {
                startIfReady()
            } catch (e: IOException) {
                e.printStackTrace()
                onStartError?.invoke(e)
            }

        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            try {
                cameraSource?.setPreviewSize(holder, width, height)
            } catch (e: Exception) {
                e.printStackTrace()
                cameraSource?.stop()
            }
        }
    }
}
