/*
 * Loads the list of forms. The Boolean parameter goes straight to the repository's getForms
 * together with the callback, so its meaning is set there.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesForm

class GetForms(private val repository: FormRepository) : UseCase<Boolean, List<HermesForm>>() {

    override fun run(params: Boolean, onResult: (Response<List<HermesForm>>) -> Unit) = repository.getForms(params, onResult)
}
