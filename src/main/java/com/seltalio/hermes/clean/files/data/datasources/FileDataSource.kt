/*
 * Defines the file data source contract, giving every operation a default body that reports
 * failure, so an implementation overrides only what it supports and calls super to produce the
 * standard error for the rest.
 */
package com.seltalio.hermes.clean.files.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.domain.model.HermesFile

interface FileDataSource {

    fun getFiles(): Response<List<HermesFile>> =
        Response.Error(Companion.ERROR_LOADING_FILES)

    fun getFile(id: Long): Response<HermesFile> =
        Response.Error(Companion.ERROR_LOADING_FILES)

    fun getFilesFrom(parentId: Long): Response<List<HermesFile>> =
        Response.Error(Companion.ERROR_LOADING_FILES)

    fun saveFiles(files: List<HermesFile>): Response<List<HermesFile>> =
        Response.Error(Companion.ERROR_SAVING_FILES)

    /**
     * Unlike the other members, this one delivers its result through the callback instead of
     * returning it, so a caller must pass onResult to see the error.
     */
    fun downloadFile(
        fileName: String,
        onResult: (Response<Pair<String, String>>) -> Unit = {}
    ) =
        onResult(Response.Error(Companion.ERROR_DOWNLOADING_FILE))

    companion object {
        const val ERROR_LOADING_FILES = "Unable to load HermesFiles from DataSource"
        const val ERROR_SAVING_FILES = "Unable to save HermesFiles to DataSource"
        const val ERROR_DOWNLOADING_FILE = "Unable to download file from DataSource"
    }
}
