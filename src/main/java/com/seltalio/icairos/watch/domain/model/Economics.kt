/*
 * Holds four Int-keyed Float series and min/max price bounds, defaulting to empty maps and zeros.
 */
package com.seltalio.icairos.watch.domain.model

data class Economics(
    var purchaseData: Map<Int, Float> = mutableMapOf(),
    var salesData: Map<Int, Float> = mutableMapOf(),
    var priceData: Map<Int, Float> = mutableMapOf(),
    var marketData: Map<Int, Float> = mutableMapOf(),
    var minPriceValue: Double = 0.0,
    var maxPriceValue: Double = 0.0
)
