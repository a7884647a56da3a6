/*
 * Use case that passes a Long parameter and the caller's callback unchanged to
 * FilesRepository.getFilesFrom, which reports a list of HermesFile wrapped in a Response.
 */
package com.seltalio.hermes.clean.files.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.files.data.repository.FilesRepository
import com.seltalio.hermes.clean.files.domain.model.HermesFile

class GetFilesFrom(
    private val repository: FilesRepository
) : UseCase<Long, List<HermesFile>>() {

    override fun run(
        params: Long,
        onResult: (Response<List<HermesFile>>) -> Unit
    ) = repository.getFilesFrom(params, onResult)

}
