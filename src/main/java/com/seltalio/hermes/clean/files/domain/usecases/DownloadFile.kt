/*
 * Use case that forwards a String parameter and the caller's callback unchanged to
 * FilesRepository.downloadFile, whose Response carries a pair of strings.
 */
package com.seltalio.hermes.clean.files.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.files.data.repository.FilesRepository

class DownloadFile(
    private val repository: FilesRepository
) : UseCase<String, Pair<String, String>>() {

    override fun run(
        params: String,
        onResult: (Response<Pair<String, String>>) -> Unit
    ) = repository.downloadFile(params, onResult)

}
