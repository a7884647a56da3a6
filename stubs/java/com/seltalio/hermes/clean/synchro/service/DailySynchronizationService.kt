// Stands in for the SDK's synchro/service/DailySynchronizationService.kt until synchro/ joins the
// build (a later issue): only so that app/api/HermesApp compiles. It schedules nothing. Remove
// this file when synchro/service is in the build.
package com.seltalio.hermes.clean.synchro.service

import android.content.Context

class DailySynchronizationService(context: Context) {
    fun schedule(): Unit =
        throw UnsupportedOperationException("The Hermes SDK's synchronization (synchro/) is not yet in the build")
}
