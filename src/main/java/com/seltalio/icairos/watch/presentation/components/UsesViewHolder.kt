package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter
import java.util.Date
import java.util.TimeZone
import java.util.Locale

class UsesViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Long>(itemView) {

    private val day: TextView = itemView.findViewById(R.id.day)
    private val month: TextView = itemView.findViewById(R.id.month)
    private val year: TextView = itemView.findViewById(R.id.year)

    override fun bind(value: Long, position: Int, itemCount: Int) {
        // The value is in epoch seconds (UTC midnight of the day) and Date takes milliseconds; the
        // zone's offset is taken off so the local formatter shows that same day.
        val date = Date(value * 1000 - TimeZone.getDefault().getOffset(value * 1000)) //Seconds to Millis
        day.text = TimeFormatter.formatDate(date, "dd")
        // Locale.ROOT keeps the upper-casing the same on every device.
        month.text = TimeFormatter.formatDate(date, "MMMM").toUpperCase(Locale.ROOT)
        year.text = TimeFormatter.formatDate(date, "yyyy")
    }

    /**
     * Dates in this list take no clicks.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Long) {}
}
