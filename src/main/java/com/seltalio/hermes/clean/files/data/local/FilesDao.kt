package com.seltalio.hermes.clean.files.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.files.domain.model.HermesFile

interface FilesDao : BaseDao<HermesFile> {

    /**
     * Null return lets callers detect a missing file without a failure.
     */
    fun getFilesFrom(parentId: Long): List<HermesFile>

    fun getFiles(): List<HermesFile>

    fun getFileBy(id: Long): HermesFile?

    fun deleteAll()
}
