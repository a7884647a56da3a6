/*
 * Serves news and categories by falling back from a cache source to a local source to a remote
 * source, and writes fetched data back down that chain: remote data into local, and local data
 * into cache. Results reach callers through onResult callbacks, and most news reads answer with a
 * fresh cache read after saving rather than with the fetched list itself. Category-wide news reads
 * first resolve categories to build the id string that the remote source needs. Without a refresh,
 * a news read answers from the fallback chain and then starts a remote fetch whose result only
 * updates storage.
 */
package com.seltalio.hermes.clean.news.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import java.util.Date

/**
 * All three constructor sources share the NewDataSource type; their roles come only from how they
 * are used here. Only remote receives a category string, and only cache answers the filtered
 * queries (category, center, public).
 */
class NewsRepositoryWithoutSessionControl(
    private val cacheNewsDataSource: NewDataSource,
    private val remoteNewsDataSource: NewDataSource,
    private val localNewsDataSource: NewDataSource
) : NewsRepository {

    /* News */

    override fun getAllNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Categories may come from cache, local or remote. On a cache hit, getCategories starts
        // its remote category refresh only after this whole callback, including the news fetch,
        // has returned.
        getCategories { categoriesResponse ->
            when (categoriesResponse) {
                is Response.Success -> {
                    // joinToString uses its default ", " separator, so categories with ids 3 and 7
                    // give "3, 7".
                    val categoryList =
                        categoriesResponse.data.joinToString { category -> category.id.toString() }
                    getAllNews(shouldRefresh, categoryList, onResult)
                }
                is Response.Error -> onResult.invoke(Response.Error(categoriesResponse.error))
            }
        }
    }

    private fun getAllNews(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // A refresh skips cache and local reads, but the answer is still read from cache after the
        // remote data has been saved.
        if (shouldRefresh) {
            getAllNewsFromRemote(categories, onResult)
        } else {
            if (shouldRefresh.not()) {
                // The caller is answered from the cache, local and remote chain first. The
                // following remote fetch has a no-op callback and only refreshes local and cache.
                // If both cache and local fail, remote is queried twice in one call.
                getAllNewsFromCache(categories, onResult)
                getAllNewsFromRemote(categories)
            }
        }
    }

    private fun getAllNewsFromCache(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // A cache Success is passed through unchanged; any cache error falls back to local.
        when (val cacheResponse = cacheNewsDataSource.getAllNews()) {
            is Response.Success -> onResult.invoke(cacheResponse)
            is Response.Error -> getAllNewsFromLocal(categories, onResult)
        }
    }

    private fun getAllNewsFromLocal(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        when (val localResponse = localNewsDataSource.getAllNews()) {
            is Response.Success -> {
                // Local data is copied into cache, and the caller gets a new cache read, so the
                // answer reflects what the cache stored.
                saveNewsToCache(localResponse.data)
                onResult.invoke(cacheNewsDataSource.getAllNews())
            }
            is Response.Error -> getAllNewsFromRemote(categories, onResult)
        }
    }

    private fun getAllNewsFromRemote(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // A remote error is passed on unchanged and ends the chain.
        when (val remoteResponse = remoteNewsDataSource.getAllNews(categories)) {
            is Response.Success -> {
                // The caller gets the cache's list, not remoteResponse.data. If saving to local
                // fails, the cache is not updated and the caller gets whatever the cache already
                // held.
                saveNewsToLocal(remoteResponse.data)
                onResult.invoke(cacheNewsDataSource.getAllNews())
            }
            is Response.Error -> onResult.invoke(remoteResponse)
        }
    }

    override fun getActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        getCategories { categoriesResponse ->
            when (categoriesResponse) {
                is Response.Success -> {
                    val categoryList =
                        categoriesResponse.data.joinToString { category -> category.id.toString() }
                    getActivatedNews(shouldRefresh, categoryList, onResult)
                }
                is Response.Error -> onResult.invoke(Response.Error(categoriesResponse.error))
            }
        }
    }

    private fun getActivatedNews(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // Same branching as the all-news path: refresh goes to remote only, otherwise the cache
        // chain answers and a silent remote fetch follows.
        if (shouldRefresh) {
            getActivatedNewsFromRemote(categories, onResult)
        } else {
            getActivatedNewsFromCache(categories, onResult)
            getActivatedNewsFromRemote(categories)
        }
    }

    private fun getActivatedNewsFromCache(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        when (val cacheResponse = cacheNewsDataSource.getActivatedNews()) {
            is Response.Success -> onResult.invoke(cacheResponse)
            is Response.Error -> getActivatedNewsFromLocal(categories, onResult)
        }
    }

    private fun getActivatedNewsFromLocal(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // The local fallback loads all news, not only activated ones. The activated subset comes
        // from cache.getActivatedNews after saving.
        when (val localResponse = localNewsDataSource.getAllNews()) {
            is Response.Success -> {
                saveNewsToCache(localResponse.data)
                onResult.invoke(cacheNewsDataSource.getActivatedNews())
            }
            is Response.Error -> getActivatedNewsFromRemote(categories, onResult)
        }
    }

    private fun getActivatedNewsFromRemote(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // Remote returns all news for the categories. Activated filtering happens only in the
        // cache read on the next lines.
        when (val remoteResponse = remoteNewsDataSource.getAllNews(categories)) {
            is Response.Success -> {
                saveNewsToLocal(remoteResponse.data)
                onResult.invoke(cacheNewsDataSource.getActivatedNews())
            }
            is Response.Error -> onResult.invoke(remoteResponse)
        }
    }

    override fun getNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Calls the private overload with the caller's string, so no category lookup happens. The
        // same string is sent to remote and used as the cache filter.
        getAllNews(shouldRefresh, categories) { newsResponse ->
            when (newsResponse) {
                is Response.Success -> onResult.invoke(
                    cacheNewsDataSource.getNewsByCategory(
                        categories
                    )
                )
                is Response.Error -> onResult.invoke(newsResponse)
            }
        }
    }

    override fun getActivatedNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Goes through the public overload, so remote is fetched with all known categories. The
        // categories argument only filters the cache read.
        getActivatedNews(shouldRefresh) { newsResponse ->
            when (newsResponse) {
                is Response.Success -> onResult.invoke(
                    cacheNewsDataSource.getActivatedNewsByCategory(
                        categories
                    )
                )
                is Response.Error -> onResult.invoke(newsResponse)
            }
        }
    }

    override fun getNewsByCenter(
        shouldRefresh: Boolean,
        center: String,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // News is refreshed through the activated path, then the center filter is applied to the
        // cache.
        getActivatedNews(shouldRefresh) { newsResponse ->
            when (newsResponse) {
                is Response.Success -> onResult.invoke(cacheNewsDataSource.getNewsByCenter(center))
                is Response.Error -> onResult.invoke(newsResponse)
            }
        }
    }

    override fun getNewsByDate(
        categoryId: String,
        date: Date,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Reads only the local source. Cache and remote are never consulted, and nothing is saved.
        onResult.invoke(
            localNewsDataSource.getNewsByDate(
                categoryId,
                date
            )
        )
    }

    override fun getPublicNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Resolves to the public overload via categories. The success payload is discarded and the
        // public subset is read from cache.
        getAllNews(shouldRefresh) { newsResponse ->
            when (newsResponse) {
                is Response.Success -> onResult.invoke(cacheNewsDataSource.getPublicNews())
                is Response.Error -> onResult.invoke(newsResponse)
            }
        }
    }

    override fun getPublicActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // The list from the activated fetch is ignored, and the cache is queried for its public
        // activated subset.
        getActivatedNews(shouldRefresh) { newsResponse ->
            when (newsResponse) {
                is Response.Success -> onResult.invoke(cacheNewsDataSource.getPublicActivatedNews())
                is Response.Error -> onResult.invoke(newsResponse)
            }
        }
    }

    private fun saveNewsToLocal(news: List<HermesNew>) {
        // Cache receives the list that local's saveNews returns, not the input list. A local error
        // leaves the cache untouched and is not reported to any caller.
        when (val localResponse = localNewsDataSource.saveNews(news)) {
            is Response.Success -> saveNewsToCache(localResponse.data)
            else -> {}
        }
    }

    private fun saveNewsToCache(news: List<HermesNew>) {
        cacheNewsDataSource.saveNews(news)
    }

    override fun getNewDetail(newId: Long, onResult: (Response<HermesNew>) -> Unit) {
        // Detail reads try only cache and then local; remote is never asked for a single item.
        when (val cacheResponse = cacheNewsDataSource.getNewDetail(newId)) {
            is Response.Success -> onResult.invoke(cacheResponse)
            is Response.Error -> getNewDetailFromLocal(newId, onResult)
        }
    }

    private fun getNewDetailFromLocal(
        newId: Long,
        onResult: (Response<HermesNew>) -> Unit = {}
    ) {
        // On local success, the caller receives the cache's saveNew response rather than the local
        // item.
        when (val localResponse = localNewsDataSource.getNewDetail(newId)) {
            is Response.Success -> onResult.invoke(saveNewDetailToCache(localResponse.data))
            is Response.Error -> onResult.invoke(localResponse)
        }
    }

    private fun saveNewDetailToCache(hn: HermesNew): Response<HermesNew> {
        return cacheNewsDataSource.saveNew(hn)
    }

    override fun setNewAsRead(newId: Long, onResult: (Response<Boolean>) -> Unit) {
        // Local is updated first, and cache is updated only if local succeeds. The caller gets the
        // cache's response.
        when (val localResponse = localNewsDataSource.setNewAsRead(newId)) {
            is Response.Success -> onResult.invoke(cacheNewsDataSource.setNewAsRead(newId))
            is Response.Error -> onResult.invoke(localResponse)
        }
    }

    /* Categorías */

    override fun getCategories(onResult: (Response<List<HermesNewCategory>>) -> Unit) {
        // On a cache hit, the caller is answered first. A no-op remote refresh then updates local
        // and cache for later calls. This refresh does not run when the data came from local or
        // remote.
        when (val cacheResponse = cacheNewsDataSource.getCategories()) {
            is Response.Success -> {
                onResult.invoke(cacheResponse)
                getCategoriesFromRemote()
            }
            is Response.Error-> getCategoriesFromLocal(onResult)
        }
    }

    private fun getCategoriesFromLocal(onResult: (Response<List<HermesNewCategory>>) -> Unit = {}) {
        // Local categories are copied into cache, and the cache's save response is what the caller
        // sees.
        when (val localResponse = localNewsDataSource.getCategories()) {
            is Response.Success -> onResult.invoke(saveCategoriesToCache(localResponse.data))
            is Response.Error -> getCategoriesFromRemote(onResult)
        }
    }

    private fun getCategoriesFromRemote(onResult: (Response<List<HermesNewCategory>>) -> Unit = {}) {
        // Remote categories pass through local and then cache. The caller gets the final save
        // response, not the remote list.
        when (val remoteResponse = remoteNewsDataSource.getCategories()) {
            is Response.Success -> onResult.invoke(saveCategoriesToLocal(remoteResponse.data))
            is Response.Error -> onResult.invoke(remoteResponse)
        }
    }

    private fun saveCategoriesToLocal(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        var result: Response<List<HermesNewCategory>> =
            localNewsDataSource.saveCategories(categories)
        // If the local save fails, its error is returned and the cache is skipped. Otherwise the
        // cache's save result replaces it.
        when (result) {
            is Response.Success -> result = saveCategoriesToCache(result.data)
            is Response.Error -> {}
        }
        return result
    }

    private fun saveCategoriesToCache(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        return cacheNewsDataSource.saveCategories(categories)
    }

    override fun getCategory(categoryId: String, onResult: (Response<HermesNewCategory>) -> Unit) {
        // A single category is read from cache and then local only; remote is not used.
        when (val cacheResponse = cacheNewsDataSource.getCategory(categoryId)) {
            is Response.Success -> onResult.invoke(cacheResponse)
            is Response.Error -> getCategoryFromLocal(categoryId, onResult)
        }
    }

    private fun getCategoryFromLocal(
        categoryId: String,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    ) {
        when (val localResponse = localNewsDataSource.getCategory(categoryId)) {
            is Response.Success -> onResult.invoke(saveCategoryToCache(localResponse.data))
            is Response.Error -> onResult.invoke(localResponse)
        }
    }

    private fun saveCategoryToCache(category: HermesNewCategory): Response<HermesNewCategory> {
        return cacheNewsDataSource.saveCategory(category)
    }

    override fun updateCategory(
        category: HermesNewCategory,
        onResult: (Response<HermesNewCategory>) -> Unit
    ) {
        // Updates go to remote first. Local and cache change only after remote accepts, using the
        // category remote returns.
        when (val remoteResponse = remoteNewsDataSource.updateCategory(category)) {
            is Response.Success -> onResult.invoke(updateCategoryToLocal(remoteResponse.data))
            is Response.Error -> onResult.invoke(remoteResponse)
        }
    }

    private fun updateCategoryToLocal(category: HermesNewCategory): Response<HermesNewCategory> {
        var result: Response<HermesNewCategory> =
            localNewsDataSource.updateCategory(category)
        // On local success, the cache is updated with the same category passed in, not with
        // local's returned value. A local error is returned as is.
        when (result) {
            is Response.Success -> result = updateCategoryToCache(category)
            is Response.Error -> {}
        }
        return result
    }

    private fun updateCategoryToCache(category: HermesNewCategory): Response<HermesNewCategory> {
        return cacheNewsDataSource.updateCategory(category)
    }

}
