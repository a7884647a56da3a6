/*
 * Changes the password by passing the string parameter straight to the repository.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class ChangePassword(private val repository: AuthenticationRepository) : UseCase<String, Unit>() {

    override fun run(params: String, onResult: (Response<Unit>) -> Unit) {
        // onResult passes through untouched, so the repository decides when it is called and with
        // which Response.
        repository.changePassword(params, onResult)
    }
}
