/*
 * Shows a form input as its name and a thumbnail of its first value, loaded by URL through Glide
 * with center cropping, full disk caching and a fixed add-image drawable on error. With no first
 * value, the add-image drawable is shown instead. Tapping the thumbnail opens that same first
 * value in a full-screen viewer.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbebex.afrodita.FullscreenWizard
import com.melbebex.afrodita.GlideApp

class RequestImageViewHolder(
    itemView: View
) : ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val fullscreenWizard = FullscreenWizard(itemView.context)

    private val title: TextView = itemView.findViewById(R.id.title)
    private val image: ImageView = itemView.findViewById(R.id.image)

    /**
     * The title and the first value's image.
     */
    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        title.text = value.name
        value.values?.firstOrNull()?.let { showImage(it) } ?: run {
            // Clearing first cancels a load started by an earlier bind of this recycled view,
            // which could otherwise finish over the placeholder.
            GlideApp.with(itemView).clear(image)
            image.setImageResource(R.drawable.add_image_normal)
        }
    }

    private fun showImage(url: String) {
        GlideApp.with(itemView)
            .load(url)
            .centerCrop()
            .error(R.drawable.add_image_normal)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(image)
    }

    /**
     * Tapping the image shows it full screen.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        // Reads the item passed here, not the one given to bind. With no values the tap does
        // nothing, and the adapter's listener is never called.
        image.setOnClickListener { item.values?.firstOrNull()?.let { fullscreenWizard.withImage(it).show() } }
    }
}
