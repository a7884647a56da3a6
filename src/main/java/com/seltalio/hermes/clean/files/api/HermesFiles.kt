/*
 * Exposes file operations to any caller holding a Context: each method builds a fresh use case
 * around one shared repository and forwards its arguments and result callback to that use case's
 * execute. Callbacks default to a no-op, so a caller may ignore results.
 */
package com.seltalio.hermes.clean.files.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.files.data.repository.FilesRepository
import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.hermes.clean.files.domain.usecases.DownloadFile
import com.seltalio.hermes.clean.files.domain.usecases.GetFile
import com.seltalio.hermes.clean.files.domain.usecases.GetFiles
import com.seltalio.hermes.clean.files.domain.usecases.GetFilesFrom
import org.kodein.di.generic.instance

class HermesFiles(context: Context) {

    /**
     * Resolved lazily through the Kodein delegate on first access, then reused by every use case
     * this instance creates.
     */
    private val repository by KodeinInjection(context).kodein.instance<FilesRepository>()

    fun getFiles(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesFile>>) -> Unit = {}
    ) = GetFiles(repository).execute(shouldRefresh, onResult)

    fun getFile(id: Long, onResult: (Response<HermesFile>) -> Unit = {}) =
        GetFile(repository).execute(id, onResult)

    fun getFilesFrom(parentId: Long, onResult: (Response<List<HermesFile>>) -> Unit = {}) =
        GetFilesFrom(repository).execute(parentId, onResult)

    fun downloadFile(
        fileName: String,
        onResult: (Response<Pair<String, String>>) -> Unit = {}
    ) = DownloadFile(repository).execute(fileName, onResult)
}
