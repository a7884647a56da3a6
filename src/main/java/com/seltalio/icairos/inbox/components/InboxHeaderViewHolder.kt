package com.seltalio.icairos.inbox.components

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

import java.util.Locale

class InboxHeaderViewHolder(itemView: View) :
    ItemsAdapter.ItemViewHolder<ItemHeader<HermesMessage>>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.header)

    /**
     * Each holder keeps one nested adapter and reuses it across binds. showItems swaps in the
     * current header's items.
     */
    private val adapter: ItemsAdapter<HermesMessage> =
        ItemsAdapter(ViewHolderProvider(InboxViewHolder::class.java, R.layout.list_item_02))

    private var hasListener = false

    override fun bind(value: ItemHeader<HermesMessage>, position: Int, itemCount: Int) {
        // A null header throws here. Locale.ROOT keeps the uppercasing the same whatever the
        // device locale is.
        header.text = value.header!!.toUpperCase(Locale.ROOT)
        itemView.findViewById<RecyclerView>(R.id.items).apply {
            adapter = this@InboxHeaderViewHolder.adapter
            // Vertical scrolling is turned off so the inner list never scrolls by itself. The
            // outer list does the scrolling.
            layoutManager = object: LinearLayoutManager(itemView.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The holder is rebound on recycling; add the divider only once
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL))
            }
        }
        adapter.showItems(value.items)
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: ItemHeader<HermesMessage>
    ) {
        // The listener goes to the inner message rows. The header row itself gets no click
        // handler.
        // Handed on once: the holder is bound again on every reload and the adapter adds, not replaces.
        if (!hasListener) onItemClickListener?.let { adapter.addOnItemClickListener(it); hasListener = true }
    }
}
