/*
 * Resolves a drawable resource for a context, returning null when the resource is null or loading
 * throws.
 */
@file:JvmName("HermesActionBarKt")

package com.melbebex.arconte

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

fun getDrawableFor(context: Context, resource: Int?): Drawable? =
    try { resource?.run { ContextCompat.getDrawable(context, this) } }
    catch (exception: Exception) { null }
