/*
 * Shows one entry of an hour list whose text and color both come from the pair; rows ignore clicks
 * because the click hook is empty.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class HourViewProvider(itemView: View) : ItemsAdapter.ItemViewHolder<Pair<Int, String>>(itemView) {

    private val valueText: TextView = itemView.findViewById(R.id.value)

    override fun bind(value: Pair<Int, String>, position: Int, itemCount: Int) {
        valueText.text = value.second
        // value.first is resolved through ContextCompat.getColor, so it must be a color resource
        // id rather than an ARGB value.
        valueText.setTextColor(ContextCompat.getColor(itemView.context, value.first))
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Pair<Int, String>) { }
}
