/*
 * getFiles may call onResult twice: first with cached local data, then with the refreshed list
 * once it is saved locally. Lookups by id or by parent read only the local source, and downloads
 * go only to remote.
 */
package com.seltalio.hermes.clean.files.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.data.datasources.FileDataSource
import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

// Serves files from the local source and refreshes them from remote when the session
// reports that the files module should be updated; falls back to remote when local fails.

class FilesRepositoryWithSessionControl(
        private val sessionDataSource: SessionDataSource,
        private val localFileDataSource: FileDataSource,
        private val remoteFileDataSource: FileDataSource) : FilesRepository {

    override fun getFilesFrom(parentId: Long, onResult: (Response<List<HermesFile>>) -> Unit) {
        onResult(localFileDataSource.getFilesFrom(parentId))
    }

    /**
     * When true, local is skipped entirely; when false, local is read first and the session state
     * decides whether a refresh follows.
     */
    override fun getFiles(shouldRefresh: Boolean, onResult: (Response<List<HermesFile>>) -> Unit) {
        when (shouldRefresh) {
            true -> getFilesFromRemote(onResult)
            false -> getFilesFromLocal(onResult)
        }
    }

    /**
     * If the local read fails, the remote fetch takes its place and the callback fires once. If it
     * succeeds, the callback fires with local data and may fire again.
     */
    private fun getFilesFromLocal(onResult: (Response<List<HermesFile>>) -> Unit = {}) {
        when (val result = localFileDataSource.getFiles()) {
            is Response.Success -> {
                onResult(result)
                // This runs after the local result is delivered, so the caller sees cached data
                // before any remote round trip.
                updateFilesIfNewSession(onResult)
            }
            is Response.Error -> getFilesFromRemote(onResult)
        }
    }

    /**
     * On success the callback receives the response from saving to local, not the remote response
     * itself. A remote error is passed on unchanged and nothing is saved.
     */
    private fun getFilesFromRemote(onResult: (Response<List<HermesFile>>) -> Unit = {}) {
        when (val result = remoteFileDataSource.getFiles()) {
            is Response.Success -> saveFilesToLocal(result.data).apply(onResult)
            is Response.Error -> onResult(result)
        }
    }

    private fun updateFilesIfNewSession(onResult: (Response<List<HermesFile>>) -> Unit = {}) {
        if (sessionDataSource.shouldBeUpdated(Module.FILES)) {
            getFilesFromRemote(onResult)
        }
    }

    private fun saveFilesToLocal(files: List<HermesFile>): Response<List<HermesFile>> = localFileDataSource.saveFiles(files)

    override fun getFile(id: Long, onResult: (Response<HermesFile>) -> Unit) {
        onResult(localFileDataSource.getFile(id))
    }

    override fun downloadFile(fileName: String, onResult: (Response<Pair<String, String>>) -> Unit) {
        remoteFileDataSource.downloadFile(fileName = fileName, onResult = onResult)
    }
}
