package com.melbebex.jano

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws a drawable of the given size in place of the text it spans, centred on the line, or sitting
 * on the baseline when onBaseline is true.
 */
class DrawableSpan(private val drawable: Drawable,
                   private val width: Int,
                   private val height: Int,
                   private val onBaseline: Boolean) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val bounds = drawable.bounds
        val scaleX = if (bounds.width() > 0) width.toFloat() / bounds.width() else 1f
        val scaleY = if (bounds.height() > 0) height.toFloat() / bounds.height() else 1f
        val translateY = if (onBaseline) (y - height).toFloat() else top + (bottom - top - height) / 2f
        canvas.save()
        canvas.translate(x, translateY)
        canvas.scale(scaleX, scaleY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
