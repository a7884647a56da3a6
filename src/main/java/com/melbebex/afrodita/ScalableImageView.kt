/*
 * Keeps one scale value in step with the view's scaleX and scaleY, and moves the view itself
 * through translationX and translationY. Every touch event goes first to a ScaleGestureDetector,
 * whose pinch steps feed zoom(). onTouchEvent then handles one-finger drags, bounded so that the
 * scaled image still covers the view.
 */
package com.melbebex.afrodita

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that zooms with a pinch (from its fitted size up to MAX_SCALE) and pans with a drag while
 * zoomed in. Each zoom step is reported to the listeners; pinching in at the fitted size reports MIN.
 */
class ScalableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnZoomChanged {
        /**
         * value is the scale after the step, from 1 to 4.
         */
        fun onZoomChanged(zoom: Zoom, value: Float)

        enum class Zoom { MIN, IN, MAX }
    }

    private val listeners = mutableListOf<OnZoomChanged>()
    private var scale = MIN_SCALE
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when one finger of several lifts, so that the next move only takes the remaining finger
     * as the new origin instead of jumping.
     */
    private var resyncDrag = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom(detector.scaleFactor)
            return true
        }
    })

    fun enableEdgeEffect(enabled: Boolean) {
        overScrollMode = if (enabled) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    fun addOnZoomChangedListener(listener: OnZoomChanged) {
        listeners.add(listener)
    }

    private fun zoom(factor: Float) {
        // Factors multiply step by step and are clamped: at 3.5, a factor of 1.2 gives 4.2, which
        // is kept at 4.
        scale = (scale * factor).coerceIn(MIN_SCALE, MAX_SCALE)
        scaleX = scale
        scaleY = scale
        if (scale == MIN_SCALE) {
            translationX = 0f
            translationY = 0f
        }
        val zoom = when (scale) {
            // At the fitted size only a shrinking step reports MIN; a factor of 1 there returns
            // without notifying anyone.
            MIN_SCALE -> if (factor < 1f) OnZoomChanged.Zoom.MIN else return
            MAX_SCALE -> OnZoomChanged.Zoom.MAX
            else -> OnZoomChanged.Zoom.IN
        }
        listeners.forEach { it.onZoomChanged(zoom, scale) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            // Raw screen coordinates are used because the view's own translation and scale would
            // shift coordinates measured inside it.
            MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY; resyncDrag = false }
            MotionEvent.ACTION_POINTER_UP -> resyncDrag = true
            MotionEvent.ACTION_MOVE -> if (resyncDrag) {
                lastX = event.rawX
                lastY = event.rawY
                resyncDrag = false
            } else if (event.pointerCount == 1 && scale > MIN_SCALE) {
                // The image may move until its edge meets the view's edge.
                val maxX = (scale - 1) * width / 2
                // With scale 2 and a view 1000px wide, maxX is 500: the image is 2000px wide
                // around the centre, so its edge meets the view's edge after 500px.
                val maxY = (scale - 1) * height / 2
                translationX = (translationX + event.rawX - lastX).coerceIn(-maxX, maxX)
                translationY = (translationY + event.rawY - lastY).coerceIn(-maxY, maxY)
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
