/*
 * Submits a form for a content owner id by forwarding both values and the callback to the
 * repository's sendForm.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesForm

class SendForm(private val repository: FormRepository) : UseCase<SendForm.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) =
        repository.sendForm(params.contentOwnerId, params.form, onResult)

    /**
     * Groups the owner id and the form into the single parameter the use case accepts.
     */
    data class Params(
        val contentOwnerId: Long,
        val form: HermesForm
    )
}
