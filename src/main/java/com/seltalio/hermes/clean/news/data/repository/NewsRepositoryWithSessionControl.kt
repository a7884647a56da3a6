/*
 * Serves news items and news categories through a fallback chain: the cache source is tried first,
 * then the local source, then the remote source. Each success from a lower tier is written back up
 * the chain, and most results given to the caller are read back from the cache source. Results are
 * delivered through callbacks that the code invokes directly within the call. The session source
 * decides whether a local hit should also trigger a remote refresh, using Module.NEWS or
 * Module.CATEGORIES. News list loads first resolve the category list and pass its ids to the
 * remote source as one joined string, while filtered queries run a full or activated load and then
 * query the cache.
 */
package com.seltalio.hermes.clean.news.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.Date

/**
 * Takes three sources of the same NewDataSource type in separate roles, so the read order (cache,
 * local, remote) and the write order (remote, local, cache) depend on passing them in the right
 * positions.
 */
class NewsRepositoryWithSessionControl(
    private val sessionDataSource: SessionDataSource,
    private val cacheNewsDataSource: NewDataSource,
    private val remoteNewsDataSource: NewDataSource,
    private val localNewsDataSource: NewDataSource
) : NewsRepository {

    /**
     * Resolves the category list first and passes its ids to the private overload, joined with the
     * default ", " separator, so ids 3 and 7 become "3, 7". A category error is rewrapped and no
     * news source is touched. getCategories can report twice, so this method can start two loads.
     */
    override fun getAllNews(shouldRefresh: Boolean, onResult: (Response<List<HermesNew>>) -> Unit) {
        getCategories {
            when (it) {
                is Response.Success -> getAllNews(
                    shouldRefresh,
                    it.data.joinToString { it.id.toString() }, onResult
                )
                is Response.Error -> onResult(Response.Error(it.error))
            }
        }
    }

    private fun getAllNews(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // When shouldRefresh is true, the cache and local sources are skipped and the remote
        // source is used directly. When it is false, the full cache, local, remote fallback chain
        // runs.
        when {
            shouldRefresh -> getAllNewsFromRemote(categories, onResult)
            !shouldRefresh -> getAllNewsFromCache(categories, onResult)
        }
    }

    private fun getAllNewsFromCache(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        when (val response = cacheNewsDataSource.getAllNews()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getAllNewsFromLocal(categories, onResult)
        }
    }

    private fun getAllNewsFromLocal(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // On a local hit, the list is copied into the cache and the caller gets the cache's view.
        // Only after that may a session-driven remote refresh run, and it uses the default empty
        // callback, so the caller is not notified again.
        when (val response = localNewsDataSource.getAllNews()) {
            is Response.Success -> {
                saveNewsToCache(response.data)
                onResult(cacheNewsDataSource.getAllNews())
                updateNewsIfNewSession(categories)
            }
            is Response.Error -> getAllNewsFromRemote(categories, onResult)
        }
    }

    private fun getAllNewsFromRemote(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // A remote success is stored locally and then in the cache. The caller still receives
        // cacheNewsDataSource.getAllNews(), so if the local save failed it sees whatever the cache
        // held before. A remote error is passed through unchanged.
        when (val response = remoteNewsDataSource.getAllNews(categories)) {
            is Response.Success -> {
                saveNewsToLocal(response.data)
                onResult(cacheNewsDataSource.getAllNews())
            }
            is Response.Error -> onResult(response)
        }
    }

    /**
     * Resolves categories the same way as getAllNews, but the result is the activated subset read
     * from the cache.
     */
    override fun getActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        getCategories {
            when (it) {
                is Response.Success -> getActivatedNews(shouldRefresh, it.data.joinToString { it.id.toString() }, onResult)
                is Response.Error -> onResult(Response.Error(it.error))
            }
        }
    }

    private fun getActivatedNews(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
        ) {
        when {
            shouldRefresh -> getActivatedNewsFromRemote(categories, onResult)
            else -> getActivatedNewsFromCache(categories, onResult)
        }
    }

    private fun getActivatedNewsFromCache(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
        ) {
        when (val response = cacheNewsDataSource.getActivatedNews()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getActivatedNewsFromLocal(categories, onResult)
        }
    }

    private fun getActivatedNewsFromLocal(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // Reads the full local list, not an activated one. The cache receives every item, and the
        // activated filtering is left to cacheNewsDataSource.getActivatedNews().
        when (val response = localNewsDataSource.getAllNews()) {
            is Response.Success -> {
                saveNewsToCache(response.data)
                onResult(cacheNewsDataSource.getActivatedNews())
                updateNewsIfNewSession(categories)
            }
            is Response.Error -> getActivatedNewsFromRemote(categories, onResult)
        }
    }

    private fun getActivatedNewsFromRemote(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {
        // The remote source is asked for all news in the categories. Activation is applied only
        // when the result is read back from the cache.
        when (val response = remoteNewsDataSource.getAllNews(categories)) {
            is Response.Success -> {
                saveNewsToLocal(response.data)
                onResult(cacheNewsDataSource.getActivatedNews())
            }
            is Response.Error -> onResult(response)
        }
    }

    override fun getNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit) {
        // Unlike the other queries, this passes the caller's categories string straight to the
        // private load without resolving categories first. A refresh therefore fetches only those
        // categories from the remote source, and the filtered list is then read from the cache.
        getAllNews(shouldRefresh, categories) {
            when (it) {
                is Response.Success -> onResult(cacheNewsDataSource.getNewsByCategory(categories))
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun getActivatedNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit) {
        // Loads activated news for all resolved categories, ignores that list, and then filters
        // the cache by the given categories.
        getActivatedNews(shouldRefresh) {
            when (it) {
                is Response.Success -> onResult(cacheNewsDataSource.getActivatedNewsByCategory(categories))
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun getNewsByCenter(
        shouldRefresh: Boolean,
        center: String,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        // Center filtering runs after the activated load, and the list comes from
        // cacheNewsDataSource.getNewsByCenter.
        getActivatedNews(shouldRefresh) {
            when (it) {
                is Response.Success -> onResult(cacheNewsDataSource.getNewsByCenter(center))
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * Reads only the local source. There is no cache lookup, no remote fallback and no session
     * check.
     */
    override fun getNewsByDate(categoryId: String, date: Date, onResult: (Response<List<HermesNew>>) -> Unit) = onResult(localNewsDataSource.getNewsByDate(categoryId, date))


    override fun getPublicNews(shouldRefresh: Boolean, onResult: (Response<List<HermesNew>>) -> Unit) {
        // Trailing-lambda resolution picks the public getAllNews overload, so categories are
        // resolved first. The public subset is then read from the cache.
        getAllNews(shouldRefresh) {
            when (it) {
                is Response.Success -> onResult(cacheNewsDataSource.getPublicNews())
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun getPublicActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit
    ) {
        getActivatedNews(shouldRefresh) {
            when (it) {
                is Response.Success -> onResult(cacheNewsDataSource.getPublicActivatedNews())
                is Response.Error -> onResult(it)
            }
        }
    }

    private fun updateNewsIfNewSession(
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    ) {

        // Runs only when the session source reports Module.NEWS as due for an update. A failed
        // remote refresh is dropped silently, so the earlier result stands.
        if (sessionDataSource.shouldBeUpdated(Module.NEWS)) {
            getAllNewsFromRemote(categories) {
                when (it) {
                    is Response.Success -> onResult(cacheNewsDataSource.getAllNews(categories))
                    else -> {}
                }
            }
        }
    }

    private fun saveNewsToLocal(news: List<HermesNew>) {
        // The cache receives the list returned by the local save, not the input list. On a local
        // error the cache is left untouched and nothing is reported.
        val response = localNewsDataSource.saveNews(news)
        when (response) {
            is Response.Success -> saveNewsToCache(response.data)
            else -> {}
        }
    }

    private fun saveNewsToCache(news: List<HermesNew>) = cacheNewsDataSource.saveNews(news)

    override fun getNewDetail(newId: Long, onResult: (Response<HermesNew>) -> Unit) {

        // A detail lookup tries the cache and then the local source only; the remote source is
        // never asked.
        when (val newDetail = cacheNewsDataSource.getNewDetail(newId)) {
            is Response.Success -> onResult(newDetail)
            is Response.Error -> getNewDetailFromLocal(
                newId,
                onResult
            )
        }
    }

    private fun getNewDetailFromLocal(
        newId: Long,
        onResult: (Response<HermesNew>) -> Unit = {}
    ) {

        // A local hit is copied into the cache, and the caller receives the response of that cache
        // save rather than the local response.
        when (val newDetail = localNewsDataSource.getNewDetail(newId)) {
            is Response.Success -> onResult(saveNewDetailToCache(newDetail.data))

            is Response.Error -> onResult(newDetail)
        }
    }

    private fun saveNewDetailToCache(hn: HermesNew) = cacheNewsDataSource.saveNew(hn)

    override fun setNewAsRead(newId: Long, onResult: (Response<Boolean>) -> Unit) {
        // Marks the item in the local source first. The cache is updated only if that succeeds,
        // and the cache's response is what the caller sees.
        when (val response = localNewsDataSource.setNewAsRead(newId)) {
            is Response.Success -> onResult(cacheNewsDataSource.setNewAsRead(newId))
            is Response.Error -> onResult(response)
        }
    }

    override fun getCategories(onResult: (Response<List<HermesNewCategory>>) -> Unit) {
        // Tries the cache, then local, then remote. On a local hit, onResult can run twice: once
        // with the cached copy, and again if a session-triggered remote fetch succeeds.
        when (val response = cacheNewsDataSource.getCategories()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getCategoriesFromLocal(onResult)
        }
    }

    private fun getCategoriesFromLocal(onResult: (Response<List<HermesNewCategory>>) -> Unit = {}) {
        when (val response = localNewsDataSource.getCategories()) {
            is Response.Success -> {
                onResult(saveCategoriesToCache(response.data))
                // Called after the first callback, so a refresh for an outdated session can
                // deliver newer categories to the same caller. A failed refresh is ignored.
                updateCategoriesIfNewSession(onResult)
            }
            is Response.Error -> getCategoriesFromRemote(onResult)
        }
    }

    private fun updateCategoriesIfNewSession(onResult: (Response<List<HermesNewCategory>>) -> Unit = {}) {
        if (sessionDataSource.shouldBeUpdated(Module.CATEGORIES)) {
            getCategoriesFromRemote {
                when (it) {
                    is Response.Success -> onResult(it)
                    else -> {}
                }
            }
        }
    }

    private fun getCategoriesFromRemote(onResult: (Response<List<HermesNewCategory>>) -> Unit = {}) {
        // The result is the outcome of saving to local and then to the cache. A failed local save
        // is therefore reported as an error even though the remote fetch succeeded.
        when (val response = remoteNewsDataSource.getCategories()) {
            is Response.Success -> onResult(saveCategoriesToLocal(response.data))

            is Response.Error -> onResult(response)
        }
    }

    private fun saveCategoriesToLocal(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        return when (val response = localNewsDataSource.saveCategories(categories)) {
            is Response.Success -> saveCategoriesToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveCategoriesToCache(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        return cacheNewsDataSource.saveCategories(categories)
    }


    override fun getCategory(
        categoryId: String,
        onResult: (Response<HermesNewCategory>) -> Unit
    ) {
        // A single-category lookup tries the cache and then local; the remote source is not
        // consulted. A local hit is saved to the cache, and that save's response is returned.
        when (val category = cacheNewsDataSource.getCategory(categoryId)) {
            is Response.Success -> onResult(category)
            is Response.Error -> getCategoryFromLocal(categoryId, onResult)
        }
    }

    private fun getCategoryFromLocal(
        categoryId: String,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    ) {
        when (val category = localNewsDataSource.getCategory(categoryId)) {
            is Response.Success -> onResult(saveCategoryToCache(category.data))
            is Response.Error -> onResult(category)
        }
    }

    private fun saveCategoryToCache(category: HermesNewCategory) = cacheNewsDataSource.saveCategory(category)

    override fun updateCategory(
        category: HermesNewCategory,
        onResult: (Response<HermesNewCategory>) -> Unit
    ) {
        // Writes run in the reverse order: remote, then local, then cache. The first error stops
        // the chain and becomes the result; otherwise the caller gets the cache update's response.
        when (val response = remoteNewsDataSource.updateCategory(category)) {
            is Response.Success -> onResult(updateCategoryToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * The cache is updated with the category argument, which is the remote's returned copy, not
     * with the local response's data.
     */
    private fun updateCategoryToLocal(category: HermesNewCategory) =
        when (val response = localNewsDataSource.updateCategory(category)) {
            is Response.Success -> updateCategoryToCache(category)
            is Response.Error -> response
        }

    private fun updateCategoryToCache(category: HermesNewCategory) =
        cacheNewsDataSource.updateCategory(category)
}
