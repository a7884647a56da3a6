package com.seltalio.icairos.forms.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

class FormInputViewHolderProvider: ViewHolderProvider<HermesFormInput>() {

    /**
     * The view type is the InputType ordinal. A null type maps to 0, the ordinal of the first
     * InputType constant.
     */
    override fun getItemViewType(position: Int, item: HermesFormInput): Int = item.type?.ordinal ?: 0

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ItemsAdapter.ItemViewHolder<HermesFormInput> {
        // A signature (FIRMA) is typed like a text. DATE, TIME and any type not listed fall through to the date holder, which builds a
        // picker only for DATE and TIME. Both sides use ordinal, so reordering InputType keeps
        // them matched.
        return when (viewType) {
            InputType.TEXT.ordinal, InputType.FIRMA.ordinal -> TextInputViewHolder(inflateView(parent, R.layout.element_input_text))
            InputType.COMBO.ordinal -> SpinnerInputViewHolder(inflateView(parent, R.layout.element_input_spinner))
            InputType.IMAGE.ordinal -> ImageInputViewHolder(inflateView(parent, R.layout.element_input_images))
            InputType.CHECKBOX.ordinal -> CheckBoxInputViewHolder(inflateView(parent, R.layout.element_input_checkbox))
            InputType.FILE.ordinal -> FileInputViewHolder(inflateView(parent, R.layout.element_input_file))
            else -> DateInputViewHolder(inflateView(parent, R.layout.element_input_date))
        }
    }

    private fun inflateView(parent: ViewGroup, layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
