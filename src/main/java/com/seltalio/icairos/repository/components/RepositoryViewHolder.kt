/*
 * Binds one HermesFile to a list row, showing only its name, and sends taps anywhere on the row to
 * the adapter's click listener along with that file.
 */
package com.seltalio.icairos.repository.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.icairos.R

import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.icairos.base.components.ItemsAdapter

class RepositoryViewHolder(
    itemView: View
) : ItemsAdapter.ItemViewHolder<HermesFile>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.icon)
    private val title: TextView = itemView.findViewById(R.id.title)

    override fun bind(value: HermesFile, position: Int, itemCount: Int) {
        title.text = value.name
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesFile
    ) {
        // The listener is set again on each bind, so a recycled row reports its current file; a
        // null listener makes taps do nothing.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, item) }
    }

}
