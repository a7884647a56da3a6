/*
 * Use case that passes a Boolean flag and the caller's callback unchanged to
 * FilesRepository.getFiles, which reports a list of HermesFile wrapped in a Response.
 */
package com.seltalio.hermes.clean.files.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.files.data.repository.FilesRepository
import com.seltalio.hermes.clean.files.domain.model.HermesFile

class GetFiles(
    private val repository: FilesRepository
) : UseCase<Boolean, List<HermesFile>>() {

    override fun run(
        params: Boolean,
        onResult: (Response<List<HermesFile>>) -> Unit
    ) = repository.getFiles(params, onResult)

}
