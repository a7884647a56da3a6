/*
 * Shows one yes/no form input as a labelled checkbox and writes its state back into the bound
 * input as the string "true" or "false". Each bind re-points the change listener at the new item.
 * A required marker and any error text come from the input itself.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.work.R
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.base.components.ItemsAdapter

class CheckBoxInputViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val text: TextView = itemView.findViewById(R.id.text)
    private val check: CheckBox = itemView.findViewById(com.melbebex.argo.R.id.checkbox)
    private val isRequired: TextView = itemView.findViewById(com.seltalio.icairos.R.id.required)

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        text.text = value.name
        text.tag = value
        // An empty error string clears the error instead of showing a blank one.
        text.error = value.error.takeIf { it.isNotEmpty() }
        isRequired.visibility = if (value.required == true) View.VISIBLE else View.GONE

        // The listener is detached first so that setting isChecked for a recycled row does not
        // fire the previous item's listener and overwrite that item's answer.
        check.setOnCheckedChangeListener(null)
        // Only the exact string "true" checks the box, so a null answer or "false" leaves it
        // unchecked.
        check.isChecked = value.answer == "true"

        check.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                value.answer = isChecked.toString()
                if (isChecked) {
                    // Only a checked box clears the error, and unchecking later does not restore
                    // it.
                    text.error = null
                }
            }
        })
    }

    /**
     * The row ignores the adapter's click listener, because toggling the checkbox is the only
     * interaction.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        // Do Nothing
    }
}
