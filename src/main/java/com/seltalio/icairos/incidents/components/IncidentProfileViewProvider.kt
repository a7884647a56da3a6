/*
 * Builds or reuses a list row for an incident profile, showing its name and, when present, its
 * icon loaded through Glide.
 */
package com.seltalio.icairos.incidents.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider
import com.melbebex.afrodita.GlideApp

class IncidentProfileViewProvider(private val context: Context) : ViewProvider<HermesIncidentProfile>() {

    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: HermesIncidentProfile): View {
        // A recycled convertView is reused as is; otherwise list_item_12 is inflated with no
        // parent, so the parent's layout params are not applied to the new row.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_12, null)
        val title = view.findViewById<TextView>(R.id.title)
        val icon = view.findViewById<ImageView>(R.id.icon)

        // A null name clears the title, so a reused view does not keep the previous text.
        title.text = item.name ?: ""

        // INVISIBLE keeps the icon's space so rows line up; VISIBLE is set again because a reused
        // view may have been hidden earlier.
        if(item.icon.isNullOrEmpty()){
            icon.visibility = View.INVISIBLE
        }else{
            icon.visibility = View.VISIBLE
            GlideApp.with(view).load(item.icon).into(icon);
        }

        return view
    }
}
