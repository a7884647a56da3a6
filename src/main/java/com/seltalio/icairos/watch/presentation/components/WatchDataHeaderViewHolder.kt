/*
 * Shows a collapsible section of label/value pairs: a header row with a title and an icon, above a
 * nested RecyclerView. The nested list uses one adapter per holder, built with WatchDataViewHolder
 * rows. Binding sets the title and passes the section's items to that adapter. The click listener
 * shows or hides the nested list and sets the icon to match.
 */
package com.seltalio.icairos.watch.presentation.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

class WatchDataHeaderViewHolder(itemView: View) :
        ItemsAdapter.ItemViewHolder<ItemHeader<Pair<String, String>>>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.title)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val items: RecyclerView = itemView.findViewById(com.seltalio.icairos.R.id.items)

    /**
     * The adapter is created once and kept across binds, so a recycled header reuses it and bind
     * only passes the new section's items to showItems.
     */
    private val adapter: ItemsAdapter<Pair<String, String>> =
        ItemsAdapter<Pair<String, String>>(ViewHolderProvider(
                WatchDataViewHolder::class.java,
                com.seltalio.icairos.R.layout.element_input_date_02))

    override fun bind(value: ItemHeader<Pair<String, String>>, position: Int, itemCount: Int) {
        header.text = value.header
        // The nested list gets this holder's adapter and a layout manager every time a header is
        // bound, and a divider only the first time.
        items.adapter = adapter
        // Vertical scrolling is turned off so the nested list never scrolls on its own inside the
        // outer list.
        items.layoutManager = object : LinearLayoutManager(itemView.context) {
            override fun canScrollVertically(): Boolean = false
        }
        if (items.itemDecorationCount == 0) {
            items.addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL))
        }

        adapter.showItems(value.items)
    }

    override fun setOnItemClickListener(
            onItemClickListener: ItemsAdapter.OnItemClickListener?,
            item: ItemHeader<Pair<String, String>>
    ) {
        // Each tap switches the nested list between VISIBLE and GONE, and INVISIBLE also becomes
        // VISIBLE. It then updates the icon and reports the nested RecyclerView, not the header
        // item, as the second argument.
        itemView.setOnClickListener {
            items.visibility = when (items.visibility) {
                View.VISIBLE -> View.GONE
                else -> View.VISIBLE
            }

            setHeaderIcon(items.visibility == View.GONE)

            onItemClickListener?.onItemClick(itemView, items)
        }
    }

    /**
     * An expanded list gets ic_contract and a collapsed one ic_expand. The drawable is then tinted
     * white with SRC_ATOP, which keeps its shape and replaces its colors.
     */
    private fun setHeaderIcon(isCollapsed: Boolean) {
        when {
            !isCollapsed -> icon.setImageResource(com.seltalio.icairos.R.drawable.ic_contract)
            isCollapsed -> icon.setImageResource(com.seltalio.icairos.R.drawable.ic_expand)
        }

        icon.drawable.setColorFilter(ContextCompat.getColor(icon.context, com.seltalio.icairos.R.color.white),
                PorterDuff.Mode.SRC_ATOP)
    }
}
