package com.seltalio.hermes.clean.statistics.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

/**
 * Inherits BaseDao operations for HermesUseInfo, adding read-all and clear.
 */
interface UseInfoDao : BaseDao<HermesUseInfo> {

    fun getUseInfo(): List<HermesUseInfo>

    fun clearUseInfo(): Int

}
