/*
 * Defines a callback-based contract for reading news items and categories, filtered by activation,
 * public visibility, category, center or date, and for marking items read and updating categories.
 * No method returns a value; each passes its outcome to onResult inside a Response, and every
 * onResult defaults to an empty lambda, so callers may omit it.
 */
package com.seltalio.hermes.clean.news.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import java.util.Date

interface NewsRepository {
    fun getAllNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getPublicNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getPublicActivatedNews(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    /**
     * Takes the categories as one String, not a list, and this interface does not fix its format.
     */
    fun getNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getActivatedNewsByCategory(
        shouldRefresh: Boolean,
        categories: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getNewsByCenter(
        shouldRefresh: Boolean,
        center: String,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    /**
     * Unlike the other list getters, this one takes no shouldRefresh flag and filters by
     * categoryId and a Date together.
     */
    fun getNewsByDate(
        categoryId: String,
        date: Date,
        onResult: (Response<List<HermesNew>>) -> Unit = {}
    )

    fun getCategories(onResult: (Response<List<HermesNewCategory>>) -> Unit = {})

    fun getCategory(
        categoryId: String,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    )

    fun getNewDetail(
        newId: Long,
        onResult: (Response<HermesNew>) -> Unit = {}
    )

    /**
     * Uses the same Long id as getNewDetail to identify the item.
     */
    fun setNewAsRead(
        newId: Long,
        onResult: (Response<Boolean>) -> Unit = {}
    )

    /**
     * Takes a whole category object and reports a HermesNewCategory back.
     */
    fun updateCategory(
        category: HermesNewCategory,
        onResult: (Response<HermesNewCategory>) -> Unit = {}
    )
}
