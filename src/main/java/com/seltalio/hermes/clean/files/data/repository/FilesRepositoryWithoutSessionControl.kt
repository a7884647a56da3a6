/*
 * Files come from a local and a remote FileDataSource with no session check. Lookups by id or by
 * parent read only local, and downloads go only to remote. A remote list is written to local
 * before the callback sees the response from that save.
 */
package com.seltalio.hermes.clean.files.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.data.datasources.FileDataSource
import com.seltalio.hermes.clean.files.domain.model.HermesFile

// Serves files from the local source and, after that, always fetches them from remote
// and saves them to local so the local source stays up to date.

class FilesRepositoryWithoutSessionControl(
        private val localFileDataSource: FileDataSource,
        private val remoteFileDataSource: FileDataSource) : FilesRepository {

    override fun getFilesFrom(parentId: Long, onResult: (Response<List<HermesFile>>) -> Unit) {
        onResult(localFileDataSource.getFilesFrom(parentId))
    }

    override fun getFiles(shouldRefresh: Boolean, onResult: (Response<List<HermesFile>>) -> Unit) {
        when (shouldRefresh) {
            true -> getFilesFromRemote(onResult)
            // The trailing remote fetch passes no callback, so it only refreshes local storage. If
            // the local read failed, remote is fetched once for the callback and once more here.
            false -> {
                getFilesFromLocal(onResult)
                getFilesFromRemote()
            }
        }
    }

    private fun getFilesFromLocal(onResult: (Response<List<HermesFile>>) -> Unit = {}) {
        when (val result = localFileDataSource.getFiles()) {
            is Response.Success -> onResult(result)
            is Response.Error -> getFilesFromRemote(onResult)
        }
    }

    /**
     * A remote error reaches the callback unchanged and leaves the local data as it was.
     */
    private fun getFilesFromRemote(onResult: (Response<List<HermesFile>>) -> Unit = {}) {
        when (val result = remoteFileDataSource.getFiles()) {
            is Response.Success -> saveFilesToLocal(result.data).apply(onResult)
            is Response.Error -> onResult(result)
        }
    }

    /**
     * Whatever this save returns, success or error, becomes the result the caller receives.
     */
    private fun saveFilesToLocal(files: List<HermesFile>): Response<List<HermesFile>> = localFileDataSource.saveFiles(files)

    override fun getFile(id: Long, onResult: (Response<HermesFile>) -> Unit) {
        onResult(localFileDataSource.getFile(id))
    }

    override fun downloadFile(fileName: String, onResult: (Response<Pair<String, String>>) -> Unit) {
        remoteFileDataSource.downloadFile(fileName = fileName, onResult = onResult)
    }
}
