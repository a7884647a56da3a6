/*
 * Fills one list row with a content owner: the title joins first and last name with a space, the
 * subtitle shows the phone number as text, and a row tap is passed to the adapter's listener along
 * with the bound item.
 */
package com.seltalio.icairos.contentowners.components

import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class ContentOwnerHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesContentOwner>(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)

    override fun bind(value: HermesContentOwner, position: Int, itemCount: Int) {
        title.text = "${value.name} ${value.lastName}"
        subtitle.text = value.phoneNumber.toString()
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesContentOwner) {
        // With a null listener the click handler is still set, but a tap does nothing.
        itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
