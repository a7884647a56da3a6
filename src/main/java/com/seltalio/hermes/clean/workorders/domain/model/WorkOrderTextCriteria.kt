/*
 * Free-text search over a work order. The query matches when, after accents are stripped, it
 * appears case-insensitively in the description or in any text field of the location, customer,
 * state or tasks. Checks run in that order and stop at the first hit, and each nested object has
 * its own private helper.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderTextCriteria(
    private val text: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        // Search text
        if (text.isEmpty())
            // Unlike the other criteria, an empty query keeps every order.
            return true

        // The query is normalized once here, so the helpers receive it ready to compare and only
        // normalize the field side.
        val textNoAccents = normalizeText(text)

        // Description
        if (normalizeText(item.description).contains(textNoAccents, true))
            return true

        // Location
        if (workOrderLocationContainsText(item.location, textNoAccents))
            return true

        // Customer
        if (workOrderCustomerContainsText(item.customer, textNoAccents))
            return true

        // State
        if (workOrderStateContainsText(item.state, textNoAccents))
            return true

        // Tasks
        if (workOrderTasksContainsText(item.tasks, textNoAccents))
            return true

        return false
    }

    /**
     * A hit in any one of the six location fields is enough, and later fields are not checked.
     */
    private fun workOrderLocationContainsText(location: Location, text: String): Boolean {
        if (normalizeText(location.name).contains(text, true))
            return true

        if (normalizeText(location.address).contains(text, true))
            return true

        if (normalizeText(location.locality).contains(text, true))
            return true

        if (normalizeText(location.province).contains(text, true))
            return true

        if (normalizeText(location.region).contains(text, true))
            return true

        if (normalizeText(location.country).contains(text, true))
            return true

        return false
    }

    private fun workOrderCustomerContainsText(customer: Customer, text: String): Boolean {
        if (normalizeText(customer.name).contains(text, true))
            return true

        if (normalizeText(customer.email).contains(text, true))
            return true

        return false
    }

    /**
     * Both the display name and the key are searched, so a query can match a state by either.
     */
    private fun workOrderStateContainsText(state: OrderState, text: String): Boolean {
        if (normalizeText(state.name).contains(text, true))
            return true

        if (normalizeText(state.key).contains(text, true))
            return true

        return false
    }

    /**
     * Scans tasks in list order, checking name and then description; an empty task list never
     * matches.
     */
    private fun workOrderTasksContainsText(tasks: List<Task>, text: String): Boolean {
        for (task in tasks) {
            if (normalizeText(task.name).contains(text, true))
                return true

            if (normalizeText(task.description).contains(text, true))
                return true
        }

        return false
    }

}
