/*
 * States an incident can hold; a new HermesIncident defaults to UNSENT.
 */
package com.seltalio.hermes.clean.incidences.domain.model

enum class HermesIncidentState {
    IN_REVIEW,
    ACCEPTED,
    CANCELED,
    UNSENT
}
