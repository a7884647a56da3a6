/*
 * Builds spinner rows for receivers by inflating or reusing a list item layout, setting the
 * receiver's name as its title and hiding its icon.
 */
package com.seltalio.icairos.forms.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider

class ReceiversViewProvider(private val context: Context): ViewProvider<HermesFormReceiver>() {

    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: HermesFormReceiver): View {
        var convertView = convertView

        // A new row is inflated only when there is no view to reuse; a reused view is just
        // rebound.
        if(convertView == null || convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_12, null)
        }

        val title = convertView!!.findViewById<TextView>(R.id.title)
        val icon = convertView.findViewById<ImageView>(R.id.icon)

        title.text = item.name
        // The icon is hidden on every row.
        icon.visibility = View.GONE

        return convertView
    }
}
