/*
 * Renders one group of watches as a heading, a range line with a colour swatch, and a nested list
 * of the group's watches. The group's header string is matched against MonitoringResult constant
 * names; a string that matches none falls back to the unknown label, the empty range text and a
 * light gray swatch. Each bind attaches this holder's single inner ItemsAdapter to the items
 * RecyclerView and hands it the group's items. Click listeners given to this holder are passed on
 * to that inner adapter, so clicks come from the watch rows, not from the heading.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Watch

class StatisticMonitoringHeaderViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<ItemHeader<Watch>>(itemView) {

    private val header: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val rangeValue: TextView = itemView.findViewById(R.id.range_value)
    private val rangeColor: View = itemView.findViewById(R.id.range_color)
    /**
     * Created once per holder and reused on every bind; it inflates list_item_26 rows and binds
     * them with StatisticMonitoringWatchViewHolder.
     */
    private val adapter = ItemsAdapter<Watch>(ViewHolderProvider(StatisticMonitoringWatchViewHolder::class.java, R.layout.list_item_26))

    override fun bind(value: ItemHeader<Watch>, position: Int, itemCount: Int) {
        header.setText(getHeaderValue(value.header))
        setRangeValues(value.header)

        val recycler: RecyclerView = itemView.findViewById(R.id.items)
        recycler.adapter = adapter
        // Vertical scrolling is turned off, so the nested list lays its rows out in one vertical
        // run inside this item and does not scroll on its own.
        recycler.layoutManager = object : LinearLayoutManager(itemView.context) {
            override fun canScrollVertically(): Boolean = false
        }

        // Called after the adapter and layout manager are set, so the new items are shown in the
        // list that was just set up.
        adapter.showItems(value.items)
    }

    @StringRes
    private fun getHeaderValue(range: String): Int {
        // The match is exact and case-sensitive against the enum names: "LOW" gives R.string.low,
        // while "low" or an empty string falls through to R.string.unknown.
        return when(range) {
            MonitoringResult.PERFECT.name -> R.string.perfect
            MonitoringResult.EXCELLENT.name -> R.string.excelent
            MonitoringResult.VERY_GOOD.name -> R.string.very_good
            MonitoringResult.CORRECT.name -> R.string.correct
            MonitoringResult.LOW.name -> R.string.low
            MonitoringResult.VERY_LOW.name -> R.string.very_low
            MonitoringResult.DEFICIENT.name -> R.string.deficient
            MonitoringResult.INCORRECT.name -> R.string.incorrect
            else -> R.string.unknown
        }
    }

    private fun setRangeValues(range: String) {
        // Each result gives a pair of range text and swatch colour. PERFECT through CORRECT map to
        // green, LOW maps to yellow, and VERY_LOW, DEFICIENT and INCORRECT map to red. For
        // example, "VERY_LOW" gives very_low_monitoring_range with red.
        val (value, color) = when(range) {
            MonitoringResult.PERFECT.name -> R.string.perfect_monitoring_range to R.color.green
            MonitoringResult.EXCELLENT.name -> R.string.excellent_monitoring_range to R.color.green
            MonitoringResult.VERY_GOOD.name -> R.string.very_good_monitoring_range to R.color.green
            MonitoringResult.CORRECT.name -> R.string.correct_monitoring_range to R.color.green
            MonitoringResult.LOW.name -> R.string.low_monitoring_range to R.color.yellow
            MonitoringResult.VERY_LOW.name -> R.string.very_low_monitoring_range to R.color.red
            MonitoringResult.DEFICIENT.name -> R.string.deficient_monitoring_range to R.color.red
            MonitoringResult.INCORRECT.name -> R.string.incorrect_monitoring_range to R.color.red
            else -> R.string.empty to R.color.lightGray
        }
        rangeValue.setText(value)
        // setBackgroundColor takes a colour int, not a resource id, so the id is first resolved
        // against the item's context.
        rangeColor.setBackgroundColor(ContextCompat.getColor(itemView.context, color))
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: ItemHeader<Watch>) {
        // A null listener leaves the inner adapter unchanged, and the item argument is not used.
        // Each call with a non-null listener adds it to the adapter through
        // addOnItemClickListener.
        onItemClickListener?.let { adapter.addOnItemClickListener(it) }
    }
}
