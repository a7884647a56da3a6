/*
 * Draws one FileItem cell in an ItemsAdapter list. FileItem.EMPTY is drawn as a numbered slot on a
 * background. A real item shows a Glide thumbnail of its file for image or video MIME types, and a
 * play icon for anything else. Click and long-click listeners are re-attached for each bound item.
 */
package com.melbebex.narciso.capturer.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.morpho.ItemsAdapter
import com.melbebex.morpho.OnItemClickListener
import com.melbebex.morpho.OnItemLongClickListener
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.fragments.getDrawable
import java.io.File

class FileItemViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<FileItem>(itemView) {

    private val text: TextView = itemView.findViewById(R.id.text)
    private val image: ImageView = itemView.findViewById(R.id.image)

    override fun bind(value: FileItem, position: Int) {
        // Holders are recycled, so an earlier Glide load is cancelled first; otherwise it could
        // finish later and overwrite a placeholder cell.
        GlideApp.with(itemView).clear(image)
        if (value == FileItem.EMPTY) {

            // Slots are numbered from one, so position 0 shows "1".
            text.text = (position + 1).toString()
            image.setImageResource(R.drawable.media_background)
        } else {

            // Clears any slot number left over from a previous binding of this holder.
            text.text = ""
            showImage(value)
        }
    }

    override fun setOnItemClickListener(onItemClickListener: OnItemClickListener?, item: FileItem, position: Int) {
        itemView.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, item)
            }
        }
    }

    override fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?, item: FileItem, position: Int) {
        itemView.setOnLongClickListener {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(item)
            }
            // Reports the long click as not consumed, even when a listener ran.
            false
        }
    }

    private fun showImage(item: FileItem) {
        // A prefix test, so "image/png" and "video/mp4" both go to Glide, which loads a video's
        // frame from the file.
        if (item.mimeType.startsWith("image") || item.mimeType.startsWith("video")) {

            // DiskCacheStrategy.ALL caches both the decoded source and the resized result.
            GlideApp.with(itemView)
                    .load(File(item.path))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image)
        } else {

            image.setImageDrawable(getDrawable(itemView.context, R.drawable.ic_play))
        }
    }

}
