/*
 * Reads and writes news items and news categories in the local Room-style database behind the
 * NewDataSource contract, wrapping each result in Response.Success or a Response.Error carrying
 * one of the interface's message constants. Saving news also records the newest received id and
 * the save time in SessionDataSource, and marks everything read on the first sync. Loading
 * categories first asks UserDataSource for the user status and may activate every category before
 * reading them back.
 */
package com.seltalio.hermes.clean.news.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser

import java.util.Calendar
import java.util.Date
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_LOADING_CATEGORIES
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_LOADING_NEWS
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_SAVING_CATEGORIES
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_SAVING_NEWS
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_UPDATING_CATEGORY
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource.Companion.ERROR_UPDATING_NEW

class LocalNewDataSource(
    private val database: AppDatabase,
    private val userDataSource: UserDataSource,
    private val sessionDataSource: SessionDataSource
) : NewDataSource {

    /**
     * The category argument is not used: every stored item is returned, and a null or empty result
     * becomes ERROR_LOADING_NEWS.
     */
    override fun getAllNews(category: String): Response<List<HermesNew>> {
        val news = database.newsDao().loadNews()
        return if (news.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_NEWS)
        } else {
            Response.Success(news)
        }
    }

    override fun getNewsByDate(categoryId: String, date: Date): Response<List<HermesNew>> {

        // A non-numeric categoryId makes toLong throw here, and the exception reaches the caller;
        // getCategory catches the same case.
        val category = database.newCategoriesDao().loadCategoryById(categoryId.toLong())


        // Both bounds use the default time zone; for example, 14:30 on the given day gives
        // 00:00:00.000 to 23:59:59.999 of that same day.
        val fromTimestamp = Calendar.getInstance()
        fromTimestamp.time = date
        // The window spans the whole day of date, from 00:00:00.000 to 23:59:59.999.
        fromTimestamp.set(Calendar.HOUR_OF_DAY, 0)
        fromTimestamp.set(Calendar.MINUTE, 0)
        fromTimestamp.set(Calendar.SECOND, 0)
        fromTimestamp.set(Calendar.MILLISECOND, 0)

        val toTimestamp = Calendar.getInstance()
        toTimestamp.time = date
        toTimestamp.set(Calendar.HOUR_OF_DAY, 23)
        toTimestamp.set(Calendar.MINUTE, 59)
        toTimestamp.set(Calendar.SECOND, 59)
        toTimestamp.set(Calendar.MILLISECOND, 999)

        // The news query takes the id as a String, while the category lookup above uses it as a
        // Long.
        val news = database.newsDao()
            .loadNewsByDate(categoryId
                , fromTimestamp.time
                , toTimestamp.time)

        // An inactive category wins over any loaded news, while a category that is not found
        // (null) does not block the result.
        return when {
            category!=null && !category.isActive -> Response.Error(ERROR_LOADING_CATEGORIES)
            news.isNullOrEmpty() -> Response.Error(ERROR_LOADING_NEWS)
            else -> Response.Success(news)
        }
    }

    override fun saveNews(news: List<HermesNew>): Response<List<HermesNew>> {
        //Transfer user read state from stored news to the incoming news
        news.forEach { new ->
            run {
                // Stored items keep the user's read flag, so a re-download does not mark already
                // read news as unread again.
                database.newsDao().loadNewById(new.id)?.let{ new.isRead = it.isRead}
            }
        }
        // Session bookkeeping runs only when saveItems reports saved rows; otherwise
        // ERROR_SAVING_NEWS is returned and the session is untouched.
        if (database.newsDao().saveItems(news).isNotEmpty()) {
            updateLastReceivedNewId()
            updateLastUpdatedNewDate()
            // This runs after saveItems, so on the first sync the items just saved are also marked
            // read.
            setAllNewsAsReadIfFirstTime()
            // Calls getAllNews with its default empty category, so the whole stored list is
            // returned, not only the saved items.
            return getAllNews()
        } else {
            return Response.Error(ERROR_SAVING_NEWS)
        }

    }

    private fun updateLastReceivedNewId() {
        // Reads the id from the database after the save, so it reflects the rows just written.
        sessionDataSource.setLastReceivedId(
            Module.NEWS,
            database.newsDao().getLastReceivedNewId()
        )
    }

    private fun updateLastUpdatedNewDate() {
        sessionDataSource.setLastUpdatedDate(Module.NEWS, Date().time)
    }

    private fun setAllNewsAsReadIfFirstTime() {
        if (sessionDataSource.isFirstTime(Module.NEWS))
            database.newsDao().setAllNewsAsRead()
    }

    override fun getNewDetail(newId: Long): Response<HermesNew> {
        val new = database.newsDao().loadNewById(newId)
        return if (new == null) {
            Response.Error(ERROR_LOADING_NEWS)
        } else {
            Response.Success(new)
        }
    }

    override fun setNewAsRead(newId: Long): Response<Boolean> {
        // Succeeds only when the update touched at least one row; an unknown id gives
        // ERROR_UPDATING_NEW.
        val updated = database.newsDao().setNewAsRead(newId) > 0
        return when (updated) {
            true -> Response.Success(true)
            false -> Response.Error(ERROR_UPDATING_NEW)
        }
    }

    override fun getCategories(): Response<List<HermesNewCategory>> {
        val userStatus =
            userDataSource.getUserStatus().apply {
                if (this is Response.Success)
                    activateAllCategoriesIfUserIsNotAssociated(this.data)
            }
        val news = database.newCategoriesDao().loadCategories()
        return if (news.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_CATEGORIES)
        } else {
            Response.Success(news)
        }
    }

    private fun activateAllCategoriesIfUserIsNotAssociated(status: HermesUser.Status) {
        // Any other status leaves each category's active flag as stored.
        if(status==HermesUser.Status.UNREGISTERED || status==HermesUser.Status.REGISTERED) {
            database.newCategoriesDao().activateAllCategories()
        }
    }

    override fun saveCategories(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        return if (database.newCategoriesDao().saveItems(categories).isNotEmpty()) {
            // Reuses getCategories, so a successful save can also trigger the activate-all step.
            getCategories()
        } else {
            Response.Error(ERROR_SAVING_CATEGORIES)
        }
    }

    override fun getCategory(categoryId: String): Response<HermesNewCategory> {
        // The catch covers both a non-numeric id from toLong and any exception thrown by the DAO.
        return try {
            val category = database.newCategoriesDao().loadCategoryById(categoryId.toLong())
            if (category == null) {
                Response.Error(ERROR_LOADING_CATEGORIES)
            } else {
                Response.Success(category)
            }
        } catch (e: Exception) {
            Response.Error(ERROR_LOADING_CATEGORIES)
        }
    }

    override fun updateCategory(category: HermesNewCategory): Response<HermesNewCategory> {
        // On success the caller's object is returned as it is, not re-read from the database.
        val updated = database.newCategoriesDao().updateCategoryActiveState(category.id,category.isActive) > 0
        return when (updated) {
            true -> Response.Success(category)
            false -> Response.Error(ERROR_UPDATING_CATEGORY)
        }
    }

}
