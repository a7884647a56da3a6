/*
 * Shows a form input as an editable text field and writes every edit back into the input's answer.
 * Each bind detaches the previous watcher, loads the stored answer, and only then attaches a new
 * watcher tied to the bound input. The input object is also kept as the field's tag, and its
 * error, if any, is shown.
 */
package com.seltalio.icairos.forms.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class TextInputViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val text: EditText = itemView.findViewById(R.id.text)
    /**
     * Watcher from the latest bind.
     */
    private var textWatcher: TextWatcher? = null

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        title.text = value.name
        text.apply {
            hint = value.name + if (value.required == true) " *" else ""
            // The watcher of an earlier bind would write this input's answer into that input.
            textWatcher?.let { removeTextChangedListener(it) }
            // Because the new watcher is added only after this, it doesn't see this call;
            // otherwise a null answer would be rewritten as the empty string.
            setText(value.answer)
            tag = value
            error = if (value.error.isEmpty()) null else value.error
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Typing clears the error once the field has text; emptying it again does not
                    // bring the error back.
                    value.answer = s.toString()
                    if (!value.answer.isNullOrEmpty()) {
                        error = null
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }.also { addTextChangedListener(it) }
        }
    }

    /**
     * Clicks aren't handled; the adapter's listener is ignored.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {}
}
