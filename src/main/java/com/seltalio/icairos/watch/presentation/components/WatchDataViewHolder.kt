/*
 * Shows one label/value pair in the nested list of WatchDataHeaderViewHolder. The first value is
 * the label and the second is the text aligned to the end. Taps do nothing because no listener is
 * set.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class WatchDataViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Pair<String, String>>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val text: TextView = itemView.findViewById(R.id.text)

    override fun bind(value: Pair<String, String>, position: Int, itemCount: Int) {
        title.text = value.first
        text.text = value.second
        text.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?,
                                        item: Pair<String, String>) {
    }

}
