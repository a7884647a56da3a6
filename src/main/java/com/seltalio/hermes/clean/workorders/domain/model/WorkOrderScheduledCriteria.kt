/*
 * Filters work orders by whether they have a date, reading flags as substrings of a free-form
 * value string.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderScheduledCriteria(
    private val values: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        return try {
            // "unscheduled" does not contain "_scheduled", so the two checks are independent. A
            // value with both flags matches every order, and one with neither matches none.
            val scheduled = values.contains("_scheduled")
            val unscheduled = values.contains("unscheduled")

            if (scheduled && unscheduled) {
                return true
            } else {
                if (scheduled) {
                    return item.date != null
                } else if (unscheduled) {
                    return item.date == null
                }

                return false
            }
        } catch (e: Exception) {
            false
        }
    }

}
