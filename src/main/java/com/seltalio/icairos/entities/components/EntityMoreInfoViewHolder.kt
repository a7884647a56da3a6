/*
 * Renders a HermesEntityData entry as a collapsible row. The title is always shown and the HTML
 * text loads into a WebView. Tapping the row toggles that WebView, and the icon swaps between the
 * expand and contract drawables to match.
 */
package com.seltalio.icairos.entities.components

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.icairos.R

import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.icairos.base.components.ItemsAdapter

class EntityMoreInfoViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesEntityData>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val content: WebView = itemView.findViewById(R.id.content)

    override fun bind(value: HermesEntityData, position: Int, itemCount: Int) {
        title.text = value.title
        content.loadData(value.text, "text/html; charset=utf-8", "UTF-8")
        // Each bind starts collapsed, so a recycled row does not keep the previous item's expanded
        // state.
        content.visibility = View.GONE
        icon.setImageResource(getIconDrawable(content.visibility))
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesEntityData) {
        itemView.setOnClickListener {
            // Toggle the expanded content
            content.visibility = if (content.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            icon.setImageResource(getIconDrawable(content.visibility))
        }
    }

    /**
     * Maps a visibility to its icon: VISIBLE gives the contract drawable, and GONE or INVISIBLE
     * gives expand.
     */
    private fun getIconDrawable(visibility: Int) =
        if (visibility == View.VISIBLE) R.drawable.ic_contract
        else R.drawable.ic_expand

}
