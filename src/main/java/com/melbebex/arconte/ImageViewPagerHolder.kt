/*
 * Binds a string to an ImageView page of the carousel and forwards page clicks with that string.
 */
package com.melbebex.arconte

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.morpho.ItemViewPagerHolder
import com.melbebex.morpho.OnItemClickListener

import java.io.File

class ImageViewPagerHolder: ItemViewPagerHolder<String>(R.layout.element_image) {

    override fun bind(view: View, value: String) {
        // Strings starting with http load as URLs; anything else is read as a local file path, and
        // both show no_image when loading fails.
        if (value.startsWith("http"))
            GlideApp.with(view.context).load(value)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(com.melbebex.afrodita.R.drawable.no_image)
                .into(view as ImageView)
        else
            GlideApp.with(view.context).load(File(value))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(com.melbebex.afrodita.R.drawable.no_image)
                .into(view as ImageView)
    }

    override fun setOnItemClickListener(
        view: View,
        onItemClickListener: OnItemClickListener?,
        item: String
    ) {
        // The bound value, not the position, is handed to the listener, which may be null.
        view.setOnClickListener { onItemClickListener?.onItemClick(view, item) }
    }
}
