package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response

/**
 * No-op callback for synchronizing pending watches
 */
private val SynchronizePendingWatchesCallback: (Response<Unit>) -> Unit = {}
