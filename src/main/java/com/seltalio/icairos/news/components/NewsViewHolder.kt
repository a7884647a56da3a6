/*
 * Binds one news row: title, description, an unread marker and a picture that Glide loads, with a
 * placeholder when there is no picture or the load fails. A click on the row reports the row view
 * and its item to the listener. The views are looked up once, in the constructor, from ids in two
 * R classes, so the row layout must contain all five.
 */
package com.seltalio.icairos.news.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.icairos.base.components.ItemsAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.hestia.R

class NewsViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesNew>(itemView) {

    private val image: ImageView =          itemView.findViewById(R.id.logo)
    private val icon: ImageView =           itemView.findViewById(R.id.icon)
    private val title: TextView =           itemView.findViewById(R.id.title)
    private val text: TextView =            itemView.findViewById(com.seltalio.icairos.R.id.description)
    private val isRead: View =              itemView.findViewById(com.seltalio.icairos.R.id.read)

    override fun bind(value: HermesNew, position: Int, itemCount: Int) {
        title.text = value.title
        text.text = value.description
        // INVISIBLE rather than GONE keeps the marker's space, so the row keeps its layout for
        // both read and unread items.
        isRead.visibility = if(value.isRead) View.INVISIBLE else View.VISIBLE
        icon.visibility = View.GONE

        if (value.picture.isNullOrEmpty()) {
            // A recycled holder may still have a load running for its previous item. Clearing it
            // stops that load from overwriting the placeholder when it finishes.
            GlideApp.with(itemView).clear(image)
            image.setImageResource(com.seltalio.icairos.R.drawable.image_place_holder)
        } else
            GlideApp.with(itemView)
                    .load(value.picture)
                    .error(com.seltalio.icairos.R.drawable.image_place_holder)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesNew) {
        // Each bind replaces the previous click handler. A null listener still installs a handler,
        // which then does nothing.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, item) }
    }
}
