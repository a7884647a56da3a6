/*
 * Binds one Monitoring result to a row that shows its difference in seconds, a rating word and the
 * end date. The same difference feeds two separate scales: getResultState picks one of eight
 * string ratings from bands that double in width, and getResultColor picks green, yellow or red
 * from coarser bands. Clicks are forwarded with the bound item.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.watch.domain.model.Monitoring
import java.util.Date

class MonitoringViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Monitoring>(itemView) {

    private val result: TextView = itemView.findViewById(R.id.value)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)

    override fun bind(value: Monitoring, position: Int, itemCount: Int) {
        result.text = "${value.difference} s"
        result.setTextColor(ContextCompat.getColor(itemView.context, getResultColor(value.difference)))
        subtitle.text = getResultState(value.difference)
        // Date reads endDate as epoch milliseconds, and the pattern prints it day first.
        title.text = TimeFormatter.formatDate(Date(value.endDate), "dd-MM-yyyy")
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: Monitoring
    ) {
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }

    private fun getResultState(value: Long): String {
        // Bands are tested in order and each one contains the one before, so the first match is
        // the narrowest; for example -5 misses -4..4 and lands in -8..8, and anything beyond ±128
        // falls to else.
        val state = when(value) {
            in -2..2 -> R.string.perfect
            in -4..4 -> R.string.excelent
            in -8..8 -> R.string.very_good
            in -16..16 -> R.string.correct
            in -32..32 -> R.string.low
            in -64..64 -> R.string.very_low
            in -128..128 -> R.string.deficient
            else -> R.string.incorrect
        }
        return itemView.context.getString(state)
    }

    /**
     * These bands line up with the rating bands: up to 8 s either way is green, up to 32 s is
     * yellow, and anything beyond that is red.
     */
    private fun getResultColor(value: Long) =
        when(value) {
            in -8..8 -> R.color.green
            in -32..32 -> R.color.yellow
            else -> R.color.red
        }

}
