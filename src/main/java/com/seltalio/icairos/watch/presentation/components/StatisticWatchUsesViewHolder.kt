/*
 * Binds one watch to a row showing its model, first photo, brand logo or name, and a usage
 * percentage with one decimal place. The photo is loaded by Glide from Firebase Storage when the
 * path starts with "imagenes" and from a local File otherwise, with disk caching and a sample
 * image on error. A brand logo that cannot be opened from the assets is replaced by the brand
 * text. A click reports the watch captured when the listener was set.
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

class StatisticWatchUsesViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Watch>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val logo: ImageView = itemView.findViewById(com.melbebex.hestia.R.id.logo)
    private val title: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val percentage: TextView = itemView.findViewById(R.id.percent)

    override fun bind(value: Watch, position: Int, itemCount: Int) {
        // A null or empty model hides the description with INVISIBLE, so its space in the layout
        // remains.
        showValueIfNotEmptyOrHide(value.model, description)
        // Null photos and an empty list both show the placeholder.
        value.photos?.firstOrNull()?.let { showImage(it.url) }
            ?: run { GlideApp.with(itemView).clear(image); image.setImageResource(R.drawable.sample_photo) }
        // A null brand skips showLogo, leaving the logo and title as they were before this bind.
        value.brand?.let {
            showLogo(it)
        }
        // The value is formatted with the default locale, so 12.345 shows as "12.3 %", or "12,3 %"
        // in a locale that uses a comma as the decimal mark.
        percentage.text = "${String.format("%.1f", value.getUsePercentage())} %"
        // Set to VISIBLE on every bind, so the percentage always shows.
        percentage.visibility = View.VISIBLE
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

    private fun showImage(url: String?) {
        // A null url leaves the ImageView unchanged.
        url?.let {
            when {
                // Paths starting with "imagenes" live in Firebase Storage, anything else is a local file
                it.startsWith("imagenes") -> {
                    // The path is resolved under the bucket root. The prefix test is
                    // case-sensitive, so "Imagenes/a.jpg" would be loaded as a local File.
                    val storage = FirebaseStorage.getInstance()
                    val storageRef = storage.reference

                    GlideApp.with(itemView)
                        .load(storageRef.child(it))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .downsample(DownsampleStrategy.DEFAULT)
                        .error(R.drawable.sample_photo)
                        .into(image)
                }
                else -> GlideApp.with(itemView)
                    .load(File(it))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .error(R.drawable.sample_photo)
                    .into(image)
            }
        }
    }

    private fun showLogo(brand: String) {
        // Nullable and declared before the try, so finally can close a stream that was opened and
        // skip one that never was.
        var inputStream: InputStream? = null
        try {
            // The brand forms the asset name as it is; for example, "X" opens logos/X.png.
            inputStream = itemView.context.assets.open("logos/$brand.png")
            val bitmap = BitmapFactory.decodeStream(inputStream)
            logo.setImageBitmap(bitmap)
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        } catch (ex: Exception) {
            // If the asset cannot be opened, the logo is hidden but keeps its space, and the brand
            // name shows in the title instead.
            logo.visibility = View.INVISIBLE
            showValueIfNotEmptyOrHide(brand, title)
        } finally {
            inputStream?.close()
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Watch) {
        // The listener and item are captured when this method runs, and a null listener turns
        // clicks into no-ops.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
