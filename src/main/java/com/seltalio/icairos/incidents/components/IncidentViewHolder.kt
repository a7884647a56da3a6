/*
 * Binds one incident to a list row: a title built from the reported label plus the incident date,
 * and a state icon with a coloured state label. Clicks on the row go to the adapter's listener,
 * together with the bound incident.
 */
package com.seltalio.icairos.incidents.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class IncidentViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesIncident>(itemView) {

    /**
     * The views are looked up once when the holder is built, then reused on every bind.
     */
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val stateTitle = itemView.findViewById<TextView>(R.id.state_title)
    private val state = itemView.findViewById<ImageView>(R.id.state)

    override fun bind(value: HermesIncident, position: Int, itemCount: Int) {
        value.date?.let{
            // The date is appended directly after the label as day-month-year. A null date shows
            // the label alone.
            title.text = itemView.context.resources.getString(R.string.reported_incidence) + TimeFormatter.formatDate(it,"dd-MM-yyyy")
        } ?: run {
            title.text = itemView.context.resources.getString(R.string.reported_incidence)
        }

        // ACCEPTED shows the resolved label in green and CANCELED shows the canceled label in red.
        // Any other value falls through to the review icon and the yellow in-review label. Each
        // branch sets the icon, the text and the colour, so no value from a recycled row carries
        // over.
        when(value.state){
            HermesIncidentState.ACCEPTED -> {
                state.setImageResource(R.drawable.ic_approbed)
                stateTitle.text = itemView.context.resources.getString(R.string.resolved)
                stateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.green))
            }
            HermesIncidentState.CANCELED -> {
                state.setImageResource(R.drawable.ic_canceled)
                stateTitle.text = itemView.context.resources.getString(R.string.canceled)
                stateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
            }
            else -> {
                state.setImageResource(R.drawable.ic_review)
                stateTitle.text = itemView.context.resources.getString(R.string.in_review)
                stateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.yellow))
            }
        }
    }

    /**
     * Each call replaces the row's previous listener with one that captures this item. The
     * listener is read through a safe call, so with a null listener a tap does nothing.
     */
    override fun setOnItemClickListener(listener: ItemsAdapter.OnItemClickListener?, item: HermesIncident) {
        itemView.setOnClickListener {
            listener?.onItemClick(itemView, item)
        }
    }
}
