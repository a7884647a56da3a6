/*
 * Filters work orders by assignment using substring tests on the values string. A token ending in
 * "_assigned" keeps orders with a worker, "unassigned" keeps orders without one, and both together
 * keep every order.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

// value
// unassigned
// own_assigned
// firm_assigned

class WorkOrderAssignedCriteria(private val values: String): Criteria<WorkOrder> {
    override fun matches(item: WorkOrder): Boolean {
        try {
            // "unassigned" has no underscore, so it does not trigger this test.
            val hasOwnAssignedFirm = values.contains("_assigned")
            val hasUnassignedAssignedFirm = values.contains("unassigned")

            if (hasOwnAssignedFirm && hasUnassignedAssignedFirm)
                return true

            if (hasOwnAssignedFirm)
                return item.worker != Worker.EMPTY

            if (hasUnassignedAssignedFirm)
                return item.worker == Worker.EMPTY

            // A values string that contains neither token matches no order.
            return false
        } catch (e: Exception) {
            return false
        }
    }

}
