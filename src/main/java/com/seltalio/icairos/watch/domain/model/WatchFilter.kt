/*
 * Three filter values, ALL, COLLECTION and SOLD, with ordinals in that order.
 */
package com.seltalio.icairos.watch.domain.model

enum class WatchFilter {
    ALL,
    COLLECTION,
    SOLD
}
