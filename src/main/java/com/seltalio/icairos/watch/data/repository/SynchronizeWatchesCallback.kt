package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response

/**
 * No-op callback for synchronizing watches
 */
private val SynchronizeWatchesCallback: (Response<Unit>) -> Unit = {}
