/*
 * Matches work orders whose customer name contains the filter text, ignoring case and accents; an
 * empty filter matches nothing.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderCustomerCriteria(
    private val customer: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        if (customer.isEmpty())
            return false

        return normalizeText(item.customer.name).contains(normalizeText(customer), true)
    }

}
