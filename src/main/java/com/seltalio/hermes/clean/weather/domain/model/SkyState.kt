package com.seltalio.hermes.clean.weather.domain.model

import com.seltalio.hermes.R

/**
 * skyValues is a comma-and-space separated list of sky codes; each day code and its "n" night
 * variant map to the same state.
 */
enum class SkyState(
    val skyValues: String,
    val iconId: Int
) {
    /**
     * "-1" matches no other listed code; NONE is also the default sky in Weather.
     */
    NONE("-1", R.drawable.ic_no_forecast), // No state
    CLEAR("11, 11n", R.drawable.ic_clear), // Despejado
    PARTLY_CLOUDY("12, 12n, 13, 13n, 17, 17n", R.drawable.ic_partly_cloudy), // Poco nuboso / Variable
    CLOUDY_SUNNY("14, 14n", R.drawable.ic_cloudy_sunny), // Intervalos nubosos
    SCATTERED_SHOWERS("43, 43n, 44, 44n, 23, 23n, 24, 24n", R.drawable.ic_scattered_shower), // Intervalos nubosos con lluvia escasa
    CLOUDY("15, 15n, 16, 16n", R.drawable.ic_cloudy), // Nuboso / Muy nuboso
    CLOUDY_SCATTERED_SHOWERS("45, 45n, 46, 46n", R.drawable.ic_cloudy_scattered_showers), //  Nuboso con lluvia escasa
    RAIN("25, 25n, 26, 26n", R.drawable.ic_rain), // Nuboso con lluvia / Muy nuboso con lluvia
    THUNDERSTORM("51, 51n, 52, 52n, 53, 53n, 54, 54n, 61, 61n, 62, 62n, 63, 63n, 64, 64n", R.drawable.ic_thunderstorm), // Intervalos nubosos con tormenta / Nuboso con tormenta / Muy nuboso con tormenta
    SLEET("71, 71n, 72, 72n, 73, 73n, 74, 74n", R.drawable.ic_sleet), // Intervalos nubosos con nieve / Nuboso con nieve / Muy nuboso con nieve
    SNOW("33, 33n, 34, 34n, 35, 35n, 36, 36n", R.drawable.ic_snow); // Intervalos nubosos con nieve escasa / Nuboso con nieve escasa / Muy nuboso con nieve escasa
}
