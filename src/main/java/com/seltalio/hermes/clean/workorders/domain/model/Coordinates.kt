/*
 * Holds a latitude and longitude pair, both defaulting to 0.0, with EMPTY as the all-default
 * instance.
 */
package com.seltalio.hermes.clean.workorders.domain.model

data class Coordinates(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
){
    companion object {
        val EMPTY = Coordinates()
    }
}
