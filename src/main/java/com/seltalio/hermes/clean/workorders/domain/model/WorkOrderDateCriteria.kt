/*
 * Keeps work orders whose date falls in an inclusive day range, given as "start|end" epoch
 * milliseconds. Both bounds and the order date are cut to local midnight before comparing.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import java.util.Date

class WorkOrderDateCriteria(
    private val dates: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        return try {
            val parts = dates.split("|")

            val startDate = parts.getOrNull(0)
            val endDate = parts.getOrNull(1)

            val start: Date? = when {
                startDate != null && startDate.isNotEmpty() ->
                    Date(startDate.toLong()).atStartOfDay()
                else -> null
            }

            val end: Date? = when {
                endDate != null && endDate.isNotEmpty() ->
                    Date(endDate.toLong()).atStartOfDay()
                else -> null
            }

            // A missing bound is open, because a null start gives -1 and a null end gives 1. For
            // example, "|1700000000000" keeps every day up to and including the end day. An
            // undated order, or a non-numeric part that throws, yields false.
            item.date.atStartOfDay()?.let {
                (start == it || end == it)
                        || ((start?.compareTo(it) ?: -1) < 0 && (end?.compareTo(it) ?: 1) > 0)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

}
