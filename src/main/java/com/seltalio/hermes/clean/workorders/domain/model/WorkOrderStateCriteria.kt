/*
 * Filters work orders by state key, keeping those whose key is one of the state names found as
 * substrings in the value string.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria

class WorkOrderStateCriteria(
    private val values: String
) : Criteria<WorkOrder> {

    override fun matches(item: WorkOrder): Boolean {
        return try {
            val pendiente = values.contains("PENDIENTE")
            val ejecucion = values.contains("EJECUCION")
            val cerrado = values.contains("CERRADO")

            // Each combination of the three flags is spelled out. In effect an order matches when
            // its key is one of the flagged names, so "PENDIENTE,CERRADO" keeps PENDIENTE and
            // CERRADO orders. With all three flags, any state key matches, even one outside these
            // three. With no flag, nothing matches.
            if (pendiente && ejecucion && cerrado) {
                return true
            } else if (pendiente && ejecucion) {
                return item.state.key == "PENDIENTE" || item.state.key == "EJECUCION"
            } else if (pendiente && cerrado) {
                return item.state.key == "PENDIENTE" || item.state.key == "CERRADO"
            } else if (ejecucion && cerrado) {
                return item.state.key == "EJECUCION" || item.state.key == "CERRADO"
            } else if (pendiente) {
                return item.state.key == "PENDIENTE"
            } else if (ejecucion) {
                return item.state.key == "EJECUCION"
            } else if (cerrado) {
                return item.state.key == "CERRADO"
            }

            return false
        } catch (e: Exception) {
            false
        }
    }

}
