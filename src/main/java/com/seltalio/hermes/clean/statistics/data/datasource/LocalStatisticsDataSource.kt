/*
 * Backs the statistics data source with the use-info DAO, mapping its row counts and lists to
 * Success or Error; sending falls back to the interface's error defaults.
 */
package com.seltalio.hermes.clean.statistics.data.datasource

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

class LocalStatisticsDataSource(private val database: AppDatabase) : StatisticsDataSource {

    override fun sendAppInfo() = super.sendAppInfo()

    override fun sendUseInfo(statistics: List<HermesUseInfo>) = super.sendUseInfo(statistics)

    override fun storeUseInfo(statistic: HermesUseInfo): Response<Unit> {
        val result = database.useInfoDao().saveItem(statistic)
        // A returned row id of zero or less counts as a failed insert.
        return if (result > 0L) {
            Response.Success(Unit)
        } else {
            Response.Error(StatisticsDataSource.ERROR_SAVING_STATISTICS)
        }
    }

    override fun clearStoredUseInfo(): Response<Unit> {
        val result = database.useInfoDao().clearUseInfo()
        // An already empty table yields zero deleted rows and so an error.
        return if (result > 0) {
            Response.Success(Unit)
        } else {
            Response.Error(StatisticsDataSource.ERROR_DELETING_STATISTICS)
        }
    }

    override fun getStoredUseInfo(): Response<List<HermesUseInfo>> {
        val statistics = database.useInfoDao().getUseInfo()
        // Null or empty results become a load error, never an empty Success.
        return if (statistics.isNullOrEmpty()) {
            Response.Error(StatisticsDataSource.ERROR_LOADING_STATISTICS)
        } else {
            Response.Success(statistics)

        }
    }


}
