/*
 * Requests a password reset by forwarding the string parameter to the repository.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class ResetPassword(private val repository: AuthenticationRepository) : UseCase<String, Unit>() {

    override fun run(params: String, onResult: (Response<Unit>) -> Unit) {
        // The repository produces the Response, and this class adds no checks of its own.
        repository.resetPassword(params, onResult)
    }
}
