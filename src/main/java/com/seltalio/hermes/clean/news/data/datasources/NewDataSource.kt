/*
 * Defines the contract for news and category data sources, with a default body for every method
 * that just returns Response.Error with a matching message. An implementation therefore overrides
 * only the operations it supports, and a call to any other one yields an error result instead of
 * throwing. The companion constants are the messages shared by these defaults and by
 * implementations.
 */
package com.seltalio.hermes.clean.news.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory

import java.util.Date

interface NewDataSource {

    /**
     * An empty category is the default, so callers can ask for all news without naming one; an
     * implementation may ignore the value.
     */
    fun getAllNews(category: String = ""): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getNewsByCategory(categoryId: String): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getActivatedNewsByCategory(categoryId: String): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getActivatedNews(): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getPublicNews(): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getPublicActivatedNews(): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun saveCategory(category: HermesNewCategory): Response<HermesNewCategory> {
        return Response.Error(ERROR_SAVING_CATEGORIES)
    }

    fun filterNewsBy(criteria: List<Criteria<HermesNew>>): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getNewsByCenter(centerId: String): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun getNewsByDate(categoryId: String, date: Date): Response<List<HermesNew>> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun saveNews(news: List<HermesNew>): Response<List<HermesNew>> {
        return Response.Error(ERROR_SAVING_NEWS)
    }

    /**
     * Saves a single item, unlike saveNews, which takes a list; by default it gives
     * ERROR_SAVING_NEWS.
     */
    fun saveNew(hn: HermesNew): Response<HermesNew> {
        return Response.Error(ERROR_SAVING_NEWS)
    }

    fun getNewDetail(newId: Long): Response<HermesNew> {
        return Response.Error(ERROR_LOADING_NEWS)
    }

    fun setNewAsRead(newId: Long): Response<Boolean> {
        return Response.Error(ERROR_UPDATING_NEW)
    }

    fun getCategories(): Response<List<HermesNewCategory>> {
        return Response.Error(ERROR_LOADING_CATEGORIES)
    }

    fun saveCategories(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        return Response.Error(ERROR_SAVING_CATEGORIES)
    }

    fun getCategory(categoryId: String): Response<HermesNewCategory> {
        return Response.Error(ERROR_LOADING_CATEGORIES)
    }

    fun updateCategory(category: HermesNewCategory): Response<HermesNewCategory> {
        return Response.Error(ERROR_UPDATING_CATEGORY)
    }

    /**
     * These strings are returned inside Response.Error, so callers see them as messages, not as
     * thrown exceptions.
     */
    companion object {
        const val ERROR_LOADING_NEWS: String = "Unable to load HermesNews from DataSource"
        const val ERROR_LOADING_CATEGORIES: String =
            "Unable to load HermesNewCategories from DataSource"
        const val ERROR_SAVING_CATEGORIES: String = "Unable to saving HermesNewCategories from DataSource"
        const val ERROR_SAVING_NEWS: String = "Unable to save HermesNews from DataSource"
        const val ERROR_UPDATING_NEW = "Unable to update HermesNews from DataSource"
        const val ERROR_UPDATING_CATEGORY = "Unable to update HermesNewCategory on DataSource"
    }
}
