package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderLocationCriteria(
    private val location: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        // An empty filter rejects every order; only the address is compared.
        if (location.isEmpty())
            return false

        return normalizeText(item.location.address).contains(normalizeText(location), true)
    }

}
