/*
 * Shows a form as a list row with its title and an unread marker, and passes row clicks to the
 * adapter's listener with the bound form.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class FormViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesForm>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val isRead: View = itemView.findViewById(R.id.read)


    override fun bind(value: HermesForm, position: Int, itemCount: Int) {
        title.text = value.title
        // The marker shows only for unread forms; INVISIBLE rather than GONE keeps its space, so
        // the title does not shift between read and unread rows.
        isRead.visibility = if(value.isRead)  View.INVISIBLE else View.VISIBLE
    }

     override fun setOnItemClickListener(listener: ItemsAdapter.OnItemClickListener?, item: HermesForm) {
        itemView.setOnClickListener {
            listener?.onItemClick(itemView, item)
        }
    }
}
