/*
 * Room access to the NewCategories table: it reads categories ordered by id, switches a category's
 * isActive flag and replaces the whole table with a new list.
 */
package com.seltalio.hermes.clean.news.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory

@Dao
interface NewCategoriesDao : BaseDao<HermesNewCategory> {

    @Query("SELECT * FROM NewCategories WHERE id = :id")
    fun loadCategoryById(id: Long): HermesNewCategory


    @Query("SELECT * FROM NewCategories ORDER BY id ASC")
    fun loadCategories(): List<HermesNewCategory>

    @Query("SELECT * FROM NewCategories WHERE isActive = 1 ORDER BY id ASC")
    fun loadActiveCategories(): List<HermesNewCategory>

    @Query("DELETE FROM NewCategories")
    fun deleteAll()


    /**
     * Returns the number of rows changed, so 0 means no category has that id.
     */
    @Query("UPDATE NewCategories SET isActive = :isActive WHERE id = :categoryId")
    fun updateCategoryActiveState(categoryId: Long, isActive: Boolean): Int

    @Query("UPDATE NewCategories SET isActive = 1")
    fun activateAllCategories(): Int


    /**
     * Deleting and saving run in one transaction, so if the save fails the delete is rolled back
     * and the old categories stay.
     */
    @Transaction
    fun updateCategories(items: List<HermesNewCategory>): List<Long> {
        deleteAll()
        return saveItems(items)
    }


}
