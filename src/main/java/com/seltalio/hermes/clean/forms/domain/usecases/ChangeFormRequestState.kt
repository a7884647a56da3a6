/*
 * Changes the state of a form request by handing the validation object and an integer state to the
 * repository, with the caller's callback passed through unchanged.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation

class ChangeFormRequestState(private val repository: FormRepository) :
    UseCase<ChangeFormRequestState.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) =
        repository.changeRequestState(params.validation, params.state, onResult)

    /**
     * Bundles both values because the use case takes a single parameter object.
     */
    data class Params(
        val validation: HermesFormValidation,
        val state: Int
    )
}
