package com.seltalio.icairos.watch.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * No-op callback for saving a watch locally
 */
private val SaveWatchToLocalCallback: (Response<Watch>) -> Unit = {}
