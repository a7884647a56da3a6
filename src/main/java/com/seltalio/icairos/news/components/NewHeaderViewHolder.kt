package com.seltalio.icairos.news.components

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

/**
 * Shows a header followed by its news items in a nested list of list_item_01 rows.
 */
class NewHeaderViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<ItemHeader<HermesNew>>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.header)
    private val adapter = ItemsAdapter<HermesNew>(ViewHolderProvider(NewsViewHolder::class.java, R.layout.list_item_01))

    private var hasListener = false

    override fun bind(value: ItemHeader<HermesNew>, position: Int, itemCount: Int) {
        header.text = value.header
        itemView.findViewById<RecyclerView>(R.id.items).apply {
            adapter = this@NewHeaderViewHolder.adapter
            // Vertical scrolling is turned off so the nested list lays out every item and the
            // outer list does the scrolling.
            layoutManager = object : LinearLayoutManager(itemView.context) {
                override fun canScrollVertically(): Boolean = false
            }
        }
        adapter.showItems(value.items)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: ItemHeader<HermesNew>) {
        // The listener goes to the nested adapter, so clicks report single news rows, not the
        // header.
        // Handed on once: the holder is bound again on every reload and the adapter adds, not replaces.
        if (!hasListener) onItemClickListener?.let { adapter.addOnItemClickListener(it); hasListener = true }
    }
}
