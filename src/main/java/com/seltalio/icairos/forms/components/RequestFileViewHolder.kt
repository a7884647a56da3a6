/*
 * Shows a file request input as a row, with a placeholder text until the input has values, and
 * passes row clicks to the adapter's listener with the bound input.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class RequestFileViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        val values = value.values

        // With null or empty values the row reads as unfilled; once any value exists it shows the
        // input's name rather than the values themselves.
        if(values == null || values.isEmpty()) {
            title.setText(R.string.field_unfilled)
        } else {
            title.text = value.name
        }
    }

    override fun setOnItemClickListener(listener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        itemView.setOnClickListener {
            listener?.onItemClick(itemView, item)
        }
    }
}
