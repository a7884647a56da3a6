/*
 * Turns a map of filter keys to raw string values into the list of work order criteria to apply.
 * Each recognized key builds one criterion, and that criterion parses its own value. Keys that the
 * when does not list are skipped silently.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

object WorkOrderCriteriaFactory {

    const val ASSIGNED: String = "assigned"
    const val SCHEDULED: String = "scheduled"
    const val TEXT: String = "text"
    const val TYPE: String = "type"
    const val DATES: String = "dates"
    const val STATE: String = "state"
    const val CUSTOMER: String = "customer"
    const val LOCATION: String = "location"

    const val WORKER: String = "worker"

    fun createFrom(filters: Map<String, String>): List<Criteria<WorkOrder>> {
        val result = ArrayList<Criteria<WorkOrder>>()

        // Map keys are unique, so each filter yields at most one criterion. List order follows the
        // map's iteration order, and an empty map gives an empty list.
        filters.forEach { (k, v) ->
            when (k) {
                ASSIGNED -> result.add(WorkOrderAssignedCriteria(v))
                SCHEDULED -> result.add(WorkOrderScheduledCriteria(v))
                TEXT -> result.add(WorkOrderTextCriteria(v))
                TYPE -> result.add(WorkOrderTypeCriteria(v))
                DATES -> result.add(WorkOrderDateCriteria(v))
                STATE -> result.add(WorkOrderStateCriteria(v))
                CUSTOMER -> result.add(WorkOrderCustomerCriteria(v))
                LOCATION -> result.add(WorkOrderLocationCriteria(v))
            }
        }

        return result
    }

}
