/*
 * Fetches the user's registration status by handing the caller's callback straight to the
 * repository. The use case needs no input, so the Unit params are ignored.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class GetUserRegistrationStatus(private val repository: UserRepository) : UseCase<Unit, HermesUser.Status>() {

    override fun run(params: Unit, onResult: (Response<HermesUser.Status>) -> Unit) = repository.getUserRegistrationStatus(onResult)

}
