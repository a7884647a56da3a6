/*
 * Shows one HermesEvent as a list row. The views are looked up once when the holder is built. bind
 * fills the date, time, title and description and colors the row by read state.
 * setOnItemClickListener makes a tap on the row report the row view and its event.
 */
package com.seltalio.icairos.events.components

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

import java.util.Locale

class EventViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesEvent>(itemView) {
    private val weekDay: TextView = itemView.findViewById(R.id.weekDay)
    private val monthDay: TextView = itemView.findViewById(R.id.monthDay)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val message: TextView = itemView.findViewById(R.id.description)
    private val read: View = itemView.findViewById(R.id.read)
    private val dateContainer: View = itemView.findViewById(R.id.date_container)

    override fun bind(value: HermesEvent, position: Int, itemCount: Int) {
        // The date fields are set when startDate is non-null and cleared otherwise; title and
        // read state are always set.
        value.startDate?.let {
            // The formatted weekday is cut to its first three characters and uppercased in the
            // default locale, so a weekday formatted as "Tue" shows as "TUE".
            weekDay.text = TimeFormatter.formatDate(it, "EEE").substring(0, 3).uppercase(Locale.getDefault())
            monthDay.text = TimeFormatter.formatDate(it, "dd")
            hour.text = TimeFormatter.formatDate(it, "HH:mm")
        } ?: run {
            weekDay.text = ""
            monthDay.text = ""
            hour.text = ""
        }
        title.text = value.title
        message.text = value.description
        // The unread marker shows only for unread events; INVISIBLE keeps its space, so the row
        // layout does not shift between states.
        read.visibility = if (value.isRead) View.INVISIBLE else View.VISIBLE
        // The date block is gray for read events and the primary color for unread ones.
        dateContainer.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                if (value.isRead) android.R.color.darker_gray else R.color.colorPrimary
            )
        )
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesEvent
    ) {
        // Each call replaces the row's click handler, so a recycled view reports the event it was
        // last given. With a null listener a tap does nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
