package com.seltalio.icairos.splash.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.splash.domain.model.Splash

interface SplashDao : BaseDao<Splash> {

    /**
     * May return null, so callers must handle there being no splash for currentTime.
     */
    fun loadActiveDao(currentTime: Long): Splash?
}
