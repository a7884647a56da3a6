/*
 * Room DAO for the files table. It can read every row, the rows under one parentId, or a single
 * row by id, and it can delete all rows; inserts and updates come from BaseDao.
 */
package com.seltalio.hermes.clean.files.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.files.domain.model.HermesFile

@Dao
interface FilesDao : BaseDao<HermesFile> {

    @Query("SELECT * FROM files WHERE parentId = :parentId")
    fun getFilesFrom(parentId: Long): List<HermesFile>

    @Query("SELECT * FROM files")
    fun getFiles(): List<HermesFile>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM files WHERE id = :id")
    fun getFileBy(id: Long): HermesFile?

    @Query("DELETE FROM files")
    fun deleteAll()
}
