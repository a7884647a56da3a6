/*
 * Serves files from the database's file DAO, turning a null or empty query result into the
 * interface's default load error instead of an empty success. Saving replaces the whole table, and
 * downloading falls back to the default error.
 */
package com.seltalio.hermes.clean.files.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.domain.model.HermesFile

class LocalFileDataSource(private val database: AppDatabase) : FileDataSource {

    override fun getFiles(): Response<List<HermesFile>> =
        database.fileDao().getFiles().run {
            if (this.isNullOrEmpty()) {
                super.getFiles()
            } else {
                Response.Success(this)
            }
        }

    override fun getFile(id: Long): Response<HermesFile> =
        database.fileDao().getFileBy(id).let { file ->
            if (file == null) {
                super.getFile(id)
            } else {
                Response.Success(file)
            }
        }

    override fun getFilesFrom(parentId: Long): Response<List<HermesFile>> =
        database.fileDao().getFilesFrom(parentId).run {
            if (this.isNullOrEmpty()) {
                super.getFilesFrom(parentId)
            } else {
                Response.Success(this)
            }
        }

    override fun saveFiles(files: List<HermesFile>): Response<List<HermesFile>> {
        // Clears every stored row first, so the table afterwards holds only the given list, never
        // a merge with older rows.
        database.fileDao().deleteAll()
        return database.fileDao().saveItems(files).run {
            // A non-empty result from saveItems is answered by re-reading the whole table through
            // getFiles; an empty result returns the saving error.
            if (this.isNotEmpty()) {
                getFiles()
            } else {
                super.saveFiles(files)
            }
        }
    }

    override fun downloadFile(fileName: String, onResult: (Response<Pair<String, String>>) -> Unit) =
        super.downloadFile(fileName, onResult)
}
