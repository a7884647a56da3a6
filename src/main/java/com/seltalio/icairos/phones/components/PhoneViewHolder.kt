/*
 * Binds a Phone's title and number to two text views and sends row clicks to the adapter's
 * listener along with that phone.
 */
package com.seltalio.icairos.phones.components

import android.view.View
import android.widget.TextView
import androidx.work.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.phones.model.Phone

class PhoneViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Phone>(itemView) {

    private val title : TextView = itemView.findViewById(R.id.title)
    private val phone : TextView = itemView.findViewById(com.seltalio.icairos.R.id.phone)

    override fun bind(value: Phone, position: Int, itemCount: Int) {
        title.text = value.title
        phone.text = value.number
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Phone) {
        // The handler is set even when the listener is null, and a click then does nothing; the
        // item is captured when the handler is set.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
