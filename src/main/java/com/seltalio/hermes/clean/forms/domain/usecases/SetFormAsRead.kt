/*
 * Marks the form with the given Long id as read through the repository, passing the callback
 * along.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository

class SetFormAsRead(private val repository: FormRepository) : UseCase<Long, Unit>() {

    override fun run(params: Long, onResult: (Response<Unit>) -> Unit) =
        repository.setFormAsRead(params, onResult)
}
