/*
 * Binds one watch to a row showing its model text, its first photo and its brand as a logo or as
 * plain text. The photo's url prefix decides whether Glide loads it from a Firebase Storage
 * reference or from a local File. Both paths cache on disk and show the sample photo if the load
 * fails. With no photo, any pending Glide request is cleared and the sample photo is shown. The
 * brand logo is read from the app assets; if it cannot be opened, the brand name is shown as text.
 * A click reports the watch that was bound when the listener was set.
 */
package com.seltalio.icairos.watch.presentation.components

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.watch.domain.model.Watch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp

import java.io.File
import java.io.InputStream

class StatisticMonitoringWatchViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Watch>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val logo: ImageView = itemView.findViewById(com.melbebex.hestia.R.id.logo)
    private val title: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)

    override fun bind(value: Watch, position: Int, itemCount: Int) {
        // A null or empty model makes the description INVISIBLE, so it still keeps its space in
        // the layout.
        showValueIfNotEmptyOrHide(value.model, description)
        // Null photos and an empty list both show the placeholder.
        val photo = value.photos?.firstOrNull()
        when {
            photo != null -> showImage(photo.url)
            else -> {
                // Clearing cancels any load still running for this recycled ImageView, so a late
                // result from an earlier watch cannot replace the placeholder.
                GlideApp.with(itemView).clear(image)
                image.setImageResource(R.drawable.sample_photo)
            }
        }
        // With a null brand, showLogo is not called, so the logo and title keep the visibility
        // they had before this bind.
        value.brand?.let {
            showLogo(it)
        }
    }

    private fun showValueIfNotEmptyOrHide(value: String?, view: TextView) {
        when {
            value.isNullOrEmpty() -> view.visibility = View.INVISIBLE
            else -> {
                view.text = value
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null url makes this do nothing, so the ImageView keeps whatever it last showed.
     */
    private fun showImage(url: String?) {
        url?.let {
            when {
                // Paths starting with "imagenes" live in Firebase Storage, anything else is a local file
                it.startsWith("imagenes") -> {
                    // The reference is the bucket root, and child(it) resolves the whole stored
                    // path under it. The prefix test is case-sensitive: "imagenes/w1.jpg" goes to
                    // Storage, but "Imagenes/w1.jpg" is opened as a local File.
                    val storage = FirebaseStorage.getInstance()
                    val storageRef = storage.reference

                    GlideApp
                        .with(itemView)
                        .load(storageRef.child(it))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .downsample(DownsampleStrategy.DEFAULT)
                        .error(R.drawable.sample_photo)
                        .into(image)
                }

                else -> GlideApp
                    .with(itemView)
                    .load(File(it))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .error(R.drawable.sample_photo)
                    .into(image)
            }
        }
    }

    private fun showLogo(brand: String) {
        // Declared outside the try so finally can close the stream after a successful open, and
        // can skip it when open throws.
        var inputStream: InputStream? = null
        try {
            // The brand is used as it is in the asset name, so brand "X" looks for logos/X.png.
            inputStream = itemView.context.assets.open("logos/$brand.png")
            val bitmap = BitmapFactory.decodeStream(inputStream)
            logo.setImageBitmap(bitmap)
            logo.visibility = View.VISIBLE
            // The logo and the brand text take turns: the title is GONE while the logo shows, and
            // the logo is INVISIBLE while the title shows.
            title.visibility = View.GONE
        } catch (ex: Exception) {
            // Any exception, such as a missing asset, switches to text. An empty brand then also
            // hides the title.
            logo.visibility = View.INVISIBLE
            showValueIfNotEmptyOrHide(brand, title)
        } finally {
            inputStream?.close()
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Watch) {
        // A null listener still installs a click handler, but that handler does nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
