/*
 * Common contract for drawing one waveform frame, where null means no data.
 */
package com.melbebex.narciso.capturer.renderers

import android.graphics.Canvas

internal interface WaveformRenderer {
    fun render(canvas: Canvas, waveform: ByteArray?)
}
