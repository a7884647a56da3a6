/*
 * Binds a form input to a read-only checkbox row. The box is ticked only when the first stored
 * value is exactly "true", the required marker is always hidden, and item clicks are never wired.
 */
package com.seltalio.iqn.forms.components

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class RequestCheckBoxViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val text: TextView = itemView.findViewById(R.id.text)
    private val check: CheckBox = itemView.findViewById(R.id.checkbox)
    private val isRequired: TextView = itemView.findViewById(R.id.required)

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {

        text.text = value.name
        text.tag = value
        // An empty error string clears the error, the same as null.
        text.error = if(value.error.isNullOrEmpty()) null else value.error
        isRequired.visibility = View.GONE
        check.isChecked = value.values?.get(0) == "true"
        check.isEnabled = false
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {}
}
