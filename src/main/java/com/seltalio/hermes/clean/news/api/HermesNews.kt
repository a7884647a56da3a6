/*
 * Gives the app one entry point for news: each public method builds a use case around the news or
 * user repository and passes the caller's parameters and onResult callback to its execute. Both
 * repositories come from Kodein property delegates on a KodeinInjection built from the given
 * context. loadNewsByCategoryAndUserStatus chains two calls: it reads the user's registration
 * status first, then picks which category query runs. Filtering and text search share one
 * FilterItems built over GetNews.
 */
package com.seltalio.hermes.clean.news.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.filters.domain.usecases.FilterItems
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.news.domain.model.HermesNewTextCriteria
import com.seltalio.hermes.clean.news.domain.usecases.GetActivatedNewsByCategory
import com.seltalio.hermes.clean.news.domain.usecases.GetCategories
import com.seltalio.hermes.clean.news.domain.usecases.GetNewCategory
import com.seltalio.hermes.clean.news.domain.usecases.GetNewDetail
import com.seltalio.hermes.clean.news.domain.usecases.GetNews
import com.seltalio.hermes.clean.news.domain.usecases.GetNewsByCategory
import com.seltalio.hermes.clean.news.domain.usecases.GetNewsByCenter
import com.seltalio.hermes.clean.news.domain.usecases.GetNewsByDate
import com.seltalio.hermes.clean.news.domain.usecases.GetPublicActivatedNews
import com.seltalio.hermes.clean.news.domain.usecases.GetPublicNews
import com.seltalio.hermes.clean.news.domain.usecases.SetNewAsRead
import com.seltalio.hermes.clean.news.domain.usecases.UpdateNewCategory
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.hermes.clean.user.domain.usecases.GetUserRegistrationStatus
import org.kodein.di.generic.instance
import java.util.Date

class HermesNews(context: Context) {

    /**
     * Built once per HermesNews, so every use case this instance creates draws on the same
     * container and the same repository instances.
     */
    private val injector = KodeinInjection(context)
    private val userRepository: UserRepository by injector.kodein.instance()

    private val newsRepository: NewsRepository by injector.kodein.instance()

    // Filters
    private val filterNews: FilterItems<Boolean, HermesNew> = FilterItems(GetNews(newsRepository))

    // Public use cases
    fun loadNews(
        shouldRefresh: Boolean = false,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetNews(newsRepository).execute(shouldRefresh, onResult)

    /**
     * categoryId follows a parameter with a default, so a caller who skips shouldRefresh must pass
     * categoryId by name.
     */
    fun loadNewsByCategory(
        shouldRefresh: Boolean = false,
        categoryId: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetNewsByCategory(newsRepository).execute(GetNewsByCategory.Params(shouldRefresh, categoryId), onResult)

    /**
     * onResult is reached only through the status callback: on success the chosen category query
     * receives it, and on a status error it gets an error response.
     */
    fun loadNewsByCategoryAndUserStatus(
        shouldRefresh: Boolean = false,
        categoryId: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetUserRegistrationStatus(userRepository).execute(Unit)  {
        // Any error from the status lookup is replaced by a new Response.Error() built with no
        // arguments, so callers never see the original error's contents.
        when (it) {
            is Response.Success -> getNewsByUserStatus(it.data, shouldRefresh, categoryId, onResult)
            is Response.Error -> onResult((Response.Error()))
        }
    }

    /**
     * A status other than the three listed falls to the empty else branch, so no query runs and
     * onResult is never called.
     */
    private fun getNewsByUserStatus(
        status: HermesUser.Status,
        shouldRefresh: Boolean = false,
        categoryId: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = when(status) {
        // Unregistered and registered users get the same result as loadNewsByCategory for that
        // category.
        HermesUser.Status.UNREGISTERED, HermesUser.Status.REGISTERED ->
            GetNewsByCategory(newsRepository).execute(GetNewsByCategory.Params(shouldRefresh, categoryId), onResult)
        // Associated users get their results from GetActivatedNewsByCategory instead, with the
        // same refresh flag and category.
        HermesUser.Status.ASSOCIATED ->
            GetActivatedNewsByCategory(newsRepository).execute(GetActivatedNewsByCategory.Params(shouldRefresh, categoryId), onResult)
        else -> {}
    }

    fun loadNewsByCenter(
        shouldRefresh: Boolean = false,
        centerId: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetNewsByCenter(newsRepository).execute(GetNewsByCenter.Params(shouldRefresh, centerId), onResult)

    /**
     * Unlike the other list loaders, this one has no shouldRefresh argument, so its Params carry
     * only the category and the date.
     */
    fun loadNewsByDate(
        categoryId: String,
        date: Date,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetNewsByDate(newsRepository).execute(GetNewsByDate.Params(categoryId, date),onResult)

    fun loadPublicNews(
        shouldRefresh: Boolean = false,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetPublicNews(newsRepository).execute(shouldRefresh, onResult)

    fun loadPublicActivatedNews(
        shouldRefresh: Boolean = false,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = GetPublicActivatedNews(newsRepository).execute(shouldRefresh, onResult)

    fun loadNewDetail(
        newId: Long,
        onResult: (Response<HermesNew>) -> Unit = {}
    ) = GetNewDetail(newsRepository).execute(newId, onResult)

    /**
     * The use case takes Unit, so this call has no filter; it asks for every category.
     */
    fun loadNewCategories(
        onResult: (Response<List<HermesNewCategory>>) -> Unit = {}
    ) = GetCategories(newsRepository).execute(Unit, onResult)

    fun loadNewCategory(
        categoryId: String,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    ) = GetNewCategory(newsRepository).execute(categoryId, onResult)

    fun updateNewCategory(
        category: HermesNewCategory,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    ) = UpdateNewCategory(newsRepository).execute(category, onResult)

    /**
     * The result reaches the caller as a Response<Boolean>, and this method passes it through
     * unchanged.
     */
    fun setNewAsRead(
        newId: Long,
        onResult: (Response<Boolean>) -> Unit = {}
    ) = SetNewAsRead(newsRepository).execute(newId, onResult)

    // Filters
    fun filterNewsBy(
        criteria: List<Criteria<HermesNew>>,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = filterNews.execute(FilterItems.Params(false, criteria), onResult)

    /**
     * The text is wrapped in one HermesNewTextCriteria and run through filterNews; like
     * filterNewsBy, it passes false as the Boolean in FilterItems.Params.
     */
    fun searchNews(
        text: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) = filterNews.execute(FilterItems.Params(false, listOf(HermesNewTextCriteria(text))), onResult)
}
