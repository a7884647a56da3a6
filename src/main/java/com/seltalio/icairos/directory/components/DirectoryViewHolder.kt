/*
 * Binds one HermesResource into a list row. Name and description fill two text views, the subtitle
 * is always hidden, and the first picture, if there is one, is loaded into the logo with Glide;
 * otherwise a placeholder is shown. Clicks on the whole row pass the row view and the bound
 * resource to the adapter's listener.
 */
package com.seltalio.icairos.directory.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.icairos.base.components.ItemsAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.hestia.R

class DirectoryViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesResource>(itemView) {

    /**
     * Views are looked up once per holder, so a recycled row reuses them on every later bind call.
     */
    private val image: ImageView = itemView.findViewById(R.id.logo)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val text = itemView.findViewById<TextView>(R.id.description)

    override fun bind(value: HermesResource, position: Int, itemCount: Int) {
        title.text = value.name
        text.text = value.description

        subtitle.visibility = View.GONE

        // Cancels any pending Glide load left from the item this recycled holder showed before, so
        // a late image cannot land in the wrong row.
        GlideApp.with(itemView).clear(image)
        // A null or empty list gives the placeholder, and the elvis branch below does the same
        // when the first entry or its picture is null.
        if (value.pictures.isNullOrEmpty()) {
            image.setImageResource(R.drawable.image_place_holder)
        } else {
            value.pictures?.get(0)?.picture?.let {
                GlideApp.with(itemView)
                    .load(it)
                    .error(R.drawable.image_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .into(image)
            } ?: image.setImageResource(R.drawable.image_place_holder)
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesResource) {
        // The listener is replaced on each call; a null listener leaves clicks doing nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
