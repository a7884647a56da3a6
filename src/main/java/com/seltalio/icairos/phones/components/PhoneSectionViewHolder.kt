/*
 * Binds one PhoneSection as a header plus a nested list of its phones. Each holder owns one
 * ItemsAdapter of PhoneViewHolder rows, which it attaches to the "items" RecyclerView and refills
 * on every bind. Clicks on the section are forwarded to the inner adapter, so they reach
 * individual phone rows.
 */
package com.seltalio.icairos.phones.components

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.phones.model.Phone
import com.seltalio.icairos.phones.model.PhoneSection

class PhoneSectionViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<PhoneSection>(itemView) {

    private val header : TextView = itemView.findViewById(R.id.header)

    /**
     * Created once per holder and reused each time the holder is bound to another section.
     */
    private val adapter = ItemsAdapter<Phone>(ViewHolderProvider(PhoneViewHolder::class.java, R.layout.list_item_10))

    override fun bind(value: PhoneSection, position: Int, itemCount: Int) {
        with(header) {
            text = value.title
            setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
            isAllCaps = true
            background = null
        }

        with(itemView.findViewById<RecyclerView>(R.id.items)){
            adapter = this@PhoneSectionViewHolder.adapter
            // Vertical scrolling is turned off so the nested list doesn't scroll on its own, and a
            // new layout manager is set on every bind.
            layoutManager = object : LinearLayoutManager(itemView.context){
                override fun canScrollVertically() = false
            }
            // A recycled holder keeps its RecyclerView, so without this check every rebind would
            // add another divider.
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL))
            }
        }

        adapter.showItems(value.phones)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: PhoneSection) {
        // A null listener is ignored, and the section row itself gets no click handler.
        onItemClickListener?.let { adapter.addOnItemClickListener(it) }
    }
}
