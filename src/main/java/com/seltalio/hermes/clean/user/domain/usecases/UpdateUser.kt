/*
 * Sends the given user to the repository's update and reports the user it returns, or its error,
 * through the callback without changing either.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class UpdateUser(private val repository: UserRepository) : UseCase<HermesUser, HermesUser>() {

    override fun run(params: HermesUser, onResult: (Response<HermesUser>) -> Unit) = repository.updateUser(params, onResult)

}
