package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response

/**
 * No-op callback for saving watch uses remotely
 */
private val SaveWatchUsesToRemoteCallback: (Response<List<Long>>) -> Unit = {}
