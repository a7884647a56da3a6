package com.melbebex.afrodita

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module: Glide's annotation processor builds GlideApp from it, in this package.
 */
@GlideModule
class AfroditaGlideModule : AppGlideModule()
