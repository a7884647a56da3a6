/*
 * Resolves a drawable resource id, turning any lookup failure, such as an unknown id, into null.
 */
@file:JvmName("HermesLateralMenuKt")

package com.melbebex.hestia

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

fun getDrawableFor(context: Context, resource: Int) : Drawable? {
    return try {
        ContextCompat.getDrawable(context, resource)
    } catch (exception: Exception) {
        null
    }
}
