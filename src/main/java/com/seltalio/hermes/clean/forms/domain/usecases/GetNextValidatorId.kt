/*
 * Asks the repository for the next validator id as a String, given a state, the next phase number
 * and the request id.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository

class GetNextValidatorId(private val repository: FormRepository) : UseCase<GetNextValidatorId.Params, String>() {

    override fun run(params: Params, onResult: (Response<String>) -> Unit) {
        // The Params fields are passed in declaration order, and the callback reaches the
        // repository unchanged.
        repository.getNextValidatorId(params.state, params.nextPhase, params.requestId, onResult)
    }

    data class Params(
        val state: Int,
        val nextPhase: Int,
        val requestId: Long
    )
}
