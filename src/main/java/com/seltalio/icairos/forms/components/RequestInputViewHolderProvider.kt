/*
 * Chooses a row layout and view holder for each form input by its type. The type's ordinal serves
 * as the adapter's view type, and getViewHolder maps it back: image, file and checkbox inputs get
 * their own holders, and every other type gets the read-only text holder.
 */
package com.seltalio.icairos.forms.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.iqn.forms.components.RequestCheckBoxViewHolder

class RequestInputViewHolderProvider : ViewHolderProvider<HermesFormInput>() {

    /**
     * A null type gives 0, which lands on whichever InputType has ordinal 0, or on the text holder
     * if that constant is none of the three matched below.
     */
    override fun getItemViewType(position: Int, item: HermesFormInput): Int = item.type?.ordinal ?: 0

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ItemsAdapter.ItemViewHolder<HermesFormInput> {

        when (viewType) {
            InputType.IMAGE.ordinal -> return RequestImageViewHolder(inflateView(parent, R.layout.element_input_image))
            InputType.FILE.ordinal -> return RequestFileViewHolder(inflateView(parent, R.layout.list_item_12))
            InputType.CHECKBOX.ordinal -> return RequestCheckBoxViewHolder(inflateView(parent, R.layout.element_input_checkbox))
            else -> return RequestTextViewHolder(inflateView(parent, R.layout.list_item_05))
        }
    }

    private fun inflateView(parent: ViewGroup, layout: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        // Passing parent lets the layout's root resolve its layout params; false leaves attaching
        // the row to the adapter.
        return inflater.inflate(layout, parent, false)
    }
}
