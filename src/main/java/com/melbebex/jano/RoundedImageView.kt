/*
 * Clips an image view to a rounded rectangle whose rounding can be limited to one side. The
 * two-argument constructor reads the radius and the side from XML, then installs an outline
 * provider. Each time the outline is asked for, an inner Outline computes bounds from the current
 * view size.
 */
package com.melbebex.jano

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatImageView

class RoundedImageView : AppCompatImageView {

    companion object {

        private const val DEFAULT_RADIUS = 20F
    }

    private var roundCorners: Corners? = null
    private var cornerRadius: Float = 0F

    constructor(context: Context): super(context)
    /**
     * Only this constructor reads attributes and sets up clipping; a view built with just a
     * context keeps its default outline.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            recoverAttributeValues(context, it)
            roundCorners()
        }
    }

    enum class Corners {

        NONE, LEFT, TOP, RIGHT, BOTTOM, ALL
    }

    private fun recoverAttributeValues(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)

        this.cornerRadius = attributes.getDimension(R.styleable.RoundedImageView_corner_radius, DEFAULT_RADIUS)
        // The stored integer is an index into Corners in declaration order, and it defaults to
        // NONE.
        this.roundCorners = Corners.values()[attributes.getInt(R.styleable.RoundedImageView_round_corners, Corners.NONE.ordinal)]

        attributes.recycle()
    }

    private fun roundCorners() {
        // Outline providers and outline clipping need API 21, so older devices get no clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            outlineProvider = object : ViewOutlineProvider() {

                override fun getOutline(view: View, ol: android.graphics.Outline) {
                    roundCorners
                        ?.let { Outline(view, it, cornerRadius) }
                        ?.let { ol.setRoundRect(it.left, it.top, it.right, it.bottom, cornerRadius) }
                }
            }
            clipToOutline = true
        }
    }

    private inner class Outline(view: View, type: Corners, radius: Float) {

        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0

        init {
            setOutline(view, type, radius)
        }

        // Pushes the opposite edge outside the view so only the chosen side shows rounded corners
        private fun setOutline(view: View, type: Corners, radius: Float) {
            left = 0
            top = 0
            right = view.width
            bottom = view.height

            // With a width of 100 and a radius of 20, LEFT sets right to 120, so the right corners
            // lie outside the view and only the left ones look rounded. NONE and ALL keep the full
            // bounds, which rounds all four corners.
            when (type) {

                Corners.NONE -> {}
                Corners.LEFT -> right = (view.width + radius).toInt()
                Corners.TOP -> bottom = (view.height + cornerRadius).toInt()
                Corners.RIGHT -> left = -cornerRadius.toInt()
                Corners.BOTTOM -> top = -cornerRadius.toInt()
                Corners.ALL -> {}
            }
        }
    }
}
