/*
 * Matches work orders whose type contains the filter text, ignoring case and accents; an empty
 * filter matches nothing.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderTypeCriteria(
    private val type: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        if (type.isEmpty())
            return false

        return normalizeText(item.type).contains(normalizeText(type), true)
    }

}
