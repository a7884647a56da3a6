package com.seltalio.icairos.appointments.components

import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import android.view.View

class AppointmentHeaderViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<ItemHeader<HermesAppointment>>(itemView) {
    private val header: TextView = itemView.findViewById(R.id.header)
    /**
     * One inner adapter per holder, reused whenever the holder is rebound to another header; both
     * binding and click wiring go through it.
     */
    private val adapter: ItemsAdapter<HermesAppointment> = ItemsAdapter(
            ViewHolderProvider(AppointmentViewHolder::class.java, R.layout.list_item_02)
    )

    private var hasListener = false

    override fun bind(value: ItemHeader<HermesAppointment>, position: Int, itemCount: Int) {
        header.text = value.header
        itemView.findViewById<RecyclerView>(R.id.items).apply {
            adapter = this@AppointmentHeaderViewHolder.adapter
            // Nested list: scrolling is left to the outer list
            layoutManager = object : LinearLayoutManager(itemView.context) {
                override fun canScrollVertically() = false
            }
            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL))
        }
        // Feeds this header's appointments into the shared inner adapter once it is attached
        // above.
        adapter.showItems(value.items)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: ItemHeader<HermesAppointment>) {
        // Item clicks come from the inner rows; the header row itself gets no click listener.
        // Handed on once: the holder is bound again on every reload and the adapter adds, not replaces.
        if (!hasListener) onItemClickListener?.let { adapter.addOnItemClickListener(it); hasListener = true }
    }
}
