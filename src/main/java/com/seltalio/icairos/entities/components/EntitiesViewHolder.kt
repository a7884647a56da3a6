/*
 * Binds a HermesEntity row to a title and a read indicator that is shown on every bind, and passes
 * row taps with the bound entity to the adapter's click listener.
 */
package com.seltalio.icairos.entities.components

import android.view.View
import android.widget.TextView

import com.seltalio.icairos.R

import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.icairos.base.components.ItemsAdapter

class EntitiesViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesEntity>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val read: View = itemView.findViewById(R.id.read)

    override fun bind(value: HermesEntity, position: Int, itemCount: Int) {
        title.text = value.name
        read.visibility = View.VISIBLE
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesEntity) {
        // A null listener makes the tap do nothing rather than fail.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, item) }
    }
}
