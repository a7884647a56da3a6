/*
 * Contract for reading files, where each result comes back through an onResult callback that
 * carries a Response rather than being returned.
 */
package com.seltalio.hermes.clean.files.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.domain.model.HermesFile

interface FilesRepository {

    /**
     * When shouldRefresh is true, the caller asks for remote data first.
     */
    fun getFiles(shouldRefresh: Boolean, onResult: (Response<List<HermesFile>>) -> Unit = {})
    fun getFilesFrom(parentId: Long, onResult: (Response<List<HermesFile>>) -> Unit)
    fun getFile(id: Long, onResult: (Response<HermesFile>) -> Unit = {})
    /**
     * The result is a pair of strings, produced by the remote data source.
     */
    fun downloadFile(fileName: String, onResult: (Response<Pair<String, String>>) -> Unit = {})
}
