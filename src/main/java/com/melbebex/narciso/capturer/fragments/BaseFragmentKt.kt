/*
 * Loads a drawable resource and tints it with a colour resource. JvmName fixes the Java facade
 * class name to BaseFragmentKt.
 */
@file:JvmName("BaseFragmentKt")

package com.melbebex.narciso.capturer.fragments

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Suppression covers the deprecated setColorFilter(int, Mode) overload.
 */
@Suppress("DEPRECATION")
fun getDrawable(context: Context, resource: Int, color: Int = android.R.color.white): Drawable? {
    return ContextCompat.getDrawable(context, resource)
        ?.apply {
            // SRC_ATOP keeps the drawable's alpha and paints its visible pixels in the given
            // colour.
            setColorFilter(
                ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_ATOP
            )
        }
}
