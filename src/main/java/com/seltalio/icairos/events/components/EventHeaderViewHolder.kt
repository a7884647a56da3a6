package com.seltalio.icairos.events.components

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

/**
 * Row with a header text above a nested list of that group's events, using one inner adapter per
 * holder.
 */
class EventHeaderViewHolder(itemView: View) :
    ItemsAdapter.ItemViewHolder<ItemHeader<HermesEvent>>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.header)
    private val adapter = ItemsAdapter<HermesEvent>(
        ViewHolderProvider(
            EventViewHolder::class.java,
            R.layout.list_item_02
        )
    )

    private var hasListener = false

    override fun bind(value: ItemHeader<HermesEvent>, position: Int, itemCount: Int) {
        header.text = value.header
        val items: RecyclerView = itemView.findViewById(R.id.items)
        items.adapter = adapter
        val context = itemView.context
        // Vertical scrolling is turned off for the nested list, so it does not scroll inside its
        // row.
        items.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        if (items.itemDecorationCount == 0) items.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        adapter.showItems(value.items)
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: ItemHeader<HermesEvent>
    ) {
        // The listener goes to the inner adapter, so clicks are handled per event row; the header
        // item itself is not passed on.
        // Handed on once: the holder is bound again on every reload and the adapter adds, not replaces.
        if (!hasListener) onItemClickListener?.let { adapter.addOnItemClickListener(it); hasListener = true }
    }
}
