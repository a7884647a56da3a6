/*
 * Binds one Watch to a statistics row showing its first photo, brand, purchase price over market
 * value, and purchase date. bind passes the photo url to showImage, which picks a Firebase Storage
 * reference or a local File before loading it with Glide. Without a photo, bind clears any pending
 * Glide load and shows the sample image instead. Taps are forwarded with the bound watch.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.watch.domain.model.Watch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import java.io.File

class StatisticEconomicsWatchViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Watch>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val brand: TextView = itemView.findViewById(R.id.brand_description)
    private val purchaseSales: TextView = itemView.findViewById(R.id.purchases_sales_description)
    private val purchaseDate: TextView = itemView.findViewById(R.id.date_description)


    override fun bind(value: Watch, position: Int, itemCount: Int) {
        // Only the first photo is shown; a null or empty list falls back to the sample image.
        value.photos?.firstOrNull()?.let { showImage(it.url) }
            ?: run { GlideApp.with(itemView).clear(image); image.setImageResource(R.drawable.sample_photo) }
        // A null brand leaves the view's current text unchanged; the same holds for the price pair
        // and the date below.
        value.brand?.let { brand.text = it }
        value.purchasePrice?.let {
            // Shows the two amounts as "purchase / market"; marketValue is only formatted when
            // purchasePrice is non-null.
            purchaseSales.text = "${itemView.context.getFormattedPrice(it)} / ${itemView.context.getFormattedPrice(value.marketValue)}"
        }
        value.purchaseDate?.let { purchaseDate.text = it }
    }

    /**
     * A null url returns without loading, so the image view keeps whatever it last showed.
     */
    private fun showImage(url: String?) {
        url?.let {
            val model = if (it.startsWith("imagenes")) {
                FirebaseStorage.getInstance().reference.child(it)
            } else {
                File(it)
            }
            // Loading with itemView ties the request to that view, and into(image) replaces any
            // earlier request on the same image view.
            GlideApp.with(itemView)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .downsample(DownsampleStrategy.DEFAULT)
                .error(R.drawable.sample_photo)
                .into(image)
        }
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: Watch
    ) {
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }

}
