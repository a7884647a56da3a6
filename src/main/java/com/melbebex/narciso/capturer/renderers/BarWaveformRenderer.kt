/*
 * Draws an audio waveform as vertical bars onto a Canvas. render fills the background, then either
 * draws one bar for each of the first 75 bytes or, when there is no data, falls back to
 * renderBlank. Instances come only from newInstance, which builds the filled, anti-aliased paint
 * shared by every bar.
 */
package com.melbebex.narciso.capturer.renderers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

internal class BarWaveformRenderer private constructor(private val backgroundColour: Int,
                                                       private val foregroundPaint: Paint) : WaveformRenderer {

    override fun render(canvas: Canvas, waveform: ByteArray?) {
        canvas.drawColor(backgroundColour)

        waveform?.also {
            renderWaveform(canvas, it)
        } ?: renderBlank(canvas)
    }

    private fun renderWaveform(canvas: Canvas, waveform: ByteArray) {
        // Each of the 75 bars gets an equal slice of the width, and the last 5 pixels of each
        // slice are left as a gap between bars.
        val xIncrement = canvas.width / 75f
        val yIncrement = canvas.height / Y_FACTOR
        val halfBaseLine = canvas.height * HALF_FACTOR

        // Only the first 75 samples are drawn as bars
        (0 until 75).forEach { i ->
            val newY = if (waveform[i] > 0) {
                canvas.height - waveform[i] * yIncrement
            } else {
               -(waveform[i] * yIncrement)
            }
            canvas.drawRect(i * xIncrement, halfBaseLine, i * xIncrement + xIncrement - 5, newY.toFloat(), foregroundPaint)
        }
    }

    private fun renderBlank(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
    }

    companion object {

        private const val Y_FACTOR = 255
        private const val HALF_FACTOR = 0.5f

        fun newInstance(backgroundColour: Int, foregroundColour: Int): BarWaveformRenderer {
            val foregroundPaint = Paint().apply {
                color = foregroundColour
                isAntiAlias = true
                style = Paint.Style.FILL
            }

            return BarWaveformRenderer(backgroundColour, foregroundPaint)
        }
    }
}
