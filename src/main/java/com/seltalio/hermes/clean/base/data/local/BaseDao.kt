/*
 * Provides generic load, upsert and delete methods that a concrete Room DAO inherits for its own
 * entity type.
 */
package com.seltalio.hermes.clean.base.data.local

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

interface BaseDao<Item> {

    @RawQuery
    fun loadItems(query: SupportSQLiteQuery): List<Item>

    /**
     * REPLACE deletes any row with a conflicting key and then inserts the row. Returns the new
     * rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveItem(item: Item): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveItems(items: List<Item>): List<Long>

    @Delete
    fun deleteItem(item: Item): Int

}
