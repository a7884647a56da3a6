/*
 * Two watch categories, and the COLLECTION name is also used in WatchFilter.
 */
package com.seltalio.icairos.watch.domain.model

enum class WatchType {
    COLLECTION,
    DESIRED
}
