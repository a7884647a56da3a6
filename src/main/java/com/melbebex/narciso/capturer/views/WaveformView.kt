/*
 * Redraws whenever a new waveform is set, handing the canvas and the bytes to the renderer.
 */
package com.melbebex.narciso.capturer.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.melbebex.narciso.capturer.renderers.WaveformRenderer

/**
 * Shows the last waveform captured, drawn by the renderer it is given.
 */
internal class WaveformView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var renderer: WaveformRenderer? = null

    var waveform: ByteArray? = null
        set(value) {
            field = value
            // invalidate() schedules onDraw, so each capture shows as soon as it is set.
            invalidate()
        }

    /**
     * Nothing is redrawn here; a new renderer shows at the next redraw.
     */
    fun setRenderer(renderer: WaveformRenderer) {
        this.renderer = renderer
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no renderer nothing is drawn; a null waveform is passed on as it is.
        renderer?.render(canvas, waveform)
    }
}
