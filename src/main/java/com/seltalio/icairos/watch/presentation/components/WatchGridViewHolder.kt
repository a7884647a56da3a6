/*
 * Shows a watch as a grid cell. The first photo loads through Glide, and a sample drawable is
 * shown when there is none. The background frame is picked from the cell's position and the list
 * size. A tap passes the bound watch to the listener.
 */
package com.seltalio.icairos.watch.presentation.components

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.watch.domain.model.Watch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp

class WatchGridViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Watch>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frame: View = itemView.findViewById(R.id.frame)

    override fun bind(value: Watch, position: Int, itemCount: Int) {
        // A load still running for the row's earlier watch would overwrite the sample photo.
        GlideApp.with(itemView).clear(image)
        // A null or empty photo list shows the sample photo; otherwise only the first photo's URL
        // is loaded.
        value.photos?.let {
            if (it.isNotEmpty()) {
                showImage(it[0].url)
            } else image.setImageResource(R.drawable.sample_photo)
        } ?: image.setImageResource(R.drawable.sample_photo)

        frame.background = ContextCompat.getDrawable(itemView.context, getFrame(position, itemCount))
    }

    private fun showImage(url: String?) {
        // A null URL starts no load. Glide caches both source and decoded data on disk, and a
        // failed load shows the sample photo.
        url?.let {
            // Paths inside the storage images folder are loaded from Firebase, anything else as a URI
            val reference = when {
                url.startsWith("imagenes") ->
                    FirebaseStorage.getInstance().reference.child(it)
                else -> Uri.parse(it)
            }

            GlideApp.with(itemView)
                    .load(reference)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .error(R.drawable.sample_photo)
                    .into(image)
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?,
                                        item: Watch) {
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }

    /**
     * With two items or fewer, every cell gets grid_square00. With 5 items, position 1 and the
     * even last position 4 get grid_square00, and even positions 0 and 2 get grid_square01.
     * Position 3 gets grid_square02: it is second to last, but odd.
     */
    private fun getFrame(position: Int, itemCount: Int): Int {
        val isOneColumn = itemCount <= 2
        val isLeftEdge = position == 1 || (position == itemCount - 1 && position % 2 == 0) ||
                (position == itemCount - 2 && position % 2 == 0)

        return when {
            isOneColumn || isLeftEdge -> R.drawable.grid_square00
            position % 2 == 0 -> R.drawable.grid_square01
            else -> R.drawable.grid_square02
        }
    }
}
