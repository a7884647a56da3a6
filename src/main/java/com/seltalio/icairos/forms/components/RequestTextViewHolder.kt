/*
 * Shows a form input read-only as its name and its answer, and forwards a tap on the whole row to
 * the adapter's listener.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class RequestTextViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.subtitle)
    private val isRead: View = itemView.findViewById(R.id.read)

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        title.text = value.name
        // Values win over the answer: values [a, b] show "a, b", joinToString's default separator,
        // even if an answer is set; with neither, a fixed unfilled string shows.
        description.apply {
            if (!value.values.isNullOrEmpty()) text = value.values?.joinToString()
            else if (!value.answer.isNullOrEmpty()) text = value.answer
            else setText(R.string.field_unfilled)
        }
        // The read marker is hidden on every bind.
        isRead.visibility = View.GONE
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        // With a null listener the tap does nothing.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, item) }
    }
}
