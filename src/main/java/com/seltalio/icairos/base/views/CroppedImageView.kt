/*
 * An image view that, for positions 1 to 4, shifts the canvas by half the view's height or width.
 * It then zooms the canvas by 1.2 around the midpoint of an edge before the normal image drawing,
 * so only a shifted, enlarged part of the picture shows. Any other position draws the image
 * unchanged.
 */
package com.seltalio.icairos.base.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CroppedImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private var position: Int = 0

    /**
     * The view is not invalidated here, so the new position takes effect on the next redraw.
     */
    fun setCropPosition(position: Int){
        this.position = position
    }

    override fun onDraw(canvas: Canvas?) {
        // Translating before scaling means the scale pivot is measured in the shifted coordinates.
        cropImage(canvas)
        scaleImage(canvas)
        super.onDraw(canvas)
    }

    private fun cropImage(canvas: Canvas?){
        when(position){
            // On a 200 px tall view, position 1 moves the drawing down by 100 px; positions 3 and
            // 4 shift by half the width instead.
            1 -> canvas?.translate(0f, height * 0.5f)
            2 -> canvas?.translate(0f, -height * 0.5f)
            3 -> canvas?.translate(-width * 0.5f, 0f)
            4 -> canvas?.translate(width * 0.5f, 0f)
        }
    }

    private fun scaleImage(canvas: Canvas?){
        when(position){
            1 -> canvas?.scale(1.2f, 1.2f, width * 0.5f, 0f)
            2 -> canvas?.scale(1.2f, 1.2f, width * 0.5f, height.toFloat())
            3 -> canvas?.scale(1.2f, 1.2f, 0f, height * 0.5f)
            4 -> canvas?.scale(1.2f, 1.2f, width.toFloat(), height * 0.5f)
        }
    }
}
