/*
 * Fetches news and news categories from the remote news service, changes which categories are
 * linked to the user, and wraps each outcome in a Response. Every method builds a Retrofit call
 * from client.newsService() using tokens from ApplicationDataSource, then runs it with execute(),
 * which blocks the calling thread. News requests are limited by the last news update time that
 * SessionDataSource stores. A null body, an empty list or a non-OK result gives Response.Error
 * with a load or update message, and any exception gives unable_to_connect_to_server.
 */
package com.seltalio.hermes.clean.news.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.news.data.model.HermesNewCategoryResponse
import com.seltalio.hermes.clean.news.data.model.HermesNewResponse
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import retrofit2.Call
import java.util.Date

class RemoteNewDataSource(
    val applicationData: ApplicationDataSource,
    val sessionDataSource: SessionDataSource,
    val client: HttpClient
) : NewDataSource {


    /**
     * Passes the stored last news update time as fromDate, or an empty string when no time is
     * recorded.
     */
    override fun getAllNews(category: String): Response<List<HermesNew>> =

        try {

            // The fourth parameter of getNews (center) keeps its default value
            val call: Call<HermesNewResponse> = client.newsService().getNews(
                applicationData.getAppToken(),
                applicationData.getUserToken(),
                category,
                fromDate = getLastUpdateDate()
            )

            // body() is null for a non-2xx status, so a server error reaches the null check below
            // rather than the catch.
            val response = call.execute().body()

            val news = response?.entities ?: emptyList()

            // A missing body is always reported as an error. An empty list is too, rather than a
            // successful empty result, unless only the changes since the last load were asked for.
            if (response == null || (news.isEmpty() && getLastUpdateDate().isEmpty()))
                Response.Error(
                    "Unable to load HermesNews from DataSource",
                    R.string.unable_to_load_news
                )
            else
                Response.Success(news)

        } catch (e: Exception) {
            // A network failure, or any other exception while building or running the call, is
            // reported as a connection problem rather than a load problem.
            Response.Error(
                "Unable to load HermesNews from DataSource",
                R.string.unable_to_connect_to_server
            )
        }


    /**
     * A value of -1 from SessionDataSource means no news update time is stored. Any other
     * millisecond value is formatted as year-month-day, a literal T, then hours, minutes and
     * seconds.
     */
    private fun getLastUpdateDate(): String {

        val date = sessionDataSource.getLastUpdatedDate(Module.NEWS)

        return if (date == -1L) "" else TimeFormatter.formatDate(Date(date), "yyyy-MM-dd'T'HH:mm:ss")

    }


    override fun getCategories(): Response<List<HermesNewCategory>> =

        try {
            val categories: Call<HermesNewCategoryResponse> =
                client.newsService().getCategories(
                    applicationData.getAppToken(),
                    applicationData.getUserToken()

                )

            val response = categories.execute().body()

            val newsCategories = response?.entities ?: emptyList()

            // A missing body and an empty entities list both end up here, so a success always
            // holds at least one category.
            if (newsCategories.isEmpty())
                Response.Error(
                    "Unable to load HermesNewCategories from DataSource",
                    R.string.unable_to_load_categories
                )
            else
                Response.Success(newsCategories)

        } catch (e: Exception) {
            Response.Error(
                "Unable to load HermesNewCategories from DataSource",
                R.string.unable_to_connect_to_server
            )
        }


    /**
     * Unlike the loading calls, associate and disassociate send only the user token, with the
     * category id as a string.
     */
    private fun associateCategory(item: HermesNewCategory): Call<HermesNewCategoryResponse> =
        client.newsService().associateCategory(
            applicationData.getUserToken(),
            item.id.toString()
        )

    private fun disassociateCategory(item: HermesNewCategory): Call<HermesNewCategoryResponse> =
        client.newsService().disassociateCategory(
            applicationData.getUserToken(),
            item.id.toString()
        )

    override fun updateCategory(category: HermesNewCategory): Response<HermesNewCategory> =

        try {

            // The category's isActive already holds the wanted new state: true associates it with
            // the user and false disassociates it.
            val call: Call<HermesNewCategoryResponse> = if (category.isActive)
                associateCategory(category)
            else
                disassociateCategory(category)


            val response = call.execute().body()

            if (response != null) {
                // Only an exact, case-sensitive "OK" counts as success, and the category that was
                // passed in is returned unchanged.
                if ("OK" == response.result)
                    Response.Success(category)
                else
                    Response.Error(
                        "Unable to update HermesNewCategory on DataSource",
                        R.string.unable_to_update_category_status
                    )
            } else
                Response.Error(
                    "Unable to update HermesNewCategory on DataSource",
                    R.string.unable_to_update_category_status
                )


        } catch (e: Exception) {
            Response.Error(
                "Unable to update HermesNewCategory on DataSource",
                R.string.unable_to_connect_to_server
            )
        }


}
