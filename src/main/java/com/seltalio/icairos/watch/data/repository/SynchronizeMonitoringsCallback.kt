package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response

/**
 * No-op callback for synchronizing monitorings
 */
private val SynchronizeMonitoringsCallback: (Response<Unit>) -> Unit = {}
