/*
 * Logs in with an email and password by unpacking a Params bundle into separate repository
 * arguments and passing the repository's HermesUser response back through onResult.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class LoginWithDefaultUser(private val repository: AuthenticationRepository) :
    UseCase<LoginWithDefaultUser.Params, HermesUser>() {

    override fun run(params: Params, onResult: (Response<HermesUser>) -> Unit) {
        repository.loginWithDefaultUser(
            params.email,
            params.password,
            params.keepConnected,
            onResult
        )
    }

    /**
     * Groups the three inputs so the single-parameter UseCase type can carry them; keepConnected
     * is passed on unchanged.
     */
    data class Params(
        val email: String,
        val password: String,
        val keepConnected: Boolean
    )
}
