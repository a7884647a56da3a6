/*
 * Gives ViewPager pages a parallax effect: a child view found by id drifts against the scroll, and
 * pages away from centre shrink by a border width.
 */
package com.melbebex.morpho.transformers

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.Px
import androidx.viewpager.widget.ViewPager

class ParallaxPagerTransformer(@IdRes private val id: Int) : ViewPager.PageTransformer {

    /**
     * Share of the child's width it shifts per page of scroll; at 0.2 and position 0.5, a 100px
     * child moves 10px left.
     */
    private var speed: Float = 0.2f

    private var border: Int = 0

    fun setBorder(@Px px: Int) {
        this.border = px
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    override fun transformPage(view: View, position: Float) {
        val parallaxView: View? = view.findViewById(id)

        if (parallaxView != null && position > -1 && position < 1) {
            parallaxView.translationX = -(parallaxView.width * position * speed)
            // A 1000px page with border 40 scales to 0.96 in both axes.
            val scaleFactor: Float = (view.width - border.toFloat()) / view.width

            if (position == 0.0f) {
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            } else {
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
        }
    }
}
