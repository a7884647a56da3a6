/*
 * Asks the repository whether the user is authenticated. The answer arrives only as a success or
 * error Response of Unit through the callback.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository

class IsUserAuthenticated(private val repository: UserRepository) : UseCase<Unit, Unit>() {

    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) = repository.isUserAuthenticated(onResult)

}
