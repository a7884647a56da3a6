/*
 * Binds a HermesCenter row for a list adapter and shows only its name. The read indicator is
 * hidden on every bind, and rows ignore clicks because the listener hook is left empty.
 */
package com.seltalio.icairos.entities.components

import android.view.View
import android.widget.TextView

import com.seltalio.icairos.R

import com.seltalio.hermes.clean.entities.domain.model.HermesCenter
import com.seltalio.icairos.base.components.ItemsAdapter

class CenterViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesCenter>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val read: View = itemView.findViewById(R.id.read)

    override fun bind(value: HermesCenter, position: Int, itemCount: Int) {
        title.text = value.name
        read.visibility = View.GONE
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesCenter) {}
}
