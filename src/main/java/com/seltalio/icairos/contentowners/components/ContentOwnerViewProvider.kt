/*
 * Supplies a simple list row for a content owner, reusing the recycled view when one is passed in
 * and otherwise inflating a new one; only the owner's first name is shown, and the icon is always
 * hidden.
 */
package com.seltalio.icairos.contentowners.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider

class ContentOwnerViewProvider(private val context: Context) : ViewProvider<HermesContentOwner>() {

    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: HermesContentOwner): View {

        var view = convertView

        if (convertView == null) {
            // The row is inflated without a parent, so the parent's layout params are not applied
            // to it.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_12, null)
        }

        val title = view!!.findViewById<TextView>(R.id.title)
        val icon = view.findViewById<ImageView>(R.id.icon)

        title.text = item.name
        icon.visibility = View.GONE

        return view
    }
}
