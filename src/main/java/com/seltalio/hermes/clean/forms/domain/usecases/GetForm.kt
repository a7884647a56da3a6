/*
 * Fetches one form by its Long id. run forwards the id and the callback to the repository, which
 * alone decides what success or error is reported.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesForm

class GetForm(private val repository: FormRepository) : UseCase<Long, HermesForm>() {

    override fun run(params: Long, onResult: (Response<HermesForm>) -> Unit) =
        repository.getForm(params, onResult)
}
