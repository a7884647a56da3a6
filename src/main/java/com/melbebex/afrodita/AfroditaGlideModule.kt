package com.melbebex.afrodita

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.StorageReferenceModelLoader
import java.io.InputStream

/**
 * The app's Glide module: Glide's annotation processor builds GlideApp from it, in this package.
 * It lets Glide load a Firebase Storage reference, which the app passes to it as a model.
 */
@GlideModule
class AfroditaGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(StorageReference::class.java, InputStream::class.java, StorageReferenceModelLoader.Factory())
    }
}
