/*
 * Use case that passes a Long id and the caller's callback unchanged to FilesRepository.getFile,
 * which reports a single HermesFile wrapped in a Response.
 */
package com.seltalio.hermes.clean.files.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.files.data.repository.FilesRepository
import com.seltalio.hermes.clean.files.domain.model.HermesFile

class GetFile(
    private val repository: FilesRepository
) : UseCase<Long, HermesFile>() {

    override fun run(
        params: Long,
        onResult: (Response<HermesFile>) -> Unit
    ) = repository.getFile(params, onResult)

}
