/*
 * Sends app and use statistics to the web service through the HTTP client's statistic service,
 * succeeding only when the response body's result equals "OK"; local storage calls fall back to
 * the interface's error defaults.
 */
package com.seltalio.hermes.clean.statistics.data.datasource

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.google.gson.Gson

class RemoteStatisticsDataSource(val applicationData: ApplicationDataSource, val client: HttpClient) :
    StatisticsDataSource {

    override fun clearStoredUseInfo() = super.clearStoredUseInfo()

    override fun getStoredUseInfo() = super.getStoredUseInfo()

    override fun storeUseInfo(statistic: HermesUseInfo) = super.storeUseInfo(statistic)

    override fun sendAppInfo(): Response<Unit> = try {
        val service = client.statisticService()
        val call = service.sendAppInfo(
            applicationData.appToken,
            applicationData.uniqueId,
            applicationData.appName,
            applicationData.installDate?.let { TimeFormatter.formatDate(it, "dd-MM-yyyy HH:mm:ss") } ?: "",
            applicationData.versionCode,
            applicationData.versionName
        )
        val result = try {
            // A null body or result becomes an empty string and so fails the "OK" check.
            call.execute().body()?.result ?: ""
        } catch (e: Exception) {
            // Call failures are rewrapped and caught by the outer catch, which logs them and
            // returns the sending error.
            throw IllegalStateException(e.localizedMessage ?: "")
        }
        if (result == "OK") {
            Response.Success(Unit)
        } else {
            Response.Error(StatisticsDataSource.ERROR_SENDING_STATISTICS)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Response.Error(StatisticsDataSource.ERROR_SENDING_STATISTICS)
    }

    override fun sendUseInfo(statistics: List<HermesUseInfo>): Response<Unit> = try {
        // The whole list goes out as one JSON string; an empty list is still sent.
        val dataInJson = Gson().toJson(statistics)
        val service = client.statisticService()
        val call = service.sendUseInfo(
            applicationData.appToken,
            applicationData.uniqueId,
            dataInJson
        )
        val result = try {
            call.execute().body()?.result ?: ""
        } catch (e: Exception) {
            throw IllegalStateException(e.localizedMessage ?: "")
        }
        if (result == "OK") {
            Response.Success(Unit)
        } else {
            Response.Error(StatisticsDataSource.ERROR_SENDING_STATISTICS)
        }
    } catch (e: Exception) {
        // Any failure, including serialization, collapses into the same generic sending error.
        e.printStackTrace()
        Response.Error(StatisticsDataSource.ERROR_SENDING_STATISTICS)
    }
}
