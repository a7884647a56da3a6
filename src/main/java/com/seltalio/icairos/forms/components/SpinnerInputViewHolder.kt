/*
 * Shows a form input as a labelled dropdown of its values and writes the chosen entry straight
 * into the input's answer. Bind sets the title, with " *" and a visible required marker when the
 * input is required, and the error text. It then installs a new adapter, selection and listener,
 * which replace those of an earlier bind of this recycled row. The input object is also kept as
 * the title's tag.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class SpinnerInputViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val items: Spinner = itemView.findViewById(R.id.items)
    private val isRequired: TextView = itemView.findViewById(R.id.required)

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        title.text = value.name + if (value.required == true) " *" else ""
        title.tag = value
        // An empty error string clears the error indicator.
        title.error = if (value.error.isEmpty()) null else value.error
        isRequired.visibility = if (value.required == true) View.VISIBLE else View.GONE
        value.values.also { values ->
            if (values != null) {
                items.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_dropdown_item, values)
                // Bind keeps a stored answer that is in the list and selects it; otherwise it stores
                // the first entry, so a spinner never touched still submits a value.
                // An empty list leaves the answer as it was.
                if (values.isNotEmpty()) {
                    // Values [a, b, c] with answer "b" select index 1; an answer of "z" or null
                    // selects 0, so the answer becomes "a".
                    val selected = (0 until items.adapter.count).firstOrNull { items.adapter.getItem(it) == value.answer } ?: 0
                    value.answer = items.adapter.getItem(selected) as? String
                    items.setSelection(selected)
                }
                // Any later selection, by the user or by the spinner itself, overwrites the
                // answer; the as? cast gives null for an entry that isn't a String.
                items.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        value.answer = items.adapter.getItem(position) as? String
                    }
                }
            }
        }
    }

    /**
     * Clicks aren't handled here; the adapter's listener is ignored.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {}

}
