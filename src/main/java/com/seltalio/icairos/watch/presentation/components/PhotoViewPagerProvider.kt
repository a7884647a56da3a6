/*
 * Loads one Photo into a pager page built from element_photo_image and forwards taps with that
 * photo. bind chooses the load source from the url: a path starting with imagenes is resolved as a
 * Firebase Storage reference, and anything else is parsed as a Uri. Glide then loads it with full
 * disk caching and falls back to the sample photo on error.
 */
package com.seltalio.icairos.watch.presentation.components

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemViewPagerHolder
import com.seltalio.icairos.base.components.ItemsPagerAdapter
import com.seltalio.icairos.watch.domain.model.Photo
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp

class PhotoViewPagerProvider : ItemViewPagerHolder<Photo>(R.layout.element_photo_image) {

    override fun bind(view: View, value: Photo) {
        val model = if (value.url.startsWith("imagenes")) {
            FirebaseStorage.getInstance().reference.child(value.url)
        } else {
            Uri.parse(value.url)
        }

        // The application context ties the request to the app rather than the page; the cast to
        // ImageView requires the layout's root view to be an ImageView.
        GlideApp.with(view.context.applicationContext)
            .load(model)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .downsample(DownsampleStrategy.DEFAULT)
            .error(R.drawable.sample_photo)
            .into(view as ImageView)
    }

    override fun setOnItemClickListener(
        view: View,
        onItemClickListener: ItemsPagerAdapter.OnItemClickListener?,
        item: Photo
    ) {
        view.setOnClickListener {
            onItemClickListener?.onClick(item)
        }
    }
}
