/*
 * Pending sync operation for Monitoring and Photo, which default it to NONE.
 */
package com.seltalio.icairos.watch.domain.model

enum class SyncAction {
    NONE,
    CREATE,
    READ,
    UPDATE,
    DELETE
}
