/*
 * Room access to the News table: it looks up news by id, category or date range, sets read flags
 * and replaces all stored news in one step.
 */
package com.seltalio.hermes.clean.news.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import java.util.Date

@Dao
interface NewsDao : BaseDao<HermesNew> {

    @Query("SELECT * FROM News WHERE id = :id")
    fun loadNewById(id: Long): HermesNew


    /**
     * Returns the newest first, while the category and date queries below return the oldest first.
     */
    @Query("SELECT * FROM News ORDER BY date DESC")
    fun loadNews(): List<HermesNew>


    /**
     * Matches any of the given category values, and an empty list matches no rows.
     */
    @Query("SELECT * FROM News WHERE category in(:categories) ORDER BY date ASC")
    fun loadNewsByCategory(categories: List<String>): List<HermesNew>


    /**
     * Filters and sorts on date. BETWEEN includes both from and to.
     */
    @Query("SELECT * FROM News WHERE category = :categoryId AND date BETWEEN :from AND :to ORDER BY date ASC")
    fun loadNewsByDate(categoryId: String, from: Date, to: Date): List<HermesNew>


    @Query("UPDATE News SET isRead = 1 WHERE id = :id")
    fun setNewAsRead(id: Long): Int


    @Query("DELETE FROM News")
    fun deleteAll()


    /**
     * Returns the highest id, which is not necessarily the newest item by date.
     */
    @Query("SELECT id FROM News ORDER BY id DESC LIMIT 1")
    fun getLastReceivedNewId(): Long


    @Query("UPDATE News SET isRead = 1")
    fun setAllNewsAsRead(): Int


    /**
     * Deleting and saving run in one transaction, so if the save fails the previous news stay in
     * place.
     */
    @Transaction
    fun updateNews(items: List<HermesNew>): List<Long> {
        deleteAll()
        return saveItems(items)
    }

}
