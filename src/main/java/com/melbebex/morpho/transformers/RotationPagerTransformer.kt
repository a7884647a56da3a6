/*
 * Turns ViewPager pages by degrees times their position, so pages swing like a fan while swiped.
 */
package com.melbebex.morpho.transformers

import android.view.View
import androidx.viewpager.widget.ViewPager

class RotationPagerTransformer(private val degrees: Double) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {

        page.pivotX = page.width / 2f
        // The pivot sits a page-height below the bottom, making the swing an arc; position -0.5 at
        // 30 degrees gives -15.
        page.pivotY = 2.0f * page.height

        when {
            position < -1 -> page.rotation = 0f
            position > -1 && position <= 0 -> page.rotation = degrees.toFloat() * position
            position > 0 && position < 1 -> page.rotation = degrees.toFloat() * position
            else -> page.rotation = 0f
        }
    }
}
