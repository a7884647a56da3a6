/*
 * Draws an audio waveform as one stroked line. render clears to the background colour, rebuilds
 * the single reused Path from the samples, or as a flat midline when there are none, and strokes
 * it with a 5-pixel paint. The Path is shared state, so it is reset at the start of every render
 * before either builder appends to it.
 */
package com.melbebex.narciso.capturer.renderers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

internal class LinearWaveformRenderer private constructor(private val backgroundColour: Int,
                                                          private val foregroundPaint: Paint,
                                                          private val waveformPath: Path) : WaveformRenderer {
    override fun render(canvas: Canvas, waveform: ByteArray?) {
        canvas.drawColor(backgroundColour)

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        waveformPath.reset()

        waveform?.also {
            renderWaveform(it, width, height)
        } ?: renderBlank(width, height)

        canvas.drawPath(waveformPath, foregroundPaint)
    }

    private fun renderWaveform(waveform: ByteArray, width: Float, height: Float) {
        // One x step per sample spreads the whole array across the width; for example, 1024
        // samples on a 512-pixel canvas give 0.5 pixels per point.
        val xIncrement : Float = width / waveform.size
        val yIncrement : Float = height/ Y_FACTOR
        val halfHeight = (height * HALF_FACTOR).toInt()

        // The line starts and ends on the vertical midline, truncated to a whole pixel, and sample
        // 0 is skipped so that the first point is the midline itself.
        waveformPath.moveTo(0.0f, halfHeight.toFloat())
        (1 until waveform.size).forEach { i ->
            val newY = if (waveform[i] > 0) {
                height - waveform[i] * yIncrement
            } else {
                -(waveform[i] * yIncrement)
            }
            waveformPath.lineTo(i * xIncrement, newY)
        }
        waveformPath.lineTo(width, halfHeight.toFloat())
    }

    private fun renderBlank(width: Float, height: Float) {
        val halfHeight = (height * HALF_FACTOR).toInt()
        waveformPath.moveTo(0.0f, halfHeight.toFloat())
        waveformPath.lineTo(width, halfHeight.toFloat())
    }

    companion object {

        private const val Y_FACTOR = 255
        private const val HALF_FACTOR = 0.5f

        fun newInstance(backgroundColour: Int, foregroundColour: Int): LinearWaveformRenderer {
            val foregroundPaint = Paint().apply {
                color = foregroundColour
                isAntiAlias = true
                strokeWidth = 5f
                style = Paint.Style.STROKE
            }

            return LinearWaveformRenderer(backgroundColour, foregroundPaint, Path())
        }
    }
}
