/*
 * Fetches one form request by its Long id by delegating to the repository and passing the callback
 * through, so any result or error comes from the repository.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest

class GetFormRequest(private val repository: FormRepository) : UseCase<Long, HermesFormRequest>() {

    override fun run(params: Long, onResult: (Response<HermesFormRequest>) -> Unit) =
        repository.getFormRequest(params, onResult)
}
