/*
 * Logs out through the repository, ignoring its Unit parameter and passing onResult straight
 * through.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class Logout(private val repository: AuthenticationRepository) : UseCase<Unit, Unit>() {

    /**
     * With a Unit result, only the kind of Response tells the caller anything.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        repository.logout(onResult)
    }
}
