/*
 * Mutable domain model for one day's forecast, with nullable fields and the sky state NONE by
 * default.
 */
package com.seltalio.hermes.clean.weather.domain.model

import java.util.Date

class Weather(
    var date: Date? = Date(),
    var minTemperature: Float? = 0.0f,
    var maxTemperature: Float? = 0.0f,
    var sky: SkyState = SkyState.NONE,
    var description: String? = ""
) {
    companion object {
        val EMPTY = Weather()
    }
}
