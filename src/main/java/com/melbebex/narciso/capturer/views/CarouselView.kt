/*
 * Keeps a horizontal list of a fixed number of slots, each holding either a FileItem or the
 * FileItem.EMPTY placeholder. Construction fills every slot with EMPTY. After that, addFile puts a
 * file into the first empty slot and resetFile empties the first slot holding a given file, so the
 * slot count never changes. When the layout has no RecyclerView with the expected id, nothing is
 * set up, and showCarousel and hideCarousel do nothing.
 */
package com.melbebex.narciso.capturer.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.morpho.ItemsAdapter
import com.melbebex.morpho.OnItemClickListener
import com.melbebex.morpho.OnItemLongClickListener
import com.melbebex.morpho.ViewHolderProvider
import com.melbebex.morpho.decorations.MarginItemDecoration
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.components.FileItemViewHolder

internal class CarouselView(context: Context,
                          view: View,
                          maxItems: Int = 10) {

    private val photos = ItemsAdapter<FileItem>(ViewHolderProvider(FileItemViewHolder::class.java, R.layout.element_media_item))
    private val files = view.findViewById<RecyclerView>(R.id.files)

    init {
        files?.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(MarginItemDecoration(10, 0, 10, 0, 10))
            recyclerView.adapter = photos

            fillItems(maxItems)
        }
    }

    fun addOnItemClickListener(listener: OnItemClickListener) {
        photos.addOnItemClickListener(listener)
    }

    fun addOnItemLongClickListener(listener : OnItemLongClickListener) {
        photos.addOnItemLongClickListener(listener)
    }

    fun showCarousel() {
        files?.apply {
            visibility = View.VISIBLE
        }
    }

    fun hideCarousel() {
        files?.apply {
            visibility = View.GONE
        }
    }

    fun resetFile(fileItem: FileItem) {
        // The return is a non-local return from resetFile, so only the first matching slot is
        // cleared and the loop stops there.
        photos.items.forEachIndexed { i, item ->
            if (item == fileItem) {
                photos.updateItemAt(i, FileItem.EMPTY)
                return
            }
        }
    }

    fun addFile(fileItem: FileItem) {
        // When every slot is already filled, no slot matches and the file is silently not shown.
        photos.items.forEachIndexed { i, item ->
            if (item == FileItem.EMPTY) {
                photos.updateItemAt(i, fileItem)
                return
            }
        }
    }

    private fun fillItems(maxItems: Int) {
        val photosList = ArrayList<FileItem>()

        (0 until maxItems).forEach { _ ->
            photosList.add(FileItem.EMPTY)
        }

        photos.showItems(photosList)
    }
}
