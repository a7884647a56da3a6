/*
 * Room access to the stored splash, returning one row whose from–to window includes the given
 * time.
 */
package com.seltalio.icairos.splash.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.splash.domain.model.Splash

@Dao
interface SplashDao : BaseDao<Splash> {

    /**
     * Both bounds are inclusive; when several rows match, the query does not fix which one comes
     * back.
     */
    @Query("SELECT * FROM splash WHERE `from` <= :currentTime AND `to` >= :currentTime LIMIT 1")
    fun loadActiveDao(currentTime: Long): Splash?
}
